/*
 * Shows one card per city's weather plus a trailing "add" row in a RecyclerView. Each card is
 * drawn in normal or edit form depending on the static fields in CityManagerStatus. Taps on a
 * card's container, delete or remove button are passed to a single OnItemContentClickListener as
 * the adapter position and the tapped view's id. Touching the sort handle sets
 * CityManagerStatus.dragReady, which RecyItemTouchHelperCallback reads to allow a long-press drag.
 * That callback also reorders and removes entries directly in the list returned by getWeatherList.
 */
package com.ralsalia.weather.citymanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsalia.weather.LocateActivity;
import com.ralsalia.weather.R;
import com.ralsalia.weather.bean.City;
import com.ralsalia.weather.bean.Current;
import com.ralsalia.weather.bean.Weather;
import com.ralsalia.weather.bean.WeatherSet;
import com.ralsalia.weather.util.CommonUtils;
import com.ralsalia.weather.util.IconBackgroundUtil;

import java.util.ArrayList;

class CityManagerAdapter extends RecyclerView.Adapter
        implements View.OnClickListener {
    private Context context;
    private WeatherSet weatherSet;
    /**
     * Read once in the constructor, so a later change to the unit setting only shows after a new
     * adapter is built.
     */
    private boolean useCelsius;
    /**
     * Row kinds returned by getItemViewType; bindCityViewHolder compares against the literal 0,
     * which matches this value.
     */
    private int colorfulViewType = 0;
    private int addViewType = 1;

    public CityManagerAdapter(Context context, WeatherSet weatherSet) {
        this.weatherSet = weatherSet;
        this.context = context;
        this.useCelsius = CommonUtils.loadUnitSettings(context);
    }

    /**
     * 获取weatherList
     */
    public ArrayList<Weather> getWeatherList() {
        return weatherSet.getWeatherList();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == weatherSet.getSize() || weatherSet.getSize() == 0)
            return addViewType;
        return colorfulViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCityViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCityViewHolder((CityViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return weatherSet.getSize() + 1;
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        recycleCityViewHolder((CityViewHolder) holder);
    }

    /**
     * Picks the city card or the add layout from the view type; the holder then looks up only the
     * views that layout has.
     */
    public CityViewHolder createCityViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == colorfulViewType) {
            view = LayoutInflater.from(context).inflate(R.layout.item_city_manager_colorful, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_city_manager_add, parent, false);
        }
        CityViewHolder viewHolder = new CityViewHolder(view, viewType);
        return viewHolder;
    }

    /**
     * Calls super explicitly so it reaches RecyclerView.Adapter's version instead of re-entering
     * the override above.
     */
    public void recycleCityViewHolder(CityViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * City rows fill text, icons and background from the current weather, then set visibility from
     * the static edit status; the add row only decides whether to show the add button.
     */
    public void bindCityViewHolder(final CityViewHolder holder, final int position) {
        if (getItemViewType(position) == 0) {
            Current current = weatherSet.getWeather(position).getCurrent();
            weatherSet.getWeather(position).getDaysForecast();
            City city = weatherSet.getCity(position);

            holder.cityNameView.setText(city.getCityName() + " , " + city.getCountry());
            holder.weatherIconView.setBackground(context.getResources().getDrawable(IconBackgroundUtil.getIconV4(current.getWeatherIcon()), null));
            // Celsius shows the stored temperature through deletaDec, otherwise it is converted
            // with c2f; both get a degree sign.
            if (useCelsius)
                holder.weatherTempView.setText(CommonUtils.deletaDec(current.getTemperature())+"°");
            else
                holder.weatherTempView.setText(CommonUtils.c2f(current.getTemperature())+"°");
            holder.weatherTypeView.setText(current.getWeatherText());
            holder.mainContainer.setBackground(context.getResources().
                    getDrawable(IconBackgroundUtil.getBgCityManager(current.getWeatherIcon()), null));
            holder.editCountryNameView.setText(city.getCountry());
            holder.editCityNameView.setText(city.getCityName());
            holder.removeButton.setBackgroundResource(R.drawable.ic_manage_city_delete);
            if (city.getIsAutoLocate()) {
                holder.locateIconView.setVisibility(View.VISIBLE);
            } else {
                holder.locateIconView.setVisibility(View.GONE);
            }
            // In edit mode the sort handle, the edit layout and the remove button show, and the
            // locate icon is hidden.
            if(CityManagerStatus.currentStatus == CityManagerStatus.STATUS_EDIT){
                holder.sortButton.setVisibility(View.VISIBLE);
                // With no item selected, the sort handle's scale returns to normal size so an
                // earlier enlargement does not stay on a reused view.
                if(CityManagerStatus.selectedPosition == -1){
                    holder.sortButton.setScaleX(1.0f);
                    holder.sortButton.setScaleY(1.0f);
                }
                holder.normalLayout.setVisibility(View.GONE);
                holder.editLayout.setVisibility(View.VISIBLE);
                holder.normalLayout.setVisibility(View.GONE);
                holder.removeButton.setVisibility(View.VISIBLE);
                holder.locateIconView.setVisibility(View.GONE);
                // Listeners read holder.getAdapterPosition() at tap time rather than the bound
                // position, so after a drag has moved rows the listener still gets the row's
                // current index.
                holder.removeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != onItemContentClickListener) {
                            onItemContentClickListener.onItemContentClick(holder.getAdapterPosition(), v.getId());
                        }
                    }
                });
            }else {
                holder.sortButton.setVisibility(View.GONE);
                holder.editLayout.setVisibility(View.GONE);
                holder.normalLayout.setVisibility(View.VISIBLE);
                holder.removeButton.setVisibility(View.GONE);
            }
            // A single city has nothing to reorder, so its handle is hidden even in edit mode.
            if(getWeatherList().size() == 1){
                holder.sortButton.setVisibility(View.GONE);
            }
            //初始状态下在第一个城市显示提醒图标
            if(CityManagerStatus.currentStatus == CityManagerStatus.STATUS_NONE && position == 0) {
                holder.alertIconView.setVisibility(View.VISIBLE);
            } else {
                holder.alertIconView.setVisibility(View.GONE);
            }
            holder.deleteButton.setVisibility(View.GONE);

            // A city found by auto-location never shows delete or remove, even in edit mode, so it
            // can't be removed from this row.
            if(getWeatherList().get(position).getCity().getIsAutoLocate()){
                holder.deleteButton.setVisibility(View.GONE);
                holder.removeButton.setVisibility(View.GONE);
            }

            holder.mainContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onItemContentClickListener) {
                        onItemContentClickListener.onItemContentClick(holder.getAdapterPosition(), v.getId());
                    }
                }
            });

            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onItemContentClickListener) {
                        onItemContentClickListener.onItemContentClick(holder.getAdapterPosition(), v.getId());
                    }
                }
            });

            // Returning false leaves the touch unconsumed so the RecyclerView still sees it; the
            // flag set here is what makes RecyItemTouchHelperCallback.isLongPressDragEnabled allow
            // the drag.
            holder.sortButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    /**
                     * 标记可以开始拖动（不消耗事件）
                     */
                    CityManagerStatus.dragReady = true;
                    return false;
                }
            });
        }else{
            // The add row's position equals the city count, so the add button disappears once
            // there are 6 or more cities, the same number as maxCityCount.
            if (position >= 6) {
                // 城市数达到6个时隐藏【添加】按钮
                holder.addLayout.setVisibility(View.GONE);
            } else {
                holder.addLayout.setVisibility(View.VISIBLE);
                holder.addLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Casting context to Activity requires the adapter to be built with an
                        // Activity; the result comes back to that Activity with request code 0.
                        Intent intent = new Intent(context, LocateActivity.class);
                        intent.putExtra("fromCityManager", true);
                        intent.putExtra("needBackToMainScreen", true);
                        ((Activity) context).startActivityForResult(intent, 0);
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
        }
    }

    // 创建接口并定义必要参数，以便返回点击事件对应的position和View的id
    public interface OnItemContentClickListener{
        void onItemContentClick(int position,int id);
    }

    public interface OnItemContentLongClickListener{
    }

    /**
     * Stays null until setOnItemContentClickListener is called; until then every click handler
     * checks for null and does nothing.
     */
    private OnItemContentClickListener onItemContentClickListener;

    public void setOnItemContentClickListener(OnItemContentClickListener listener) {
        this.onItemContentClickListener = listener;
    }

    public class CityViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout addLayout;
        TextView cityNameView;
        TextView weatherTypeView;
        TextView weatherTempView;
        ImageView weatherIconView;
        ImageView locateIconView;
        ImageButton removeButton;
        RelativeLayout mainContainer;
        TextView deleteButton;
        TextView editCountryNameView;
        TextView editCityNameView;
        RelativeLayout normalLayout;
        LinearLayout editLayout;
        ImageView alertIconView;
        ImageButton sortButton;

        /**
         * Only the fields for the given view type are looked up; the rest stay null, so binding
         * must touch only the fields of the row's own type.
         */
        public CityViewHolder(View itemView, int viewType) {
            super(itemView);

            if (viewType == colorfulViewType) {
                cityNameView = (TextView) itemView.findViewById(R.id.city_name);
                weatherTypeView = (TextView) itemView.findViewById(R.id.weaterh_type);
                weatherTempView = (TextView) itemView.findViewById(R.id.weather_temp);
                weatherIconView = (ImageView) itemView.findViewById(R.id.item_weather_icon);
                locateIconView = (ImageView) itemView.findViewById(R.id.btn_city_current);
                removeButton = (ImageButton) itemView.findViewById(R.id.btn_city_remove);
                mainContainer = (RelativeLayout) itemView.findViewById(R.id.rl_main_container);
                deleteButton = (TextView) itemView.findViewById(R.id.bt_delete);
                sortButton = (ImageButton)itemView.findViewById(R.id.btn_sort);
                editCityNameView = (TextView) itemView.findViewById(R.id.tv_cityname_edit);
                editCountryNameView = (TextView) itemView.findViewById(R.id.tv_countryname_edit);
                normalLayout = (RelativeLayout)itemView.findViewById(R.id.rl_normal);
                editLayout = (LinearLayout)itemView.findViewById(R.id.rl_edit);
                alertIconView = (ImageView)itemView.findViewById(R.id.iv_alert);

            } else {
                addLayout = (RelativeLayout) itemView.findViewById(R.id.rl_add);
            }
        }
    }
}
