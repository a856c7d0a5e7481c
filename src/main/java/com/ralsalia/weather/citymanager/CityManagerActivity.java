/*
 * Lists the saved cities and lets the user open one, enter an edit mode and delete cities. The
 * list is backed by a WeatherSet that is reloaded on resume, on broadcasts and after deletions.
 * Edit state lives in static CityManagerStatus fields, which the row click handler and both back
 * handlers read. Remove-button taps send SHOW_DELETE or HIDE_DELETE payloads that
 * CityManageItemAnimator animates, row taps return a city key to the caller, and delete taps go to
 * deleteCity. deleteCity records the city in a history preference before removing it.
 */
package com.ralsalia.weather.citymanager;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.spacebase.Utils.SharePreferenceUtils;
import com.ralsalia.weather.LocateActivity;
import com.ralsalia.weather.MainActivity;
import com.ralsalia.weather.R;
import com.ralsalia.weather.WeatherApplication;
import com.ralsalia.weather.bean.Weather;
import com.ralsalia.weather.bean.WeatherSet;
import com.ralsalia.weather.data.DataManager;
import com.ralsalia.weather.data.NetworkStatus;
import com.ralsalia.weather.event.CityManageEvent;
import com.ralsadex.joylockscreen.common.eventbus.EventbusCenter;
import com.ralsalia.weather.util.CommonUtils;
import com.ralsalia.weather.util.CustomizeUtils;
import com.ralsalia.weather.util.HistoryCity;
import com.ralsalia.weather.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class CityManagerActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView cityListView;
    private ImageView editButton;
    private ImageView backButton;
    private ImageView refreshButton;
    private RelativeLayout addCityLayout;

    private ViewGroup rootContainer;

    private CityManagerAdapter cityAdapter;

    private ItemTouchHelper touchHelper;

    private CityBroadcasReceiver weatherReceiver;

    /**
     * The adapter is built over this same instance, so reloading or removing here changes what the
     * list shows.
     */
    private WeatherSet weatherSet = new WeatherSet();
    private ArrayList<Weather> weatherList = new ArrayList<>();

    private NotificationManager notificationManager = null;

    /**
     * Read from the launching intent and passed on unchanged to LocateActivity.
     */
    private boolean backToMainScreen = false;

    private int removeMode = 0;

    /**
     * Last city key received with a 4097 result.
     */
    String newCityKey = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (!CustomizeUtils.getSupportLandScreen(this)) {
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_manager);
        // Registered here and unregistered in onDestroy, so the receiver lives as long as this
        // instance.
        registerCityReceiver();

        initViews();
        initListeners();
        initRecyclerView();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up cities added while another screen was in front, and
        // it also leaves edit mode.
        refreshCityList();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initViews() {
        cityListView = (RecyclerView) findViewById(R.id.rv_city_manager);
        editButton = (ImageView) findViewById(R.id.iv_edit);
        backButton = (ImageView) findViewById(R.id.iv_back);
        refreshButton = (ImageView) findViewById(R.id.iv_refresh);
        addCityLayout = (RelativeLayout) findViewById(R.id.rl_add);

        rootContainer = (ViewGroup) findViewById(R.id.rl_parent);
    }

    private void initListeners() {
        editButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        addCityLayout.setOnClickListener(this);
        backToMainScreen = getIntent().getBooleanExtra("needBackToMainScreen", false);
        // These status fields are static and outlive earlier instances, so each new screen resets
        // them.
        CityManagerStatus.currentStatus = CityManagerStatus.STATUS_NONE;
        CityManagerStatus.sortSaved = false;
    }

    private void reloadCities() {

        // A failed or empty restore detaches the adapter so the list shows nothing; otherwise the
        // adapter is put back if an earlier pass detached it.
        if (!weatherSet.restoreCity(this) || weatherSet.getSize() == 0) {
            cityListView.setAdapter(null);
        } else if (cityListView.getAdapter() == null) {
            cityListView.setAdapter(cityAdapter);
        }
        // Walks backwards so removing a city does not shift the indices still to be checked: with
        // three cities and index 1 dropped, index 0 is unchanged.
        for (int i = weatherSet.getSize() - 1; i >= 0; i--) {
            if (!weatherSet.restoreWeather(this, i) || weatherSet.getWeather(i) == null) {
                weatherSet.removeWeather(this, i);
            }
        }
        if (cityAdapter != null) {
            cityAdapter.notifyDataSetChanged();
        }
    }

    private void refreshCityList() {

        reloadCities();

        // Any reload also leaves edit mode and clears the selected row.
        setEditState(CityManagerStatus.STATUS_NONE);
    }

    void setAdapterListener() {
        cityAdapter.setOnItemContentClickListener(new CityManagerAdapter.OnItemContentClickListener() {
            @Override
            public void onItemContentClick(int position, int resId) {
                if (position < 0 || position > weatherSet.getSize()) {
                    return;
                }
                switch (resId) {
                    case R.id.btn_city_remove:
                        // A selectedPosition of -1 means no row shows its delete button. Tapping
                        // the selected row hides it again. Tapping another row, e.g. row 4 while
                        // row 2 is selected, sends HIDE_DELETE to row 2 and SHOW_DELETE to row 4.
                        // The string payloads reach CityManageItemAnimator through RecyclerView's
                        // change payloads.
                        if (CityManagerStatus.selectedPosition == -1) {
                            CityManagerStatus.selectedPosition = position;
                            cityAdapter.notifyItemChanged(position, CityManagerStatus.SHOW_DELETE);
                        } else if (CityManagerStatus.selectedPosition == position) {
                            CityManagerStatus.selectedPosition = -1;
                            cityAdapter.notifyItemChanged(position, CityManagerStatus.HIDE_DELETE);
                        } else {
                            int former = CityManagerStatus.selectedPosition;
                            CityManagerStatus.selectedPosition = position;
                            cityAdapter.notifyItemChanged(former, CityManagerStatus.HIDE_DELETE);
                            cityAdapter.notifyItemChanged(position, CityManagerStatus.SHOW_DELETE);
                        }
                        break;
                    case R.id.rl_main_container:
                        // In edit mode a row tap only leaves edit mode; otherwise the row's key
                        // goes back to the caller with result 4097 and the screen closes.
                        if (CityManagerStatus.currentStatus == CityManagerStatus.STATUS_EDIT) {
                            setEditState(CityManagerStatus.STATUS_NONE);
                        } else {
                            Intent i = new Intent(CityManagerActivity.this, MainActivity.class);
                            i.putExtra("newCityKey", weatherSet.getLocationKey(position));
                            setResult(4097, i);
                            finish();
                        }
                        break;
                    case R.id.bt_delete:
                        deleteCity(position);
                        // Posted with the key of the first remaining city even when deleteCity
                        // returned without removing anything.
                        EventbusCenter.getInstance().post(new CityManageEvent(weatherSet.getLocationKey(0)));
                        break;
                }
            }
        });
    }

    private void initRecyclerView() {
        // Runs from onCreate and again on each configuration change, building a fresh adapter,
        // animator and touch helper each time.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        cityListView.setLayoutManager(layoutManager);
        cityAdapter = new CityManagerAdapter(this, weatherSet);

        setAdapterListener();
        cityListView.setAdapter(cityAdapter);
        cityListView.setItemAnimator(new CityManageItemAnimator());
        refreshCityList();
        RecyItemTouchHelperCallback callback = new RecyItemTouchHelperCallback(cityAdapter, false, false);
        // The previous helper is detached first so a single ItemTouchHelper handles the list's
        // gestures.
        if (touchHelper != null) {
            touchHelper.attachToRecyclerView(null);
        }
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(cityListView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode. 4097 forwards the chosen city key as an event
        // of type 11; 4114 (with the new city key) is passed on to this screen's caller, and this
        // screen closes.
        switch (resultCode) {
            case 4097:
                newCityKey = data.getStringExtra("newCityKey");
                CityManageEvent cityManageEvent = new CityManageEvent(newCityKey);
                cityManageEvent.setType(11);
                EventbusCenter.getInstance().post(cityManageEvent);
                break;
            case 4114:
                setResult(4114, data);
                finish();
                break;
            default:
                break;
        }
    }

    private void setEditState(int state) {
        // currentStatus changes between the two refreshes, and the final notifyDataSetChanged
        // rebinds every row after the change.
        cityAdapter.notifyDataSetChanged();

        CityManagerStatus.currentStatus = state;
        if (CityManagerStatus.currentStatus == CityManagerStatus.STATUS_EDIT) {
            editButton.setVisibility(View.INVISIBLE);
            refreshButton.setVisibility(View.INVISIBLE);
            if (weatherSet.getWeatherList().size() >= CityManagerStatus.maxCityCount) {
            }

        } else {
            editButton.setVisibility(View.VISIBLE);
            refreshButton.setVisibility(View.INVISIBLE);
            if (weatherSet.getWeatherList().size() >= CityManagerStatus.maxCityCount) {
            }
            // Leaving edit mode forgets the row whose delete button was shown.
            CityManagerStatus.selectedPosition = -1;
        }

        if (cityAdapter != null) {
            cityAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerCityReceiver in onCreate.
        unregisterReceiver(weatherReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_edit:
                setEditState(CityManagerStatus.STATUS_EDIT);
                break;
            case R.id.rl_add:
                Intent intent = new Intent(this, LocateActivity.class);
                intent.putExtra("fromCityManager", true);
                intent.putExtra("needBackToMainScreen", backToMainScreen); // Transfer the flag to LocateActivity
                // Request code 0 is not checked later; onActivityResult dispatches on the result
                // code alone.
                startActivityForResult(intent, 0);

                break;
            case R.id.iv_back:
                handleBackPress();
                break;
            case R.id.iv_refresh:
                boolean networkConnect = NetworkStatus.getConnectedStatus(this);
                if (networkConnect) {
                    DataManager.getInstance().updateAllWeather(false);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.locate_connect_error), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    private void registerCityReceiver() {
        weatherReceiver = new CityBroadcasReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralsalia.weather.action.WEATHER_BROADCAST");
        filter.addAction("com.jrdcom.jrdweather.switchdisplay");
        filter.addAction("com.ralsalia.weather.shownolocationsnackbar");
        filter.addAction("com.ralsalia.weather.REFRESH_AFTER_DB_UPDATE");
        registerReceiver(weatherReceiver, filter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event goes to handleBackKey; repeats from a held key use the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            return handleBackKey(keyCode, event);

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        initRecyclerView();
    }

    private boolean handleBackKey(int keyCode, KeyEvent event) {
        boolean ret = false;
        // In edit mode back is consumed to leave edit mode instead of closing. Otherwise a saved
        // sort order first posts a "refresh" event, then the default back behaviour runs.
        if (CityManagerStatus.currentStatus == CityManagerStatus.STATUS_EDIT) {
            setEditState(CityManagerStatus.STATUS_NONE);
            ret = true;
        } else {
            if (CityManagerStatus.sortSaved) {
                EventbusCenter.getInstance().post(new CityManageEvent("refresh"));
                ret = super.onKeyDown(keyCode, event);
            } else {
                ret = super.onKeyDown(keyCode, event);
            }
        }
        return ret;
    }

    private void handleBackPress() {
        // Same rule as handleBackKey for the on-screen back button, except it closes with finish.
        if (CityManagerStatus.currentStatus == CityManagerStatus.STATUS_EDIT) {
            setEditState(CityManagerStatus.STATUS_NONE);
        } else {
            if (CityManagerStatus.sortSaved) {
                EventbusCenter.getInstance().post(new CityManageEvent("refresh"));
            }
            finish();
        }
    }

    void deleteCity(int index) {

        // Auto-located cities cannot be deleted
        if (!weatherSet.getCity(index).getIsAutoLocate() && !CommonUtils.isFastDoubleClick()) {
            if (weatherSet.getSize() < 2) {
                Toast.makeText(this, R.string.toast_least_one_city, Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            return;
        }

        if (weatherSet == null || weatherSet.getSize() <= 0) {
            return;
        }
        removeMode = 2;
        if (notificationManager != null) {
            try {
                // The location key is parsed as the notification id; a key that is not a number
                // throws, and the cancel is skipped silently.
                notificationManager.cancel(Integer.parseInt(weatherSet.getLocationKey(index)));
            } catch (Exception e) {

            }

        } else {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            try {
                notificationManager.cancel(Integer.parseInt(weatherSet.getLocationKey(index)));
            } catch (Exception e) {

            }
        }
        // The history preference holds serialized HistoryCity entries joined with ";;;".
        String cityPreset = SharePreferenceUtils.getInstance().getString(WeatherApplication.getInstance(), "weather_locate_history_city", "");
        String currentCityName = weatherSet.getCity(index).getCityName();
        String currentLocateKey = weatherSet.getCity(index).getLocationKey();

        if (TextUtils.isEmpty(cityPreset)) {
            HistoryCity historyCity = new HistoryCity();
            historyCity.setCityname(currentCityName);
            historyCity.setLocationkey(currentLocateKey);
            String serialize = CommonUtils.serialize(historyCity);
            if (!TextUtils.isEmpty(serialize)) {
                SharePreferenceUtils.getInstance().putString(WeatherApplication.getInstance(),
                        "weather_locate_history_city", serialize);
            }
        } else {
            HistoryCity historyCity = new HistoryCity();
            historyCity.setCityname(currentCityName);
            historyCity.setLocationkey(currentLocateKey);
            HistoryCity cityDeSerialization = null;
            // Keeps at most the first six stored entries, drops any with the deleted city's name,
            // then puts the deleted city first. The result holds it only once and at most seven
            // entries. Example: history A;;;B;;;C and deleting B gives B;;;A;;;C.
            String[] split = TextUtils.split(cityPreset, ";;;");
            List<HistoryCity> cityDeleList = new ArrayList<HistoryCity>();

            if (split != null && split.length > 0) {
                for (int i = 0; i < split.length && i < 6; i++) {
                    cityDeSerialization = (HistoryCity) CommonUtils.deSerialization(split[i]);
                    if (cityDeSerialization != null) {
                        if (!currentCityName.equals(cityDeSerialization.getCityName())) {
                            cityDeleList.add(cityDeSerialization);
                        }
                    }
                }
            }
            cityDeleList.add(0, historyCity);
            String strSend = "";
            for (int i = 0; i < cityDeleList.size(); i++) {
                String serialize = CommonUtils.serialize(cityDeleList.get(i));
                if (!TextUtils.isEmpty(serialize)) {
                    if (i == cityDeleList.size() - 1) {
                        strSend = strSend + serialize;
                    } else {
                        strSend = strSend + serialize + ";;;";
                    }
                }
            }
            SharePreferenceUtils.getInstance().putString(WeatherApplication.getInstance(),
                    "weather_locate_history_city", strSend);
        }
        // Removal comes after the history is written because the history step reads the name and
        // key at this index, which would point at another city once it is removed.
        weatherSet.removeWeather(this, index);
        Intent autoIntent = new Intent("com.ralsalia.weather.DELETE_CITY");
        WeatherApplication.getInstance().sendAppBroadcast(autoIntent);

        // refreshCityList drops to STATUS_NONE, so edit mode is entered again right after to keep
        // the user editing.
        refreshCityList();

        setEditState(CityManagerStatus.STATUS_EDIT);
    }

    private class CityBroadcasReceiver extends BroadcastReceiver {

        public CityBroadcasReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only logs for stopUpdating; every registered action, including the other three, ends
            // in a full list refresh.
            if (action.equals("com.ralsalia.weather.action.WEATHER_BROADCAST")
                    && intent.getExtras().getBoolean("stopUpdating")) {
                LogUtils.d("Weather", "BroadcastReceiver onReceive.stopUpdating is true");
            }

            refreshCityList();
        }
    }
}
