/*
 * Binds NewsItem data into banner_top_news rows for a banner that appears endless: getItemCount
 * reports Integer.MAX_VALUE and each position is mapped onto the list with a modulo. The
 * TaboolaTopNewsConfig picks the look, a thumbnail for icon style "newspicture" and otherwise the
 * news icon. It also picks the click behaviour. At position "lockscreen" the text, thumbnail and
 * icon only notify the banner's item-click listener and log a lockscreen click. In other cases
 * they open the item's quote-stripped URL through the activity with request code 301 and log a
 * home click. The arrow notifies the listener in both modes.
 */
package com.ralsalia.news.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.CollectionUtils;
import com.bumptech.glide.Glide;
import com.ralsalia.cloudconfig.module.TaboolaTopNewsConfig;
import com.ralsalia.library.banner.RecyclerViewBannerBase;
import com.ralsalia.news.Constant.NewsStatisticData;
import com.ralsalia.news.R;
import com.ralsalia.news.module.NewsItem;
import com.ralsalia.spacebase.stats.StatisticManager;
import com.ralsalia.spacebase.utils.LogUtils;
import com.ralsalia.spacebase.utils.OpenThirdPartyActivityUtils;

import java.util.List;

public class NewsRecycleAdapter extends RecyclerView.Adapter<NewsRecycleAdapter.NewsHolder> {
    /**
     * When null, the plain icon style is used, the URL-opening click mode applies and no
     * statistics event is logged.
     */
    private TaboolaTopNewsConfig topNewsConfig;
    private Context context;
    /**
     * Set only by the four-argument constructor and used as the launcher for openUrlForResult.
     */
    private Activity activity;
    /**
     * The caller's list reference is kept as given; a null or empty list makes binding a no-op.
     */
    private List<NewsItem> items;
    private RecyclerViewBannerBase.OnBannerItemClickListener itemClickListener;

    public void setTopNewsConfig(TaboolaTopNewsConfig topNewsConfig){
        this.topNewsConfig = topNewsConfig;
    }

    public NewsRecycleAdapter(Context context, List<NewsItem> items, RecyclerViewBannerBase.OnBannerItemClickListener
            listener) {
        this.context = context;
        this.items = items;
        this.itemClickListener = listener;
    }

    public NewsRecycleAdapter(Activity activity, Context context, List<NewsItem> items, RecyclerViewBannerBase.OnBannerItemClickListener
            listener) {
        // Chains to the three-argument constructor so context, items and listener are set the same
        // way by both constructors.
        this(context, items, listener);
        this.activity = activity;
    }

