/*
 * Decides whether to show the app-update pop-up and shows it. showPopWindow only goes ahead when
 * two checks pass: the day-interval rule from cloud config, and a blacklist function switch equal
 * to "1". The interval runs from the stored time of the last pop-up, or from the package's
 * lastUpdateTime if no pop-up was ever stored. showUpdatePop then asks UpdateHelper whether an
 * upgrade exists. Only the upgrade-available callback shows the window and writes the timestamp
 * that the next interval check reads.
 */
package com.ralsalia.weather.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.View;

import com.ralsalia.spacebase.stats.StatisticManager;
import com.ralsalia.spacebase.utils.SharePreferenceUtils;
import com.ralsalia.weather.WeatherApplication;
import com.ralsalia.weather.bean.UpgradeInfo;
import com.ralsalia.weather.config.CloudsConfigManager;
import com.ralsalia.weather.config.advancedConfig.AdvancedConfigHelper;
import com.ralsalia.weather.helper.UpdateHelper;
import com.ralsalia.weather.ui.pop.UpdatePopWindow;

/**
 * 弹窗的管理类
 * eg:更新弹窗
 */
public class PopWindowManager {

    /**
     * Set once in the constructor from WeatherApplication, not from the Activity passed to
     * showPopWindow; used for package lookups and preferences.
     */
    private Context context;
    /**
     * Created eagerly, so the context is read from WeatherApplication when this class is first
     * used, not when showPopWindow runs.
     */
    private static PopWindowManager instance = new PopWindowManager();

    /**
     * 单例
     */
    public static PopWindowManager getInstance() {
        return instance;
    }


    /**
     * Public as well, so extra instances can exist beside the singleton; each one reads its
     * context the same way.
     */
    public PopWindowManager() {
        context = WeatherApplication.getContext();
    }


    /**
     * 检查是否弹窗进行展示
     *
     * @param activity 窗口所依赖的Activity
     * @param parent   窗口所依赖的view
     */
    public void showPopWindow(final Activity activity, final View parent) {
        checkAndShow(activity, parent);
    }

    private void checkAndShow(final Activity activity, final View parent) {
        boolean isTime = shouldShowUpdatePop();
        // A null switch object gives false, so the pop-up stays hidden until the advanced config
        // provides a switch whose function_switch is exactly "1".
        boolean isBlackList = AdvancedConfigHelper.getBlackListFuncSwitch() != null ? AdvancedConfigHelper.getBlackListFuncSwitch().getFunction_switch().equals("1") : false;
        if (isTime && isBlackList) {
            showUpdatePop(activity, parent);
        }
    }


    /**
     * 是否要展示更新弹窗，很新弹窗会在满足一定条件的时候弹窗一次
     * app安装之后默认是已经弹窗过一次的
     */
    public boolean shouldShowUpdatePop() {
        boolean result = false;
        // Number of days between pop-ups; 0 makes the method return false without touching package
        // info or preferences.
        int updatePopDayNum = CloudsConfigManager.getInstance().getIntegerConfig("weather_update_pop_rule");
        if (updatePopDayNum != 0) {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo;
            try {
                packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
                // Stays 0 until a pop-up has been shown and its time stored by showUpdatePop.
                long updatePopLastDay = SharePreferenceUtils.getInstance().getLong2(context, "key_update_pop_show_timestamp", 0L);
                if (updatePopLastDay == 0) {
                    // Install or last-update time of the package, so a fresh install or upgrade
                    // must wait the full interval before the first pop-up.
                    long packageInstallTime = packageInfo.lastUpdateTime;
                    // The cast to long before multiplying keeps the product from overflowing int:
                    // 30 days is 2,592,000,000 ms, which is above Integer.MAX_VALUE; 3 days gives
                    // 259,200,000 ms.
                    if ((System.currentTimeMillis() - packageInstallTime) > (long) updatePopDayNum * 24 * 3600 * 1000) {
                        result = true;
                    }
                } else if ((System.currentTimeMillis() - updatePopLastDay) > (long) updatePopDayNum * 24 * 3600 * 1000) {
                    result = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // If the package lookup fails, result stays false and no pop-up is shown.
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * 展示版本更新窗口
     *
     * @param activity 窗口所依赖的Activity
     * @param parent   窗口所依赖的view
     */
    private void showUpdatePop(final Activity activity, final View parent) {

        // One editor from the private "weather" preferences serves all three callbacks; each
        // callback records newVersion_show and commits synchronously.
        final SharedPreferences.Editor editor = context.getSharedPreferences("weather", 0)
                .edit();
        // Only onUpgradeAvailable stores the timestamp, so after no upgrade or an error the
        // interval check still passes on the next call.
        UpdateHelper.getInstance().checkUpgrade(activity, false, new UpdateHelper.UpgradeFinishListener() {
            @Override
            public void onUpgradeAvailable(UpgradeInfo upgradeInfo) {
                editor.putBoolean("newVersion_show", true);
                editor.commit();
                new UpdatePopWindow(activity, upgradeInfo).showAtLocation(parent, Gravity.CENTER, 0, 0);

                // Restarts the day interval that shouldShowUpdatePop measures from.
                SharePreferenceUtils.getInstance().putLong(context, "key_update_pop_show_timestamp", System.currentTimeMillis());
                StatisticManager.getInstance().onEvent("page_pop_upgrade_dialog_popup");
                StatisticManager.getInstance().onEvent("update_popup_pv");
            }

            @Override
            public void onNoUpgrade() {
                editor.putBoolean("newVersion_show", false);
                editor.commit();
            }

            @Override
            public void onError() {
                editor.putBoolean("newVersion_show", false);
                editor.commit();
            }
        });
    }


}
