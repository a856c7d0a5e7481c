/*
 * Shows one tile per forecast day with the weekday and month/day, and styles one tile as selected.
 * RecyclerView's create and bind callbacks hand off to createItemViewHolder and
 * bindItemViewHolder. A click stores the tile's position in selectedPosition before telling the
 * listener. Binding reads that field to choose bold white text on the blue drawable, or normal
 * text on the white drawable.
 */
package com.ralsalia.weather.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsalia.weather.R;
import com.ralsalia.weather.bean.DaysForecast;
import com.ralsalia.weather.util.CommonUtils;

import java.util.List;

public class DailyForecastRecycleAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private List<DaysForecast.Day> days;
    private OnitemClickListener listener;
    /**
     * Starts at 0, so the first day is styled as selected until a click changes it.
     */
    private int selectedPosition = 0;
    private Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindItemViewHolder((DailyForcastVH) holder, position);
    }

    public DailyForecastRecycleAdapter(Context c, List<DaysForecast.Day> days) {
        inflater = LayoutInflater.from(c);
        this.days = days;
        this.context = c;
    }

    public void setOnItemClickListener(OnitemClickListener l) {
        this.listener = l;
    }

    public static class DailyForcastVH extends RecyclerView.ViewHolder {
        TextView dateView;
        RelativeLayout container;

        DailyForcastVH(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.daily_forcast_date_tv);
            container = itemView.findViewById(R.id.daily_forecast_rl);
        }
    }


    public DailyForcastVH createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.daily_forcast_recycle_item_layout, parent, false);
        DailyForcastVH viewHolder = new DailyForcastVH(view);
        return viewHolder;
    }

    public void bindItemViewHolder(final DailyForcastVH holder, final int position) {
        DaysForecast.Day item = days.get(position);
        String week = item.getWeek();
        week = CommonUtils.getWeekly(context, week);
        String date = "";

        String getDate = item.getDate();
        // Only a date with three dash-separated parts becomes month/day; otherwise the label shows
        // just the weekday above an empty second line.
        String[] datePart = getDate.split("-");
        if (datePart != null && datePart.length == 3) {
            String month = datePart[1];
            String day = datePart[2];
            date = month + "/" + day;
        }
        date = week + "\n" + date;
        holder.dateView.setText(date);

        // The listener is called without a null check, so setOnItemClickListener must be called
        // before any tile can be clicked.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                listener.onItemClick(v, position);
            }
        });

        // Both branches set the text weight, the text color and the background, so a recycled
        // holder never keeps the style of its previous position.
        if (selectedPosition == position) {
            holder.dateView.getPaint().setFakeBoldText(true);
            holder.dateView.setTextColor(Color.WHITE);
            holder.container.setBackground(context.getDrawable(R.drawable.daily_forecast_item_corner_blue));
        } else {
            holder.dateView.getPaint().setFakeBoldText(false);
            holder.dateView.setTextColor(context.getResources().getColor(R.color.color_setting_describe_text));
            holder.container.setBackground(context.getDrawable(R.drawable.daily_forecast_item_corner_white));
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
