/*
 * Shows the saved cities with their current weather in a list where a row can be opened, removed,
 * or used to add a new city, and reports the outcome to the caller through activity result codes.
 * The weatherSet field is reloaded by refreshCityList on resume and whenever one of the registered
 * broadcasts arrives. The nested adapter reads that same set, together with editMode and
 * useCelsius, to build each row. Refreshes are started through DataManager, and the spinner is
 * stopped when the weather broadcast comes back. pendingResult records an add or a delete, so that
 * leaving by back returns the matching city key and result code.
 */
package com.ralsalia.weather.ui.activity;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsalia.weather.MainActivity;
import com.ralsalia.weather.R;
import com.ralsalia.weather.WeatherApplication;
import com.ralsalia.weather.bean.City;
import com.ralsalia.weather.bean.Current;
import com.ralsalia.weather.bean.Weather;
import com.ralsalia.weather.bean.WeatherSet;
import com.ralsalia.weather.data.DataManager;
import com.ralsalia.weather.data.NetworkStatus;
import com.ralsalia.weather.event.MessageEvent;
import com.ralsalia.weather.provider.DBHelper;
import com.ralsalia.weather.util.CommonUtils;
import com.ralsalia.weather.util.CustomizeUtils;
import com.ralsalia.weather.util.HistoryCity;
import com.ralsalia.weather.util.IconBackgroundUtil;
import com.ralsalia.weather.util.LogUtils;
import com.ralsalia.weather.util.SharePreferenceUtils;
import com.ralsalia.weather.view.CustomSwipeRefreshLayout;

import java.util.ArrayList;

/**
 * Implements both listener interfaces so that one onRefresh serves the swipe gesture and one
 * onClick serves all three header buttons, dispatched by view id.
 */
