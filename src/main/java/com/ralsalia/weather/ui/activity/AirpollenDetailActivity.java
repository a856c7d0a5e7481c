/*
 * Shows air quality details for forecast days passed in the intent as a serialized DaysForecast,
 * with a city name. Views are built only when the day list is not null. The circle view and the
 * description start on day 0 and then follow the day picked in the horizontal list. The picked
 * index is kept in selectedPosition, so a tap on the circle opens that day's URL. The share button
 * lays a DetailShareFragment over the page. The ShareFragmentInterface methods give that fragment
 * the content view, no header and this page's kind.
 */
package com.ralsalia.weather.ui.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsalia.spacebase.stats.StatisticManager;
import com.ralsalia.spacebase.utils.NetworkUtil;
import com.ralsalia.spacebase.utils.OpenThirdPartyActivityUtils;
import com.ralsalia.weather.R;
import com.ralsalia.weather.adapter.AirPollenViewAdapter;
import com.ralsalia.weather.adapter.RecycleViewSpaceItemDecoration;
import com.ralsalia.weather.bean.DaysForecast;
import com.ralsalia.weather.bi.FAStatsUtil;
import com.ralsalia.weather.ui.fragment.DetailShareFragment;
import com.ralsalia.weather.ui.ShareFragment;
import com.ralsalia.weather.util.CommonUtils;
import com.ralsalia.weather.util.UIUtils;
import com.ralsalia.weather.view.AirPollenCircleView;

import java.util.List;

/**
 * 空气指数详情页
 */

public class AirpollenDetailActivity extends AppCompatActivity implements DetailShareFragment.ShareFragmentInterface {

