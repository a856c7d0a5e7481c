/*
 * Debounces typing by half a second before a search. The typed text is sent as the request id, and
 * the receiver drops any city result whose id no longer matches the box, so a stale reply never
 * replaces a newer one. Tapping a result calls addCity, which returns at once for a city already
 * stored; otherwise it records pendingKey and inserts the city, and the weather broadcast carrying
 * that key then calls returnCity. Tapping a history entry first searches again by name, and the
 * history broadcast adds the first match. While pendingKey is set, further taps are ignored until
 * a timeout clears it or the screen closes.
 */
package com.ralsalia.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsalia.weather.bean.City;
import com.ralsalia.weather.bean.WeatherSet;
import com.ralsalia.weather.data.DataManager;
import com.ralsalia.weather.util.CommonUtils;
import com.ralsalia.weather.util.HistoryCity;
import com.ralsalia.weather.util.LocateHelp;
import com.spacebase.Utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds a city. Typing searches the weather service (results arrive on CITY_BROADCAST), an empty
 * box lists the recently deleted cities, and the located city, when one is stored, sits on top.
 * A picked city is stored and its weather fetched; once that weather is stored the screen returns
 * the city key to its caller: with result 4114 when the city manager opened it and asks to go
 * back to the main screen (extras "fromCityManager", "needBackToMainScreen"), else with 4097.
 */
public class LocateActivity extends AppCompatActivity {
    /**
     * Milliseconds of quiet typing before a search is sent.
     */
    private static final long SEARCH_DELAY = 500;

    private EditText searchBox;
    private ProgressBar progressBar;
    private TextView noResultView;
    private ArrayAdapter<String> listAdapter;
    /**
     * Holds the current search matches and is emptied whenever the history shows; onCityClick uses
     * its emptiness to tell which list the rows come from.
     */
    private final List<City> results = new ArrayList<>();
    private final List<HistoryCity> history = new ArrayList<>();
    private final Handler handler = new Handler();
    /**
     * The city being stored; its weather broadcast ends the screen.
     */
    private String pendingKey;
    /**
     * Decided once in onCreate from both intent extras; returnCity answers 4114 only when both are
     * true.
     */
    private boolean backToMainScreen;