    @NonNull
    @Override
    public NewsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public NewsHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_top_news, parent, false);
        return new NewsHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull final NewsHolder holder, int position) {
        bindHolder(holder,position);
    }

    public void bindHolder(@NonNull final NewsHolder holder, int position) {
        // 无限循环
        if (!CollectionUtils.isEmpty(items)) {
            // Maps the huge adapter position onto the real data, e.g. with 5 items position 12
            // shows items.get(2).
            final NewsItem item = items.get(position % items.size());

            if (topNewsConfig != null){
                // A config given to this adapter must carry a non-null icon style, since equals is
                // called on it.
                if (topNewsConfig.getIconstyle().equals("newspicture")) {
                    LogUtils.logVerbose("NewsRecycleAdapter", "type news pic");
                    holder.iconView.setVisibility(View.GONE);
                    holder.thumbnailView.setVisibility(View.VISIBLE);
                    // Loads the thumbnail URL that TaboolaNews parsed from the item's thumbnail
                    // JSON.
                    Glide.with(context).load(item.getThumbnailUrl()).into(holder.thumbnailView);
                }
                else {
                    LogUtils.logVerbose("NewsRecycleAdapter", "type plain");
                    holder.iconView.setVisibility(View.VISIBLE);
                    holder.thumbnailView.setVisibility(View.GONE);
                    Glide.with(context).load(R.drawable.ic_news).into(holder.iconView);
                }
            }
            else{
                // Without a config the row looks the same as any icon style other than
                // "newspicture".
                LogUtils.logVerbose("NewsRecycleAdapter", "type plain");
                holder.iconView.setVisibility(View.VISIBLE);
                holder.thumbnailView.setVisibility(View.GONE);
                Glide.with(context).load(R.drawable.ic_news).into(holder.iconView);
            }

            holder.descView.setText(item.getTitle());
            // Set again on every bind, replacing the listener of whatever item this recycled
            // holder showed before.
            holder.arrowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // Reads the holder's position at click time and applies the same modulo,
                        // so the listener receives an index into items, e.g. position 12 with 5
                        // items gives 2.
                        itemClickListener.onItemClick(holder.getAdapterPosition() % items.size());
                        Bundle bundle = new Bundle();

                        if(topNewsConfig != null){
                            // The return keeps a home click from also being logged as a lockscreen
                            // click; any position other than "home" logs the lockscreen event.
                            if(topNewsConfig.getPosition().equals("home") ){
                                bundle.putString("iconstyle", topNewsConfig.getIconstyle() );
                                StatisticManager.getInstance().logEvent(NewsStatisticData.TOPNEWS_HOME_CLICK, bundle);
                                return;
                            }
                            bundle.putString("iconstyle", topNewsConfig.getIconstyle() );
                            StatisticManager.getInstance().logEvent(NewsStatisticData.TOPNEWS_LOCKSCREEN_CLICK, bundle);
                        }
                    }
                }
            });

            final String originUrl = item.getUrl();
            // The emptiness checks below use the original value, but the quote-stripped value is
            // what gets opened.
            final String url = stripQuotes(originUrl);

            // In lockscreen mode, clicks on the text and images go to the banner's listener and
            // never open the URL from here.
            if(topNewsConfig != null && topNewsConfig.getPosition().equals("lockscreen") ){
                if(!TextUtils.isEmpty(originUrl)){
                    holder.descView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemClickListener != null) {
                                itemClickListener.onItemClick(holder.getAdapterPosition() % items.size());
                                Bundle bundle = new Bundle();
                                bundle.putString("iconstyle", topNewsConfig.getIconstyle() );
                                StatisticManager.getInstance().logEvent(NewsStatisticData.TOPNEWS_LOCKSCREEN_CLICK, bundle);
                            }
                        }
                    });

                    holder.thumbnailView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemClickListener != null) {
                                itemClickListener.onItemClick(holder.getAdapterPosition() % items.size());
                                Bundle bundle = new Bundle();
                                bundle.putString("iconstyle", topNewsConfig.getIconstyle() );
                                StatisticManager.getInstance().logEvent(NewsStatisticData.TOPNEWS_LOCKSCREEN_CLICK, bundle);
                            }
                        }
                    });

                    holder.iconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemClickListener != null) {
                                itemClickListener.onItemClick(holder.getAdapterPosition() % items.size());
                                Bundle bundle = new Bundle();
                                bundle.putString("iconstyle", topNewsConfig.getIconstyle() );
                                StatisticManager.getInstance().logEvent(NewsStatisticData.TOPNEWS_LOCKSCREEN_CLICK, bundle);
                            }
                        }
                    });
                }
            }
            else{
                // Clearing first means that a recycled holder bound to an item with no URL keeps
                // no click action from the item it showed before.
                holder.descView.setOnClickListener(null);
                holder.thumbnailView.setOnClickListener(null);
                holder.iconView.setOnClickListener(null);
                if(!TextUtils.isEmpty(originUrl)){
                    holder.descView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Request code 301 is used for every launch; the activity is whatever
                            // was given to the four-argument constructor.
                            OpenThirdPartyActivityUtils.openUrlForResult(activity, url, 301);

                            if(topNewsConfig != null){
                                Bundle bundle = new Bundle();
                                bundle.putString("iconstyle", topNewsConfig.getIconstyle() );
                                StatisticManager.getInstance().logEvent(NewsStatisticData.TOPNEWS_HOME_CLICK, bundle);
                            }
                        }
                    });

                    holder.thumbnailView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OpenThirdPartyActivityUtils.openUrlForResult(activity, url, 301);

                            if(topNewsConfig != null){
                                Bundle bundle = new Bundle();
                                bundle.putString("iconstyle", topNewsConfig.getIconstyle() );
                                StatisticManager.getInstance().logEvent(NewsStatisticData.TOPNEWS_HOME_CLICK, bundle);
                            }
                        }
                    });

                    holder.iconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OpenThirdPartyActivityUtils.openUrlForResult(activity, url, 301);

                            if(topNewsConfig != null){
                                Bundle bundle = new Bundle();
                                bundle.putString("iconstyle", topNewsConfig.getIconstyle() );
                                StatisticManager.getInstance().logEvent(NewsStatisticData.TOPNEWS_HOME_CLICK, bundle);
                            }
                        }
                    });

                }
            }

        }
    }

    @Override
    public int getItemCount() {
        // Reports a practically endless number of positions so the banner can keep scrolling
        // forward; bindHolder wraps each position onto the real list.
        return Integer.MAX_VALUE;
    }

    /**
     * Removes one leading and one trailing double quote only when both are present and the string
     * is longer than two characters. For example "\"abc\"" becomes abc, while a lone quote, two
     * quotes, null or empty input come back unchanged.
     */
    public static String stripQuotes(String link){
        try{
            if(!TextUtils.isEmpty(link) && link.charAt(0) == '"' && link.charAt(link.length() - 1) == '"' && link.length() -1 > 1){
                return link.substring(1, link.length() -1);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return link;
    }


    /**
     * Caches the four views by id; all of them must exist in banner_top_news, because binding uses
     * them without null checks.
     */
    class NewsHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnailView;
        private TextView descView;
        private ImageView arrowView;
        private ImageView iconView;

        private NewsHolder(@NonNull View itemView) {
            super(itemView);
            this.thumbnailView = itemView.findViewById(R.id.iv_thumbnail);
            this.descView = itemView.findViewById(R.id.tv_desc);
            this.arrowView = itemView.findViewById(R.id.iv_arrow);
            this.iconView = itemView.findViewById(R.id.iv_icon);
        }
    }

}
