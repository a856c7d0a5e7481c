/*
 * Screen that shows the app version and two rows, one for updates and one for rating the app. The
 * BindView fields are filled by VersionInfoActivity_ViewBinding. initData then sets the version
 * text and reads a stored flag that both shows the red dot and decides what tapping the update row
 * does. It also wires the rate row, which opens a rating popup and logs click events.
 */
package com.ralsalia.weather.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.ralsadex.settings.utils.SettingUtil;
import com.ralsalia.spacebase.base.BaseActivity;
import com.ralsalia.spacebase.stats.StatisticManager;
import com.ralsalia.weather.R;
import com.ralsalia.weather.bi.FAStatsUtil;
import com.ralsalia.weather.ui.pop.PopRate;
import com.ralsalia.weather.ui.pop.RatePopWindow;

public class VersionInfoActivity extends BaseActivity {
    @BindView(R.id.main_about_ll)
    LinearLayout mMainAboutLl;
    @BindView(R.id.about_app_version_tv)
    TextView mVersionCodeTv;
    @BindView(R.id.new_version_rl)
    RelativeLayout mNewVersionRl;
    @BindView(R.id.plz_grade_rl)
    RelativeLayout mGradeRl;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.new_version_remind_circle_iv)
    ImageView mRedDotIv;
    private RatePopWindow ratePopWindow;

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_version_info;
    }

    @Override
    protected void initData() {
        setToolBar(toolbar, getString(R.string.version_info));
        String versionName = SettingUtil.getVersionName(this);
        // Keeps only the part before the first underscore, so 2.3.1_beta shows as 2.3.1.
        if (versionName.contains("_")) {
            String version = versionName.substring(0, versionName.indexOf("_"));
            mVersionCodeTv.setText(getResources().getString(R.string.current_version) + " " + version);
        } else {
            mVersionCodeTv.setText(getResources().getString(R.string.current_version) + " " + versionName);
        }
        SharedPreferences sharedPreferences = getSharedPreferences("weather", Context.MODE_PRIVATE);
        // Read from the weather preferences; when the key is absent it is false, so the dot is
        // hidden and the row only shows a no-update toast.
        boolean newVersion = sharedPreferences.getBoolean("newVersion_show", false);
        mRedDotIv.setVisibility(newVersion ? View.VISIBLE : View.GONE);

        View.OnClickListener onClickListener = null;
        if (!newVersion) {

            onClickListener = view -> {
                Toast.makeText(VersionInfoActivity.this, getResources().getString(R.string.no_new_version_now), Toast.LENGTH_LONG).show();
                FAStatsUtil.reportEvent("version_new_update_click");
            };


        } else {
            onClickListener = v -> {
                try {
                    Uri uri = Uri.parse("market://details?id="
                            + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    FAStatsUtil.reportEvent("version_new_update_click");
                    StatisticManager.getInstance().onEvent("sidebar_version_new_update_click");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            };
        }
        if (onClickListener != null) {
            mNewVersionRl.setOnClickListener(onClickListener);
        }

        ratePopWindow = new RatePopWindow(this);

        mGradeRl.setOnClickListener(v -> {
            showRatePopup();
            FAStatsUtil.reportEvent("version_rate_click");
            StatisticManager.getInstance().onEvent("sidebar_version_rateus_click");
        });
    }

    /**
     * 显示评分弹窗
     */
    private void showRatePopup() {
        PopRate popRate = new PopRate(VersionInfoActivity.this);
        popRate.setSource(1);
        popRate.showAtLocation(mMainAboutLl, Gravity.CENTER, 0, 0);
        StatisticManager.getInstance().onEvent("page_pop_praise_fb_popup"); // 直接弹出
        StatisticManager.getInstance().onEvent("rate_popup_rate_click");
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish, so these enter and exit animations replace the default ones
        // for this close.
        overridePendingTransition(R.anim.activity_exit_left_in, R.anim.activity_exit_right_out);

    }
}
