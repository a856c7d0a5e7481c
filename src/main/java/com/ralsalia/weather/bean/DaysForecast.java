/*
 * Keeps a city's multi-day forecast and its yesterday entry as several rows under one URI built
 * from the forecast table's URI and the location key. save first restores what is stored to decide
 * the yesterday entry. It then writes all days as rows with idx 0, 1, 2 and so on, plus an
 * optional idx -1 row, through WeatherDataBaseUtils.replaceRows. restore reads the JSON detail
 * column of each row in idx order and splits the -1 row off into yesterDay. Because each Day is
 * written and read as Gson JSON, the Day field names are the stored format.
 */
package com.ralsalia.weather.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.Gson;
import com.ralsalia.weather.provider.WeatherDataBaseUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The daily forecast of one city, one row per day in the "forecast" table ordered by idx. The row
 * with idx -1 keeps the first day of the forecast saved before, once a newer forecast starts on a
 * later date: that is yesterday.
 */
public class DaysForecast implements Entity, Serializable {
    /**
     * Sorts before idx 0, so an idx-ordered query returns yesterday first.
     */
    private static final int YESTERDAY_INDEX = -1;

    private String locationKey;
    private String dayUrlInFiveDays;
    /**
     * Forecast days in order, with the first forecast day at index 0; restore clears and refills
     * it.
     */
    private ArrayList<Day> days = new ArrayList<Day>();
    /**
     * Null until save or restore finds a yesterday entry; it is never part of days.
     */
    private Day yesterDay;

    public DaysForecast() {
    }

    public DaysForecast(String locationKey) {
        this.locationKey = locationKey;
    }

    private Uri itemUri() {
        return Uri.withAppendedPath(WeatherDataBaseUtils.TableForecast.contentUri, locationKey);
    }

    @Override
    public boolean save(Context context) {
        // An empty forecast is never saved, so a stored forecast is not replaced by nothing.
        if (locationKey == null || context == null || days.isEmpty()) {
            return false;
        }
        // A separate instance reads the stored rows so this object's days are not overwritten by
        // restore.
        DaysForecast stored = new DaysForecast(locationKey);
        // If the stored forecast starts on a different date than the new one, the stored first day
        // becomes yesterday: stored days D, D+1, D+2 and new days D+1, D+2, D+3 make D the idx -1
        // row. If both start on the same date, the stored yesterday is carried over. If nothing
        // was stored, it is null.
        if (stored.restore(context) && !stored.days.isEmpty()
                && !stored.days.get(0).getDate().equals(days.get(0).getDate())) {
            yesterDay = stored.days.get(0);
        } else {
            yesterDay = stored.yesterDay;
        }
        List<ContentValues> rows = new ArrayList<>();
        if (yesterDay != null) {
            rows.add(dayRow(yesterDay, YESTERDAY_INDEX));
        }
        // Days get idx 0 to size-1 in list order; a five-day forecast plus yesterday yields six
        // rows, idx -1 to 4.
        for (int i = 0; i < days.size(); i++) {
            rows.add(dayRow(days.get(i), i));
        }
        // The whole row list, yesterday first, goes to replaceRows in a single call, and its
        // result is the method's result.
        return WeatherDataBaseUtils.replaceRows(context, itemUri(), rows);
    }

    /**
     * The columns the weatherinfo provider serves, plus the whole day as JSON in "detail".
     */
    private ContentValues dayRow(Day day, int index) {
        ContentValues values = new ContentValues();
        values.put("locationKey", locationKey);
        values.put("idx", index);
        values.put("icon", day.getIcon());
        values.put("phrase", day.getPhrase());
        values.put("low", day.getLow());
        values.put("high", day.getHigh());
        values.put("week", day.getWeek());
        values.put("date", day.getDate());
        // Every row of one save carries the same dayUrlInFiveDays, which is why restore can take
        // it from any day row.
        values.put("dayUrl", dayUrlInFiveDays);
        // Only this JSON is read back by restore; the other columns are not used to rebuild a Day.
        values.put("detail", new Gson().toJson(day));
        return values;
    }

    public boolean restore(Context context) {
        Cursor cursor = context.getContentResolver().query(itemUri(),
                new String[]{"idx", "dayUrl", "detail"}, null, null, "idx");
        if (cursor == null) {
            return false;
        }
        try {
            Gson gson = new Gson();
            // Cleared so a second restore does not append duplicates. yesterDay is not cleared,
            // and it keeps its old value when no -1 row exists.
            days.clear();
            while (cursor.moveToNext()) {
                Day day = gson.fromJson(cursor.getString(2), Day.class);
                if (cursor.getInt(0) == YESTERDAY_INDEX) {
                    yesterDay = day;
                } else {
                    days.add(day);
                    // Taken from each day row in turn, so the last day's value stays.
                    dayUrlInFiveDays = cursor.getString(1);
                }
            }
            // A stored yesterday alone does not count: false is returned when there are no day
            // rows, though yesterDay may have been set.
            return !days.isEmpty();
        } finally {
            cursor.close();
        }
    }

    public boolean remove(Context context) {
        return context.getContentResolver().delete(itemUri(), null, null) >= 0;
    }