public class CityManagerActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private RecyclerView cityList;
    private CityManagerAdapter adapter;
    private CustomSwipeRefreshLayout swipeRefreshLayout;
    private ImageView editButton;
    private ImageView refreshButton;
    private ImageView backButton;
    private CityBroadcasReceiver receiver;
    /**
     * Holds the cities and their weather in display order; index i is also adapter position i for
     * city rows, so the add row sits at index getSize().
     */
    private WeatherSet weatherSet = new WeatherSet();
    private ArrayList<Weather> weatherList = new ArrayList<>();
    private NotificationManager mNotifyMgr = null;

    /**
     * 0 means browsing and 1 means editing; it is also used as a number in getItemCount, where 1 -
     * editMode adds or removes the add row.
     */
    private int editMode = 0;
    /**
     * Caps the row count, so with six cities the seventh row (the add row) is dropped.
     */
    private int maxCityCount = 6;
    /**
     * Read from the launch intent and passed unchanged to LocateActivity when a city is added.
     */
    private boolean needBackToMainScreen = false;
    /**
     * Set by loadUnitSetting and read each time a city row is bound, to choose the temperature
     * formatting.
     */
    private boolean useCelsius = true;
    // 1: a city was added, 2: a city was deleted
    private int pendingResult = 0;
    /**
     * Key of the city most recently added, taken from a 4097 result and also written to
     * "home_refresh".
     */
    String newCityKey = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_manager);
        // The receiver registered here is unregistered in onDestroy; the two calls must stay
        // paired, since unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        registerCityReceiver();
        // Loaded before any row is bound, because binding reads useCelsius.
        loadUnitSetting();
        initViews();
        bindListeners();
        // Needs cityList from initViews, so it must come after it.
        setupRecyclerView();
        mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from storage every time the screen returns, for example after LocateActivity, so
        // the list matches the stored set rather than the in-memory copy.
        refreshCityList();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initViews() {
        cityList = (RecyclerView) findViewById(R.id.rv_city_manager);
        editButton = (ImageView) findViewById(R.id.iv_edit);
        refreshButton = (ImageView) findViewById(R.id.iv_refresh);
        backButton = (ImageView) findViewById(R.id.iv_back);

        // Defaults to false when the extra is absent.
        needBackToMainScreen = getIntent().getBooleanExtra("needBackToMainScreen", false);
    }

    private void bindListeners() {
        swipeRefreshLayout.setOnRefreshListener(this);
        editButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
    }

    private void loadUnitSetting(){
        // Quotation marks are stripped from the customized value before it is compared with
        // "isUnitF".
        String unitF = CustomizeUtils.getString(this, "def_weather_unit_name");
        unitF = CustomizeUtils.splitQuotationMarks(unitF);

        String distanceUnit = CustomizeUtils.getString(this, "def_weather_wind_visibility_unit_name");
        // Databases older than version 3 keep a boolean "unit" in the "weather" prefs; newer ones
        // keep "settings_temp" in default prefs, where "1" means Celsius. The customized
        // "isUnitF" value only picks the default used when nothing is stored.
        if (DBHelper.dbVersion < 3) {
            SharedPreferences mSharedPref = getSharedPreferences("weather", MODE_PRIVATE);
            if("isUnitF".equals(unitF)) {
                useCelsius = mSharedPref.getBoolean("unit", false);
            } else {
                useCelsius = mSharedPref.getBoolean("unit", true);
            }
        } else {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            String unitStr;
            if("isUnitF".equals(unitF)) {
                unitStr = sp.getString("settings_temp", "0");
            } else {
                unitStr = sp.getString("settings_temp", "1");
            }
            // Only the exact string "1" means Celsius; "0" or any other stored value gives
            // Fahrenheit.
            if (TextUtils.equals(unitStr, "1")) {
                useCelsius = true;
            } else {
                useCelsius = false;
            }
        }
    }

    private void refreshCityList(){

        // If the set can't be restored or is empty, the adapter is detached, so the list shows
        // nothing, not even the add row. Otherwise an adapter detached earlier is reattached.
        if(!weatherSet.restoreCity(this) || weatherSet.getSize() == 0){
            cityList.setAdapter(null);
        } else if (cityList.getAdapter() == null && adapter != null) {
            cityList.setAdapter(adapter);
        }

        // Drops each city whose weather can't be restored or is null. The i-- re-examines the same
        // index because removal shifts later entries down. For example, with A, B, C where B
        // fails, C moves to index 1 and is checked next.
        for(int i=0; i<weatherSet.getSize(); i++){
            if(!weatherSet.restoreWeather(this,i) || weatherSet.getWeather(i) == null){
                weatherSet.removeWeather(this,i);
                i--;
            }
        }
        // Guarded because adapter is assigned only in setupRecyclerView; the notify rebinds every
        // row so positions match the pruned set.
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    private void setupRecyclerView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        cityList.setLayoutManager(mLayoutManager);
        adapter = new CityManagerAdapter();
        cityList.setAdapter(adapter);
        // Gives a first load during onCreate; onResume loads again right after.
        refreshCityList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode. A 4097 result carries the added city's key in
        // "newCityKey" and sets pendingResult to 1, so leaving later returns 4113. A 4114 result
        // is passed on to this screen's own caller and the screen closes.
        switch (resultCode) {
            case 4097:
                newCityKey = data.getStringExtra("newCityKey");
                pendingResult = 1;
                SharePreferenceUtils.getInstance().saveString(this, "home_refresh", newCityKey);
                break;
            case 4114:
                setResult(4114);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * notifyDataSetChanged is needed because getItemCount and the visibility of the remove buttons
     * both depend on editMode. In edit mode, the refresh and edit buttons are hidden and the swipe
     * is disabled, so no refresh can be started while editing.
     */
    private void setEditMode(int mode) {
        editMode = mode;
        if (mode == 1) {
            adapter.notifyDataSetChanged();
            refreshButton.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
            swipeRefreshLayout.setEnabled(false);
        } else {
            adapter.notifyDataSetChanged();
            refreshButton.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(receiver);
        MessageEvent allCityUpdateEnabledEvent = new MessageEvent();
        allCityUpdateEnabledEvent.setEnabled(true);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // In edit mode, back only leaves edit mode. Otherwise "home_refresh" is reset to
                // "0" and the result depends on pendingResult. A value of 2 (a delete, which
                // overwrites an earlier add) returns 4097 with the first city's key. A value of 1
                // returns 4113 with the last city's key. A value of 0 just finishes. onKeyDown
                // repeats the same logic for the hardware back key.
                if (editMode == 1) {
                    setEditMode(0);
                } else {
                    SharePreferenceUtils.getInstance().saveString(this, "home_refresh", "0");
                    if (pendingResult == 2) {
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.putExtra("newCityKey", weatherSet.getLocationKey(0));
                        setResult(4097, intent);
                        finish();
                    } else if (pendingResult == 1) {

                    Intent intent = new Intent(this, MainActivity.class);
                        intent.putExtra("newCityKey",
                                weatherSet.getLocationKey(weatherSet.getSize() - 1));
                        setResult(4113, intent);
                        finish();
                } else {
                        finish();
                    }
                }
                break;
            case R.id.iv_edit:
                setEditMode(1);
                break;
            case R.id.iv_refresh:
                if (NetworkStatus.isNetworkAvailable(this)) {
                    // The isRefreshing check means repeated taps start only one update. The
                    // spinner is turned off later by the receiver when the weather broadcast
                    // arrives.
                    if (!swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(true);
                        DataManager.getInstance().updateAllWeather(false);
                    }
                } else {
                    // Without a network, the spinner is cleared and a toast is shown instead of
                    // starting an update.
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(this, getResources().getString(R.string.locate_connect_error), Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The swipe gesture already shows the indicator, so only the update is started here; the
        // offline path hides it again.
        if (NetworkStatus.isNetworkAvailable(this)) {
            LogUtils.d("Weather","onRefresh start");
            DataManager.getInstance().updateAllWeather(false);
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(this, getResources().getString(R.string.locate_connect_error), Toast.LENGTH_LONG).show();
        }
    }

    private void registerCityReceiver() {
        receiver = new CityBroadcasReceiver();
        IntentFilter filter = new IntentFilter();
        // Any of these four actions refreshes the list; only the weather broadcast also touches
        // the spinner.
        filter.addAction("com.ralsalia.weather.action.WEATHER_BROADCAST");
        filter.addAction("com.jrdcom.jrdweather.switchdisplay");
        filter.addAction("com.ralsalia.weather.shownolocationsnackbar");
        filter.addAction("com.ralsalia.weather.REFRESH_AFTER_DB_UPDATE");
        registerReceiver(receiver, filter);
    }

    private class CityBroadcasReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("com.ralsalia.weather.action.WEATHER_BROADCAST")) {
                if(swipeRefreshLayout.isRefreshing()){
                    swipeRefreshLayout.setRefreshing(false);
                }
                // A true "stopUpdating" extra also forces the spinner off, even when it was not
                // seen as refreshing above.
                boolean isCancel = (boolean) intent.getExtras().getBoolean("stopUpdating");
                if(isCancel){
                    LogUtils.d("Weather", "BroadcastReceiver onReceive.stopUpdating is true");
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
            // Runs for every received action, rebuilding the list from storage.
            refreshCityList();
        }
    }

    /**
     * Declared with the raw RecyclerView.Adapter type, so the bind and detach callbacks cast to
     * CityViewHolder. Every holder it creates is of that type, which keeps those casts valid.
     */
    class CityManagerAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindCityViewHolder((CityViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createCityViewHolder(parent, viewType);
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            detachCityViewHolder((CityViewHolder) holder);
        }

        @Override
        public int getItemCount() {
            // The cities plus one add row while browsing, and cities only while editing, capped at
            // maxCityCount. For example, 3 cities give 4 rows when browsing and 3 when editing. 6
            // cities give 7, which is capped to 6, so the add row disappears.
            final int cityCount = weatherSet.getSize() + (1 - editMode);
            if (cityCount >= maxCityCount) {
                return maxCityCount;
            } else {
                return cityCount;
            }
        }

        /**
         * One holder class serves both row layouts; binding reads only the fields that belong to
         * its row type.
         */
        class CityViewHolder extends RecyclerView.ViewHolder {
            TextView cityNameView;
            TextView weatherTypeView;
            TextView temperatureView;
            ImageView iconView;
            ImageView currentLocationIcon;
            ImageButton removeButton;
            RelativeLayout container;
            RelativeLayout addView;

            public CityViewHolder(View itemView) {
                super(itemView);
                cityNameView = (TextView) itemView.findViewById(R.id.city_name);
                weatherTypeView = (TextView) itemView.findViewById(R.id.weaterh_type);
                temperatureView = (TextView) itemView.findViewById(R.id.weather_temp);
                iconView = (ImageView) itemView.findViewById(R.id.item_weather_icon);
                currentLocationIcon = (ImageView) itemView.findViewById(R.id.btn_city_current);
                removeButton = (ImageButton) itemView.findViewById(R.id.btn_city_remove);
                container = (RelativeLayout) itemView.findViewById(R.id.rl_main_container);
                addView = (RelativeLayout) itemView.findViewById(R.id.rl_add);
            }
        }

        public void detachCityViewHolder(CityViewHolder vHolder) {
            // Only the base behaviour runs; no per-row cleanup is done on detach.
            super.onViewDetachedFromWindow(vHolder);
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 is the add row: the position just after the last city. With no cities every
            // position would be the add row, though refreshCityList detaches the adapter in that
            // case.
            if (position == weatherSet.getSize() || weatherSet.getSize() == 0) {
                return 1;
            } else {
                return 0;
            }
        }

        public CityViewHolder createCityViewHolder(ViewGroup parent, int viewType) {
            View view;
            // Type 0 inflates the city layout; any other type inflates the add layout.
            if (viewType == 0) {
                view = LayoutInflater.from(CityManagerActivity.this).inflate(R.layout.item_city_manager_colorful, parent, false);
            } else {
                view = LayoutInflater.from(CityManagerActivity.this).inflate(R.layout.item_city_manager_add, parent, false);
            }
            CityViewHolder cityViewHolder = new CityViewHolder(view);
            return cityViewHolder;
        }

        public void bindCityViewHolder(CityViewHolder holder, final int position) {

            // position is captured by the listeners below; every edit-mode change and deletion
            // calls notifyDataSetChanged, so rows are rebound and get fresh positions.
            if (getItemViewType(position) == 0) {
                Current current = weatherSet.getWeather(position).getCurrent();
                weatherSet.getWeather(position).getDaysForecast();
                final City city = weatherSet.getCity(position);

                // Shown as "name , country".
                holder.cityNameView.setText(city.getCityName() + " , " + city.getCountry());
                // The icon and, below, the container background are both chosen from the current
                // weather icon through IconBackgroundUtil.
                holder.iconView.setBackground(getResources().getDrawable(IconBackgroundUtil.getWeatherWhiteIcon(current.getWeatherIcon()), null));
                // In Celsius the value goes through CommonUtils.deletaDec; otherwise it goes
                // through CommonUtils.c2f. A degree sign is appended in both cases.
                if (useCelsius) {
                    holder.temperatureView.setText(CommonUtils.deletaDec(current.getTemperature()) + "\u00b0");
                } else {
                    holder.temperatureView.setText(CommonUtils.c2f(current.getTemperature()) + "\u00b0");
                }
                holder.weatherTypeView.setText(current.getWeatherText());
                holder.container.setBackground(getResources().getDrawable(IconBackgroundUtil.getBgCityManager(current.getWeatherIcon()), null));
                // Long press enters edit mode; returning true consumes the press, so the ordinary
                // click does not fire as well.
                holder.container.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (editMode == 0) {
                            setEditMode(1);
                        }
                        return true;
                    }
                });

                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // In edit mode a tap only leaves edit mode. Otherwise it returns 4097 with
                        // the tapped city's key and ignores pendingResult, unlike back.
                        if (editMode == 1) {
                            setEditMode(0);
                        } else {
                            Intent intent = new Intent(CityManagerActivity.this, MainActivity.class);
                            intent.putExtra("newCityKey", weatherSet.getLocationKey(position));
                            setResult(4097, intent);
                            SharePreferenceUtils.getInstance().saveString(CityManagerActivity.this, "home_refresh", "0");
                            finish();
                        }
                    }
                });

                // An auto-located city shows the location marker and never gets a remove button;
                // the remove listener checks this again.
                if (city.getIsAutoLocate()) {
                    holder.currentLocationIcon.setVisibility(View.VISIBLE);
                    holder.removeButton.setVisibility(View.GONE);
                } else {
                    holder.currentLocationIcon.setVisibility(View.GONE);
                    // Remove buttons appear only in edit mode and on cities that are not
                    // auto-located.
                    if (editMode == 1) {
                        holder.removeButton.setVisibility(View.VISIBLE);
                        holder.removeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Ignores taps that CommonUtils.isFastDoubleClick reports, so one
                                // deletion is not run twice.
                                if (city.getIsAutoLocate() || CommonUtils.isFastDoubleClick()) {
                                    return;
                                }
                                // At least one city must remain; with a single city, only a toast
                                // is shown.
                                if (weatherSet.getSize() < 2) {
                                    Toast.makeText(CityManagerActivity.this, R.string.toast_least_one_city, Toast.LENGTH_SHORT).show();
                                } else if (weatherSet != null && weatherSet.getSize() > 0) {
                                    // Marks a deletion, so leaving later returns 4097 with the new
                                    // first city's key.
                                    pendingResult = 2;
                                    if (mNotifyMgr != null) {
                                        try {
                                            // The notification id is the location key parsed as an
                                            // int. A non-numeric key throws NumberFormatException,
                                            // which is swallowed so that the deletion still goes
                                            // ahead.
                                            mNotifyMgr.cancel(Integer.parseInt(weatherSet.getLocationKey(position)));
                                        } catch (Exception e) {}
                                    } else {
                                        // Fetches the manager again if it is null, then cancels
                                        // the same way.
                                        mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                        try {
                                            mNotifyMgr.cancel(Integer.parseInt(weatherSet.getLocationKey(position)));
                                        } catch (Exception e) {}
                                    }

                                    // remember the deleted city in the history list
                                    String hisCitys =  SharePreferenceUtils.getInstance().getString(WeatherApplication.getInstance(), "weather_locate_history_city", "");
                                    // Name and key are read before removeWeather, because removal
                                    // shifts the entries at and after this position.
                                    String cityName = weatherSet.getCity(position).getCityName();
                                    String locationKey = weatherSet.getCity(position).getLocationKey();
                                    // The history is stored as serialized HistoryCity entries
                                    // joined by ";;;". With no history yet, the deleted city
                                    // becomes the only entry.
                                    if (TextUtils.isEmpty(hisCitys)) {
                                        HistoryCity hisCity = new HistoryCity();
                                        hisCity.setCityname(cityName);
                                        hisCity.setLocationkey(locationKey);
                                        String serialzeStr= CommonUtils.serialize(hisCity);
                                        if (!TextUtils.isEmpty(serialzeStr)) {
                                            SharePreferenceUtils.getInstance().saveString(WeatherApplication.getInstance(), "weather_locate_history_city", serialzeStr);
                                        }
                                    } else {
                                        HistoryCity hisCity = new HistoryCity();
                                        hisCity.setCityname(cityName);
                                        hisCity.setLocationkey(locationKey);
                                        String[] allitems = TextUtils.split(hisCitys, ";;;");
                                        ArrayList<HistoryCity> ts = new ArrayList<HistoryCity>();
                                        if(allitems != null && allitems.length > 0){
                                            // Reads at most the first six stored entries and skips
                                            // any that fail to deserialize or share the deleted
                                            // city's name. The deleted city is then put first. For
                                            // example, six stored entries with no match save
                                            // seven.
                                            for(int i=0; i<allitems.length && i<6; i++){
                                                HistoryCity obj = (HistoryCity)CommonUtils.deSerialization(allitems[i]);
                                                if(obj != null && !cityName.equals(obj.getCityName())){
                                                    ts.add(obj);
                                                }
                                            }
                                        }
                                        ts.add(0,hisCity);
                                        String total = "";
                                        for(int i=0; i<ts.size(); i++){
                                            String str= CommonUtils.serialize(ts.get(i));
                                            if (!TextUtils.isEmpty(str)) {
                                                // The ";;;" separator is added after every index
                                                // except the last; entries whose serialization is
                                                // empty are left out.
                                                total = i == ts.size()-1 ? total + str : total + str + ";;;";
                                            }
                                        }
                                        SharePreferenceUtils.getInstance().saveString(WeatherApplication.getInstance(), "weather_locate_history_city", total);
                                    }
                                    // Removes the city from storage; the list is rebuilt
                                    // afterwards by refreshCityList.
                                    weatherSet.removeWeather(CityManagerActivity.this, position);

                                    Intent broadIntent = new Intent("com.ralsalia.weather.DELETE_CITY");
                                    // setPackage limits the delete broadcast to this app's own
                                    // receivers.
                                    broadIntent.setPackage(getPackageName());
                                    WeatherApplication.getInstance().sendAppBroadcast(broadIntent);
                                    refreshCityList();
                                    // Points "home_refresh" at the key of whichever city is now
                                    // first.
                                    SharePreferenceUtils.getInstance().saveString(CityManagerActivity.this, "home_refresh", weatherSet.getLocationKey(0));
                                }
                            }
                        });
                    } else if (editMode == 0) {
                        // Recycled holders may still show a button from edit mode, so it is hidden
                        // explicitly.
                        holder.removeButton.setVisibility(View.GONE);
                    }
                }
            } else if (getItemViewType(position) == 1) {
                // The add row is hidden at position 6 or beyond.
                if (position >= 6) {
                    holder.addView.setVisibility(View.GONE);
                } else {
                    holder.addView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The fast double-click guard stops LocateActivity from being opened
                            // twice. Its request code 0 plays no role, because onActivityResult
                            // switches on the result code.
                            if (CommonUtils.isFastDoubleClick()) {
                                return;
                            }
                            Intent intent = new Intent(CityManagerActivity.this, LocateActivity.class);
                            intent.putExtra("fromCityManager", true);
                            intent.putExtra("needBackToMainScreen", needBackToMainScreen);
                            startActivityForResult(intent, 0);
                        }
                    });
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts only on the first back event, so holding the key does not repeat the action.
        // Returning true consumes the event, which stops the default finish and lets pendingResult
        // decide the result.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (editMode == 1) {
                setEditMode(0);
            } else {
                SharePreferenceUtils.getInstance().saveString(this, "home_refresh", "0");
                if (pendingResult == 2) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("newCityKey", weatherSet.getLocationKey(0));
                    setResult(4097, intent);
                    finish();
                } else if (pendingResult == 1) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("newCityKey",
                            weatherSet.getLocationKey(weatherSet.getSize() - 1));
                    setResult(4113, intent);
                    finish();
                } else {
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