    private final Runnable searchTask = new Runnable() {
        @Override
        public void run() {
            // Read at run time, so the search uses the text after the last keystroke, not the text
            // present when the task was posted.
            String query = searchBox.getText().toString().trim();
            progressBar.setVisibility(View.VISIBLE);
            // The query goes along as the request id and comes back with the result.
            DataManager.getInstance().searchCity(query, query);
        }
    };

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("android.intent.action.CITY_BROADCAST".equals(action)) {
                // Compares the reply's id with the trimmed box text: if the user typed "par" and
                // then "pari", the reply for "par" is dropped here.
                if (!searchBox.getText().toString().trim().equals(intent.getStringExtra("reqId"))) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // The extra "city" tells whether the search found anything; the matches themselves
                // are read from DataManager.cities.
                showResults(intent.getBooleanExtra("city", false) ? DataManager.getInstance().cities : null);
            } else if ("android.intent.action.CITY_BROADCAST_HISTORY".equals(action)) {
                List<City> cities = DataManager.getInstance().cities;
                if (intent.getBooleanExtra("city", false) && cities != null && !cities.isEmpty()) {
                    // The first match of the name search stands for the tapped history city.
                    addCity(cities.get(0));
                } else {
                    progressBar.setVisibility(View.GONE);
                    noResultView.setVisibility(View.VISIBLE);
                }
            } else if (intent.getBooleanExtra("connect_timeout", false)) {
                progressBar.setVisibility(View.GONE);
                pendingKey = null;
                Toast.makeText(context, R.string.locate_connect_error, Toast.LENGTH_LONG).show();
            } else if (pendingKey != null && intent.getBooleanExtra("weather", false)
                    && pendingKey.equals(intent.getStringExtra("location_key"))) {
                // Only the weather reply for the city being added ends the screen; other weather
                // broadcasts fall through to the next branch.
                returnCity(pendingKey);
            } else if (intent.getBooleanExtra("weather", false)) {
                // The located city may have come in (DataManager.startMIELocate).
                initLocatedCity();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locate);
        backToMainScreen = getIntent().getBooleanExtra("fromCityManager", false)
                && getIntent().getBooleanExtra("needBackToMainScreen", false);
        searchBox = (EditText) findViewById(R.id.et_search);
        progressBar = (ProgressBar) findViewById(R.id.pb_search);
        noResultView = (TextView) findViewById(R.id.tv_no_result);
        ListView listView = (ListView) findViewById(R.id.lv_city);
        listAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onCityClick(position);
            }
        });
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The located row, the history and the text listener are set up before the receiver is
        // registered, so no broadcast finds these views unset.
        initLocatedCity();
        loadHistory();
        showHistory();
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit cancels the pending search, so only the last edit within half a second
                // starts one.
                handler.removeCallbacks(searchTask);
                // Clearing the box goes straight back to the history without a search.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    progressBar.setVisibility(View.GONE);
                    showHistory();
                } else {
                    handler.postDelayed(searchTask, SEARCH_DELAY);
                }
            }
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.CITY_BROADCAST");
        filter.addAction("android.intent.action.CITY_BROADCAST_HISTORY");
        filter.addAction("com.ralsalia.weather.action.WEATHER_BROADCAST");
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Drops a pending search so it cannot run on a destroyed screen after the receiver is
        // gone.
        handler.removeCallbacks(searchTask);
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Shows the stored auto-located city, if any, as a shortcut back to it.
     */
    private void initLocatedCity() {
        TextView locatedView = (TextView) findViewById(R.id.tv_locate);
        WeatherSet weatherSet = new WeatherSet();
        // When no cities are stored, the loop is skipped and the located row is hidden below.
        if (weatherSet.restoreCity(this)) {
            for (int i = 0; i < weatherSet.getSize(); i++) {
                final City city = weatherSet.getCity(i);
                if (city.getIsAutoLocate()) {
                    locatedView.setText(city.getCityName());
                    locatedView.setVisibility(View.VISIBLE);
                    locatedView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            returnCity(city.getLocationKey());
                        }
                    });
                    // The first auto-located city wins, and returning here skips hiding the row.
                    return;
                }
            }
        }
        locatedView.setVisibility(View.GONE);
    }

    /**
     * Reads the deleted cities CityManagerActivity keeps, newest first, joined by ";;;".
     */
    private void loadHistory() {
        String stored = SharePreferenceUtils.getInstance().getString(this, "weather_locate_history_city", "");
        // An empty preference gives no items, and entries that fail to deserialize are skipped, so
        // history positions follow only the readable entries.
        for (String item : TextUtils.split(stored, ";;;")) {
            HistoryCity city = (HistoryCity) CommonUtils.deSerialization(item);
            if (city != null) {
                history.add(city);
            }
        }
    }

    private void showHistory() {
        results.clear();
        noResultView.setVisibility(View.GONE);
        listAdapter.clear();
        for (HistoryCity city : history) {
            listAdapter.add(city.getCityName());
        }
    }

    /**
     * A null list means nothing was found.
     */
    private void showResults(List<City> cities) {
        results.clear();
        listAdapter.clear();
        if (cities != null) {
            results.addAll(cities);
        }
        for (City city : results) {
            listAdapter.add(city.getCityName() + ", " + city.getState() + ", " + city.getCountry());
        }
        noResultView.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void onCityClick(int position) {
        if (pendingKey != null) {
            return;
        }
        // With results empty, the rows are history names and the position indexes history; the
        // size check guards a tap on a row that is not in history.
        if (!results.isEmpty()) {
            addCity(results.get(position));
        } else if (position < history.size()) {
            // The history keeps only name and key, so the city is looked up again by name.
            HistoryCity city = history.get(position);
            progressBar.setVisibility(View.VISIBLE);
            DataManager.getInstance().searchCityForHistory(city.getCityName(), city.getCityName(), city.getLocationkey());
        }
    }

    private void addCity(City city) {
        // A city that is already stored needs no fetch, so its key goes back at once.
        if (city.checkExist(this)) {
            returnCity(city.getLocationKey());
            return;
        }
        // Set before the insert so that the weather broadcast that follows can be matched to this
        // city.
        pendingKey = city.getLocationKey();
        progressBar.setVisibility(View.VISIBLE);
        LocateHelp.getInstance().insertCity(city, false);
    }

    private void returnCity(String key) {
        Intent data = new Intent();
        data.putExtra("newCityKey", key);
        // For example, opening from the city manager with needBackToMainScreen true gives 4114,
        // and any other opening gives 4097.
        setResult(backToMainScreen ? 4114 : 4097, data);
        finish();
    }
}
