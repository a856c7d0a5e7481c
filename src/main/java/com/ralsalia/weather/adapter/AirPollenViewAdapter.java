/*
 * Shows one tile per forecast day with its air-and-pollen category text, a weekday and date label,
 * and colors chosen by the category value. RecyclerView's create and bind callbacks hand off to
 * createItemViewHolder and bindItemViewHolder, and getItemCount reads the size of the days list
 * held by reference. A click stores the tile's position in selectedPosition and passes the tile to
 * the listener. Binding then uses that field to decide which tile keeps its colored background.
 */
package com.ralsalia.weather.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsalia.weather.R;
import com.ralsalia.weather.bean.DaysForecast;
import com.ralsalia.weather.util.CommonUtils;

import java.util.List;

public class AirPollenViewAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private List<DaysForecast.Day> days;
    private OnitemClickListener listener;
    private Context context;
    /**
     * Index of the tile that keeps its category background; it starts at 0, so the first day is
     * highlighted before any click.
     */
    private int selectedPosition = 0;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindItemViewHolder((AirPollenVH) holder, position);
    }

    public AirPollenViewAdapter(Context c, List<DaysForecast.Day> days) {
        inflater = LayoutInflater.from(c);
        this.context = c;
        this.days = days;

    }

    public void setOnItemClickListener(OnitemClickListener l) {
        this.listener = l;
    }

    public static class AirPollenVH extends RecyclerView.ViewHolder {
        TextView dateView;
        TextView categoryView;
        LinearLayout bottomColorLayout;
        RelativeLayout itemLayout;

        AirPollenVH(View itemView) {
            super(itemView);
            itemLayout=itemView.findViewById(R.id.air_pollen_item_rl);
            dateView = itemView.findViewById(R.id.air_day_tv);
            bottomColorLayout = itemView.findViewById(R.id.buttom_color_ll);
            categoryView = itemView.findViewById(R.id.air_pollen_cate_tv);
        }
    }


    public AirPollenVH createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.air_pollen_recycle_item, parent, false);
        AirPollenVH viewHolder = new AirPollenVH(view);
        return viewHolder;
    }

    public void bindItemViewHolder(final AirPollenVH holder, final int position) {
        final RelativeLayout item=holder.itemLayout;
        // The click handler is attached only if a listener was set before this bind, so tiles
        // bound earlier get one only when they are bound again.
        if (listener != null) {
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured at bind time is stored as the selection before the
                    // listener is told.
                    selectedPosition = position;
                    listener.onItemClick(item, position);
                }
            });
        }

        DaysForecast.Day item_day = days.get(position);
        if (item_day != null) {
            holder.categoryView.setText(item_day.getAirAndPollen().getCategory());

            String week = item_day.getWeek();
            week = CommonUtils.getWeekly(context, week);
            String date = "";

            String getDate = item_day.getDate();
            // Only a value with three dash-separated parts, year-month-day, becomes month/day;
            // parts "x", "05", "07" give 05/07. Any other shape leaves the date empty, so the
            // weekday sits above a blank line.
            String[] datePart = getDate.split("-");
            if (datePart != null && datePart.length == 3) {
                String month = datePart[1];
                String day = datePart[2];
                date = month + "/" + day;
            }
            date = week + "\n" + date;
            holder.dateView.setText(date);

            // Values 1 to 6 map to green, yellow, orange, red, purple and brown. Any other value
            // sets no colors, so a recycled holder keeps the colors from the day it showed before.
            int categoryValue = item_day.getAirAndPollen().getCategoryValue();


            if (categoryValue == 1) {
                holder.bottomColorLayout.setBackgroundColor(context.getResources().getColor(R.color.dash_green));
                holder.itemLayout.setBackground(context.getDrawable(R.drawable.air_pollen_item_sharp_green));
            } else if (categoryValue == 2) {
                holder.bottomColorLayout.setBackgroundColor(context.getResources().getColor(R.color.dash_yellow));
                holder.itemLayout.setBackground(context.getDrawable(R.drawable.air_pollen_item_sharp_yellow));
            } else if (categoryValue == 3) {
                holder.bottomColorLayout.setBackgroundColor(context.getResources().getColor(R.color.dash_orange));
                holder.itemLayout.setBackground(context.getDrawable(R.drawable.air_pollen_item_sharp_orange));
            } else if (categoryValue == 4) {
                holder.bottomColorLayout.setBackgroundColor(context.getResources().getColor(R.color.dash_red));
                holder.itemLayout.setBackground(context.getDrawable(R.drawable.air_pollen_item_sharp_red));
            } else if (categoryValue == 5) {
                holder.bottomColorLayout.setBackgroundColor(context.getResources().getColor(R.color.dash_purple));
                holder.itemLayout.setBackground(context.getDrawable(R.drawable.air_pollen_item_sharp_purple));
            } else if (categoryValue == 6) {
                holder.bottomColorLayout.setBackgroundColor(context.getResources().getColor(R.color.dash_brown));
                holder.itemLayout.setBackground(context.getDrawable(R.drawable.air_pollen_item_sharp_brown));
            }

            // Every tile except the selected one has its background replaced with plain white, so
            // the category drawable set above stays only on the selected tile; the bottom strip
            // keeps its color in both cases.
            if(position!=selectedPosition){
                holder.itemLayout.setBackgroundColor(Color.WHITE);
            }

        }

    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    public interface OnitemClickListener {
        public void onItemClick(View view, int position);
    }
}
