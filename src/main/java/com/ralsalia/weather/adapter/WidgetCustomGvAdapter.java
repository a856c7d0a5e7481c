/*
 * Supplies WidgetCustomShowBean items to an AdapterView, with getItemId equal to the position.
 * getView reuses convertView through a Holder stored in its tag, then styles the cell by
 * isShowInScreen. A shown item gets the used badge, the default label and the "using" text and
 * color. Any other item hides the badge and gets the widget label and the "use" text and color.
 * The items list must be non-null, because getCount calls size on it.
 */
package com.ralsalia.weather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsalia.weather.R;
import com.ralsalia.weather.bean.WidgetCustomShowBean;

import java.util.ArrayList;

public class WidgetCustomGvAdapter extends BaseAdapter {
    private ArrayList<WidgetCustomShowBean> items;
    private Context context;

    public WidgetCustomGvAdapter(Context context, ArrayList<WidgetCustomShowBean> items) {
        this.items = items;
        this.context = context;
    }

    /**
     * Only swaps the reference, so the caller must call notifyDataSetChanged.
     */
    public void setItems(ArrayList<WidgetCustomShowBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Inflates and looks up the five child views only for a new cell. A recycled cell takes
        // them from its tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.custom_widget_gv_layout, null);
            holder.selectImage = convertView.findViewById(R.id.widget_select_imv);
            holder.usedImage = convertView.findViewById(R.id.widget_used_iv);
            holder.defaultWidgetText = convertView.findViewById(R.id.widget_default_widget);
            holder.sizeText = convertView.findViewById(R.id.widget_size_text);
            holder.usingText = convertView.findViewById(R.id.widget_using_tv);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        WidgetCustomShowBean bean = items.get(position);
        // Context.getDrawable(int) needs API 21 or higher.
        holder.selectImage.setBackground(context.getDrawable(bean.getImgRes()));
        // GONE rather than INVISIBLE, so the hidden badge takes up no space.
        int visibility = bean.isShowInScreen() ? View.VISIBLE : View.GONE;
        holder.usedImage.setVisibility(visibility);
        String defaultStr = context.getString(R.string.weather_default);
        String widgetStr = context.getString(R.string.widget_widget);
        String str = bean.isShowInScreen() ? defaultStr : widgetStr;
        holder.defaultWidgetText.setText(str);
        holder.sizeText.setText(bean.getWidgetSizeStr());
        String pick = context.getString(R.string.widget_using);
        String use = context.getString(R.string.widget_use);
        String infoStr = bean.isShowInScreen() ? pick : use;
        // The color is set in both branches because a recycled cell keeps the color from its last
        // bind.
        if (bean.isShowInScreen()) {
            holder.usingText.setTextColor(context.getResources().getColor(R.color.widget_customize_using));
        } else {
            holder.usingText.setTextColor(context.getResources().getColor(R.color.widget_customize_use));
        }
        holder.usingText.setText(infoStr);
        return convertView;
    }

    /**
     * Cached child views of one cell, stored as the cell's tag.
     */
    static class Holder {
        private ImageView selectImage;
        private ImageView usedImage;
        private TextView defaultWidgetText;
        private TextView sizeText;
        private TextView usingText;
    }
}