    private RecyclerView weekRecyclerView;
    private AirPollenViewAdapter adapter;
    private ImageView ivBack;
    private AirPollenCircleView circleView;
    private TextView describeTv;
    private DetailShareFragment shareFragment = null;
    private FragmentManager fragmentManager = null;
    private List<DaysForecast.Day> days;
    private ImageView shareIv;
    private TextView locationTv;
    private String cityName;
    private LinearLayout statusBar;
    /**
     * Index into days of the day being shown. Both the list click and the circle click use it, and
     * 0 matches the day initViews shows first.
     */
    private int selectedPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the platform throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_airpollen_detail);
        // From M on, the layout extends under a light status bar with dark icons. Older versions
        // tint the bar black instead. On every version, initViews sizes a spacer to the status bar
        // height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            UIUtils.setStatusBarTint(this, Color.BLACK);
        }
        DaysForecast days = (DaysForecast) getIntent().getSerializableExtra("airPollen");
        cityName = getIntent().getStringExtra("cityName");
        this.days = days.getDays();
        // A null day list leaves the views unwired and sends no page events. The second event
        // counts only views made while a network is available.
        if (this.days != null) {
            initViews();
            StatisticManager.getInstance().onEvent("air_condition_dtls_pv");
            if (NetworkUtil.isNetworkAvailable(this)) {
                StatisticManager.getInstance().onEvent("air_condition_dtls_net_pv");
            }
        }
    }

    /**
     * Needs at least one day, since day 0 seeds both the circle and the description.
     */
    private void initViews() {
        statusBar = (LinearLayout) findViewById(R.id.detail_status_bar);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) statusBar.getLayoutParams();
        params.height = UIUtils.getStatusHeight(this);
        statusBar.setLayoutParams(params);
        shareIv = (ImageView) findViewById(R.id.air_pollen_share_iv);
        locationTv = (TextView) findViewById(R.id.air_pollen_location_tv);
        ivBack = (ImageView) findViewById(R.id.widget_custom_iv_back);
        describeTv = (TextView) findViewById(R.id.airpollen_describe_tv);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        circleView = (AirPollenCircleView) findViewById(R.id.air_pollen_cv);
        circleView.setAnimationWithPollenBean(days.get(0).getAirAndPollen());
        circleView.setAirPollenCircleViewListener(new AirPollenCircleView.AirPollenCircleListener() {
            @Override
            public void onCircleClick() {

                // Reads selectedPosition when the tap happens, so the URL follows the last picked
                // day. An empty URL does nothing.
                String url = days.get(selectedPosition).getUrl();
                if (!TextUtils.isEmpty(url)) {
                    OpenThirdPartyActivityUtils.openUrl(AirpollenDetailActivity.this, url);
                }
            }
        });

        weekRecyclerView = (RecyclerView) findViewById(R.id.air_week_recycle_view);
        weekRecyclerView.setNestedScrollingEnabled(false);
        describeTv.setText(getAirDescription(days.get(0)));
        locationTv.setText(cityName);
        adapter = new AirPollenViewAdapter(this, days);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        adapter.setOnItemClickListener(new AirPollenViewAdapter.OnitemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Each pick updates the shared index, redraws the circle and the text, and
                // refreshes every list item.
                selectedPosition = position;
                circleView.setAnimationWithPollenBean(days.get(position).getAirAndPollen());
                adapter.notifyDataSetChanged();
                describeTv.setText(getAirDescription(days.get(position)));
            }
        });
        weekRecyclerView.setAdapter(adapter);
        // The spacing is 15 dp converted to pixels, and the decoration is also given the day
        // count.
        weekRecyclerView.addItemDecoration(new RecycleViewSpaceItemDecoration(CommonUtils.dp2px(this, 15.0F), days.size()));
        weekRecyclerView.setLayoutManager(linearLayoutManager);
        fragmentManager = getSupportFragmentManager();
        shareIv.setOnClickListener(v -> {
            // A quick second tap is ignored, so it cannot add a second share fragment.
            if (!com.ralsalia.spacebase.utils.CommonUtils.isFastDoubleClick()) {
                shareFragment = DetailShareFragment.newInstance(DetailShareFragment.MODE_WIDE);
                // The fragment goes on the back stack so Back removes it. commitAllowingStateLoss
                // lets the commit run even after state is saved, at the cost that the transaction
                // may be lost on restore.
                fragmentManager.beginTransaction().add(R.id.air_pollen_fg_container, shareFragment, ShareFragment.class.getName()).addToBackStack(null).commitAllowingStateLoss();
                FAStatsUtil.reportEvent("air_detail_share_click");
                StatisticManager.getInstance().onEvent("share_fm_air_condition_pv");
            }
        });
    }

    @Override
    public void finish() {
        // Every finish, including the back arrow, plays the exit slide animation.
        // overridePendingTransition must follow finish for the animation to apply.
        super.finish();
        overridePendingTransition(R.anim.activity_exit_left_in, R.anim.activity_exit_right_out);
    }

    /**
     * Maps the day's category value to advice text. 1 gives go_out and 2 gives air_general. 3
     * gives children_advise formatted with reduce, then reduce_exercise. 4 gives air_poor alone,
     * and 5 gives air_poor then reduce_exercise. 6 gives children_advise formatted with avoid. Any
     * other value returns null, and a null day returns an empty string.
     */
    private String getAirDescription(DaysForecast.Day day) {
        String airDescription = null;
        if (day == null) {
            return "";
        }
        int index = day.getAirAndPollen().getCategoryValue();
        String reduce = getResources().getString(R.string.reduce);
        String air_absent = getResources().getString(R.string.avoid);
        String air_children = getResources().getString(R.string.children_advise);
        String outsideExercise = getResources().getString(R.string.reduce_exercise);
        // air_poor is the starting text, so cases 4 and 5 build on it and the other cases replace
        // it.
        String weatherDescription = getResources().getString(R.string.air_poor);

        if (index == 1) {
            weatherDescription = getResources().getString(R.string.go_out);
            airDescription = weatherDescription;
        } else if (index == 2) {
            weatherDescription = getResources().getString(R.string.air_general);
            airDescription = weatherDescription;
        } else if (index == 3) {
            weatherDescription = String.format(air_children, reduce) + outsideExercise;
            airDescription = weatherDescription;
        } else if (index == 4) {
            airDescription = weatherDescription;
        } else if (index == 5) {
            weatherDescription += outsideExercise;
            airDescription = weatherDescription;
        } else if (index == 6) {
            weatherDescription = String.format(air_children, air_absent);
            airDescription = weatherDescription;
        }
        return airDescription;
    }

    @Override
    public ViewGroup getContentView() {
        return (RelativeLayout) findViewById(R.id.air_whole_view);
    }

    @Override
    public ViewGroup getHeaderView() {
        return null;
    }

    @Override
    public DetailShareFragment.DETAILACTIVITYKIND getActivityKind() {
        return DetailShareFragment.DETAILACTIVITYKIND.AirPollenDetailActivity;
    }
}