    /**
     * Moves the stored rows to a new key.
     */
    public boolean updateLocationKey(Context context, String newKey) {
        // The URI is built from the old key before the field changes, so the rows under the old
        // key, yesterday included, are the ones moved. locationKey takes newKey even on failure.
        boolean result = WeatherDataBaseUtils.updateLocationKey(context, itemUri(), newKey);
        locationKey = newKey;
        return result;
    }

    public String getLocationKey() {
        return locationKey;
    }

    /**
     * Returns the field itself, so changes made by the caller alter what save writes.
     */
    public List<Day> getDays() {
        return days;
    }

    public int getSize() {
        return days.size();
    }

    public Day getYesterDay() {
        return yesterDay;
    }

    public String getDayUrlInFiveDays() {
        return dayUrlInFiveDays;
    }

    public void setDayUrlInFiveDays(String dayUrlInFiveDays) {
        this.dayUrlInFiveDays = dayUrlInFiveDays;
    }

    @Override
    public String toString() {
        return "DaysForecast[" + locationKey + ", " + days.size() + " days]";
    }

    /**
     * One forecast day. Temperatures are Celsius text, the date is yyyy-MM-dd, the week its English
     * short day name, epochs are seconds and the time zone an offset such as "+08:00".
     */
    public static class Day implements Serializable {
        /**
         * Gson writes and reads these fields by name in the detail column. If one is renamed, a
         * value stored under the old name is ignored on restore until the next save.
         */
        private String week;
        private String date;
        private String icon;
        private String phrase;
        private String low;
        private String high;
        private String url;
        private String epochRise;
        private String epochSet;
        private String timeZone;
        private String feelTempMax;
        private String feelTempMin;
        private String windDir;
        private String windSpeed;
        private String moonPhase;
        private String totalLiquid;
        private String rainProbability;
        private String snowProbability;
        private String iceProbability;
        private String rainValue;
        private String snowValue;
        private String iceValue;
        /**
         * Nested objects are stored inside the same JSON. A null one is left out by Gson's default
         * settings and comes back null.
         */
        private DaysAirAndPollen airAndPollen;
        private DaysAirAndPollen uVIndex;

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getPhrase() {
            return phrase;
        }

        public void setPhrase(String phrase) {
            this.phrase = phrase;
        }

        public String getLow() {
            return low;
        }

        public void setLow(String low) {
            this.low = low;
        }

        public String getHigh() {
            return high;
        }

        public void setHigh(String high) {
            this.high = high;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getEpochRise() {
            return epochRise;
        }

        public void setEpochRise(String epochRise) {
            this.epochRise = epochRise;
        }

        public String getEpochSet() {
            return epochSet;
        }

        public void setEpochSet(String epochSet) {
            this.epochSet = epochSet;
        }

        public String getTimeZone() {
            return timeZone;
        }

        public void setTimeZone(String timeZone) {
            this.timeZone = timeZone;
        }

        public String getFeelTempMax() {
            return feelTempMax;
        }

        public void setFeelTempMax(String feelTempMax) {
            this.feelTempMax = feelTempMax;
        }

        public String getFeelTempMin() {
            return feelTempMin;
        }

        public void setFeelTempMin(String feelTempMin) {
            this.feelTempMin = feelTempMin;
        }

        public String getWindDir() {
            return windDir;
        }

        public void setWindDir(String windDir) {
            this.windDir = windDir;
        }

        public String getWindSpeed() {
            return windSpeed;
        }

        public void setWindSpeed(String windSpeed) {
            this.windSpeed = windSpeed;
        }

        public String getMoonPhase() {
            return moonPhase;
        }

        public void setMoonPhase(String moonPhase) {
            this.moonPhase = moonPhase;
        }

        public String getTotalLiquid() {
            return totalLiquid;
        }

        public void setTotalLiquid(String totalLiquid) {
            this.totalLiquid = totalLiquid;
        }

        public String getRainProbability() {
            return rainProbability;
        }

        public void setRainProbability(String rainProbability) {
            this.rainProbability = rainProbability;
        }

        public String getSnowProbability() {
            return snowProbability;
        }

        public void setSnowProbability(String snowProbability) {
            this.snowProbability = snowProbability;
        }

        public String getIceProbability() {
            return iceProbability;
        }

        public void setIceProbability(String iceProbability) {
            this.iceProbability = iceProbability;
        }

        public String getRainValue() {
            return rainValue;
        }

        public void setRainValue(String rainValue) {
            this.rainValue = rainValue;
        }

        public String getSnowValue() {
            return snowValue;
        }

        public void setSnowValue(String snowValue) {
            this.snowValue = snowValue;
        }

        public String getIceValue() {
            return iceValue;
        }

        public void setIceValue(String iceValue) {
            this.iceValue = iceValue;
        }

        public DaysAirAndPollen getAirAndPollen() {
            return airAndPollen;
        }

        public void setAirAndPollen(DaysAirAndPollen airAndPollen) {
            this.airAndPollen = airAndPollen;
        }

        public DaysAirAndPollen getUVIndex() {
            return uVIndex;
        }

        public void setUVIndex(DaysAirAndPollen uVIndex) {
            this.uVIndex = uVIndex;
        }
    }
}
