/*
 * Shows advertising entries as RecyclerView rows. Each row inflates view_platform_ad and fills its
 * DetailLifeAssistantItemView with the translated keywords and the icon. Clicking a row opens the
 * entry's URL in a browser and records two statistic events. A null list counts as empty.
 */
package com.ralsalia.weather.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ralsalia.spacebase.mibc.bean.AdvertisingListBean;
import com.ralsalia.spacebase.stats.StatisticManager;
import com.ralsalia.weather.R;
import com.ralsalia.weather.util.OpenThirdPartyActivityUtils;
import com.ralsalia.weather.util.WeatherUtil;
import com.ralsalia.weather.view.weatherDetailView.DetailLifeAssistantItemView;

import java.util.List;

public class LifePlatformAdAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<AdvertisingListBean.Advertising> adItems;

    public LifePlatformAdAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference without copying it. The caller must notify the adapter for
     * the rows to change.
     */
    public void setAdItems(List<AdvertisingListBean.Advertising> adItems) {
        this.adItems = adItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder always returns a Holder.
        bindHolder((Holder) holder, position);
    }

    @Override
    public int getItemCount() {
        return adItems != null ? adItems.size() : 0;
    }

    public Holder createHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout_ attributes on the layout's root are not applied, so the
        // RecyclerView supplies default layout params.
        View view = View.inflate(context, R.layout.view_platform_ad, null);
        return new Holder(view);
    }

    public void bindHolder(Holder holder, int position) {
        AdvertisingListBean.Advertising advertising = adItems.get(position);
        String translation = WeatherUtil.getTranslation(advertising.getKeywords());
        holder.adView.setDesc(translation);
        holder.adView.setImageResource(advertising.getIcon());
        // The URL is captured when the row is bound. A later rebind replaces the listener with one
        // for the new row's URL.
        String url = adItems.get(position).getUrl();
        holder.adView.setOnClickListener(view -> {
            OpenThirdPartyActivityUtils.openBrowser(context, url);

            // One click records two separate events.
            StatisticManager.getInstance().onEvent("life_service_click");
            StatisticManager.getInstance().onEvent("life_assistant_service_click");

        });
    }

    public class Holder extends RecyclerView.ViewHolder {
        DetailLifeAssistantItemView adView;

        public Holder(View itemView) {
            super(itemView);
            adView = itemView.findViewById(R.id.item_platform_ad_view);
        }
    }
}
