package com.ralsalia.weather.widget;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.RemoteViews;

import com.ralsalia.weather.bean.Weather;
import com.ralsalia.weather.bean.WeatherSet;

/**
 * Base of the widget providers' update tasks. In the background it calls loadWeather with the
 * update type the task was made with (0 redraw, 1 next city, 2 manual refresh, 3 time tick); the
 * provider loads its weather there, usually through fetchWeather, and pushes its views.
 */
public abstract class WidgetUpdateAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    private Context context;
    /**
     * The update type this task was made with.
     */
    protected int refreshType;
    /**
     * Set by fetchWeather: 0 no city is stored, 1 the city and its weather were found, 2 the
     * city's weather is not stored (yet), so the widget keeps what it shows.
     */
    protected int cityState = 0;

    public WidgetUpdateAsyncTask(Context context, int refreshType) {
        this.context = context;
        this.refreshType = refreshType;
    }

    @Override
    protected Result doInBackground(Params... params) {
        loadWeather(context, refreshType);
        return null;
    }

    /**
     * Loads the stored weather of the widget's city: the one with cityKey, else the one at
     * cityIndex, else the first; update type 1 moves on to the next city. The chosen city is
     * handed to saveCityState. Returns null unless cityState is 1.
     */
    protected Weather fetchWeather(Context context, String cityKey, int cityIndex, int updateType) {
        WeatherSet weatherSet = new WeatherSet();
        if (!weatherSet.restoreCity(context) || weatherSet.isEmpty()) {
            cityState = 0;
            saveCityState(null, 0);
            return null;
        }
        int size = weatherSet.getSize();
        int index = cityIndex >= 0 && cityIndex < size ? cityIndex : 0;
        for (int i = 0; i < size; i++) {
            if (weatherSet.getLocationKey(i).equals(cityKey)) {
                index = i;
                break;
            }
        }
        if (updateType == 1) {
            index = (index + 1) % size;
        }
        if (!weatherSet.restoreWeather(context, index) || weatherSet.getWeather(index) == null) {
            cityState = 2;
            return null;
        }
        cityState = 1;
        saveCityState(weatherSet.getLocationKey(index), index);
        return weatherSet.getWeather(index);
    }

    /**
     * Loads the weather for this update type and pushes the provider's views.
     */
    protected abstract void loadWeather(Context context, int updateType);

    /**
     * Keeps the city shown, so the next update starts from it.
     */
    protected abstract void saveCityState(String cityKey, int cityIndex);

    protected abstract void pushWidgetUpdates(Context context, int updateType, Weather weather);

    protected abstract RemoteViews buildRemoteViews(Context context, int cityState, Weather weather);
}
