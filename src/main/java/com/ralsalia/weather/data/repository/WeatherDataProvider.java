/*
 * Lazily created provider that returns the weather repository wired to the local data source.
 */
package com.ralsalia.weather.data.repository;

public class WeatherDataProvider {
    private static WeatherDataProvider instance;

    public static WeatherDataProvider getInstance() {
        if (instance == null) {
            instance = new WeatherDataProvider();
        }
        return instance;
    }

    public WeatherDataProvider() {

    }

    public WeatherRepository getWeatherRepository() {
        // Both getInstance calls return singletons, so every call yields the same repository once
        // one exists.
        WeatherRepository repository = WeatherRepository.getInstance(LocalWeatherDataSource.getInstance());


        return repository;
    }
}
