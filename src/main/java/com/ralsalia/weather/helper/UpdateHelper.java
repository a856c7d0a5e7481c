/*
 * Asks the server for the latest app version and reports to an UpgradeFinishListener, optionally
 * walking the user through a progress dialog and a result dialog. checkUpgrade limits automatic
 * checks to one per day through a stored timestamp, while a user-requested check always runs and
 * shows the dialogs. The server version is compared with the installed version code and the
 * outcome is stored as the "newVersion" flag in the "weather" preferences. Result dialogs are
 * posted 500 ms later through a handler and skipped when the activity is going away; the update
 * button opens the store listing.
 */
package com.ralsalia.weather.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import com.ralsalia.weather.R;
import com.ralsalia.weather.WeatherApplication;
import com.ralsalia.weather.bean.UpgradeInfo;
import com.ralsalia.weather.internet.PlatformParams;
import com.ralsalia.weather.internet.http.HttpManager;
import com.ralsalia.weather.util.LogUtils;
import com.ralsalia.weather.util.SharePreferenceUtils;
import com.ralsalia.weather.util.VersionUtils;

public class UpdateHelper {
    /**
     * new Handler() binds to the looper of the thread that creates the instance, and the delayed
     * dialogs run there.
     */
    private Handler handler = new Handler();
    private Context context;
    private ProgressDialog progressDialog;

    private Resources resources;

    public UpdateHelper(){
        // The application context is kept rather than an activity; resources stays null when that
        // context is null.
        context = WeatherApplication.getContext();
        if (context!=null){
            resources = context.getResources();
        }
    }

    public static UpdateHelper getInstance(){
        return Holder.instance;
    }

    private static class Holder{
        private static final UpdateHelper instance = new UpdateHelper();
    }

    /**
     * 86400000 ms is 24 hours; for example, a check stored at 10:00 blocks automatic checks until
     * 10:00 the next day.
     */
    boolean shouldCheckUpgrade(){
        long lastTime = SharePreferenceUtils.getInstance().getLong(context,
                "weather_upgrade_last_time", 0L);
        if (System.currentTimeMillis() - lastTime < 86400000L){
            LogUtils.d("weather_update", "1天内不重复请求升级");
            return false;
        }
        return true;
    }

    /**
     * 检测是否有升级
     * @param shouldCheck
     */
    public void checkUpgrade(final Activity activity, boolean shouldCheck, final UpgradeFinishListener listener){
        // shouldCheck true marks a user-requested check that skips the daily limit and shows
        // progress and result dialogs; false runs only once the day has passed.
        if (shouldCheck || shouldCheckUpgrade()) {
            // The time is stored before the request, so a failed automatic check still waits a
            // full day before the next one.
            SharePreferenceUtils.getInstance().saveLong(context,
                    "weather_upgrade_last_time", System.currentTimeMillis());
            if (shouldCheck){
                showProgress(activity);
            }
            HttpManager.getInstance().getUpgradeInfo(new HttpManager.ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    // The result is cast to UpgradeInfo; a null result is handled below as an
                    // error.
                    onUpgradeResult((UpgradeInfo) result);
                }

                @Override
                public void onFail(int errorCode, Throwable t) {
                    if (shouldCheck){
                        hideProgress(activity);
                        dismissProgressThenShowDialog(activity, 2);
                    }
                    if (listener != null) listener.onError();
                }

                public void onUpgradeResult(UpgradeInfo info){
                    if (shouldCheck){
                        hideProgress(activity);
                    }
                    // For a null result the user's dialog is shown only when a listener exists.
                    if (info == null){
                        if (listener != null){
                            listener.onError();
                            if (shouldCheck){
                                dismissProgressThenShowDialog(activity, 1);
                            }
                        }
                        return;
                    }
                    // The flag write and the version comparison both need a listener; with none, a
                    // successful response stores nothing and shows no dialog.
                    if (listener != null) {
                        SharedPreferences.Editor editor = context.getSharedPreferences("weather", Context.MODE_PRIVATE).edit();
                        LogUtils.i("weather_update", "后台版本号 %d", info.getVersionCode());
                        // The test is strictly greater, so an equal server version counts as no
                        // upgrade.
                        if (info.getVersionCode() > VersionUtils.getVersionCode(WeatherApplication.getContext())) {
                            editor.putBoolean("newVersion", true);
                            listener.onUpgradeAvailable(info);
                            if (shouldCheck){
                                dismissProgressThenShowDialog(activity, 0);
                            }

                        }else {
                            editor.putBoolean("newVersion", false);
                            listener.onNoUpgrade();
                            if (shouldCheck){
                                dismissProgressThenShowDialog(activity, 1);
                            }

                        }
                        // commit writes the flag synchronously, after the listener has already
                        // been called.
                        editor.commit();
                    }
                }
            });
        }

    }

    private void showProgress(Activity activity){
        // Each call replaces the field with a new dialog, so hideProgress only reaches the latest
        // one.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(resources.getString(R.string.loading));
        if (!activity.isFinishing()){
            progressDialog.show();
        }

    }

    private void hideProgress(Activity activity){
        // Dismissing is skipped for a finishing activity or when no dialog was ever created.
        if (!activity.isFinishing() && progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 隐藏进度，延迟后show dialog
     * @param activity
     * @param type
     */
    private void dismissProgressThenShowDialog(final Activity activity, final int type){
        // The progress dialog is hidden again inside the delayed run, even if it was already
        // hidden, and the result dialog waits 500 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgress(activity);
                // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), hence the version check
                // before calling it.
                if (activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
                    return;
                }
                showUpgradeDialog(activity, type);
            }
        }, 500);
    }

    /**
     * 显示升级弹窗
     * @param type 升级类型，0 有升级，1 无升级，2 请求失败
     */
    private void showUpgradeDialog(final Activity activity, int type){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.pop_upgrade_title);
        String negative = resources.getString(R.string.common_cancel);
        // The request-failed text is the default, used for type 2 and for any unknown type.
        String msg = resources.getString(R.string.setting_http_request_failed);
        switch (type){
            case 0:
                msg = resources.getString(R.string.pop_aviliable_version);
                negative = resources.getString(R.string.pop_upgrade_later);
                builder.setPositiveButton(R.string.pop_upgrade_update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String appPackageName = PlatformParams.PKG;
                        // Tries the Play Store app first through a market uri pinned to its
                        // package; when no activity handles that, the web listing is opened
                        // instead.
                        Intent marketintent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + appPackageName));
                        Intent webintent = new Intent(Intent.ACTION_VIEW,Uri.parse(
                                "https://play.google.com/store/apps/details?id=" + appPackageName));
                        try {
                            marketintent.setPackage("com.android.vending");
                            activity.startActivity(marketintent);
                        }catch (ActivityNotFoundException e) {
                            activity.startActivity(webintent);
                        }
                    }
                });
                break;
            case 1:
                msg = resources.getString(R.string.pop_latest_version);
                break;
            case 2:
                msg = resources.getString(R.string.setting_http_request_failed);
                break;
            default:
                break;
        }
        builder.setMessage(msg);
        // For types 1 and 2 this is the only button; its label is upper-cased.
        builder.setNegativeButton(negative.toUpperCase(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public interface UpgradeFinishListener{
        void onUpgradeAvailable(UpgradeInfo upgradeInfo);
        void onNoUpgrade();
        void onError();
    }
}
