/*
 * Settings screen that previews the current lock-screen wallpaper under the current time and date.
 * From here the user can pick a gallery image or open the pictorial wallpaper screens. A picked
 * image comes back through onActivityResult, where its content URI is resolved to a file path and
 * passed to PreviewActivity. The preview is redrawn from the stored wallpaper path at startup, on
 * each WallpaperProvider change callback and on each WallpaperEvent from the event bus. On API 23
 * and above, storage permission gates both picking an image and showing a custom path; a denied
 * request leads to a dialog that offers the app settings.
 */
package com.ralsadex.joylockscreen.settings.wallpaper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ralsadex.joylockscreen.BaseActivity;
import com.ralsadex.joylockscreen.LockApplication;
import com.ralsadex.joylockscreen.R;
import com.ralsadex.joylockscreen.common.eventbus.EventbusCenter;
import com.ralsadex.joylockscreen.common.eventbus.Subscriber;
import com.ralsadex.joylockscreen.config.ServerConfigManager;
import com.ralsadex.joylockscreen.settings.itemViews.RightArrowItemView;
import com.ralsadex.joylockscreen.settings.itemViews.TitleBackItemView;
import com.ralsadex.joylockscreen.settings.pictorial.PictorialActivity;
import com.ralsadex.joylockscreen.settings.pictorial.PictorialGuideActivity;
import com.ralsadex.joylockscreen.utils.AndroidUtil;
import com.ralsadex.joylockscreen.utils.AppUtil;
import com.ralsadex.joylockscreen.utils.LogUtils;
import com.ralsadex.joylockscreen.utils.PermissionsUtil;
import com.ralsadex.joylockscreen.utils.SpUtils;
import com.ralsadex.joylockscreen.utils.SystemUtils;
import com.ralsadex.joylockscreen.view.blur.IWallpaperChange;
import com.ralsadex.joylockscreen.view.blur.WallpaperProvider;
import com.ralsadex.joylockscreen.view.wallpaper.AppWallpaperInfo;
import com.ralsadex.lockscreen.statistics.ReportData;
import com.ralsadex.lockscreen.statistics.StatisticsWrapper;
import com.ralsalia.spacebase.stats.StatisticManager;

/**
 * Acts as its own click listener for the two wallpaper rows and as the event-bus subscriber for
 * WallpaperEvent posts.
 */
public class WallpaperActivity extends BaseActivity implements View.OnClickListener, Subscriber<WallpaperEvent> {

    private RightArrowItemView customWallpaperItem;
    private RightArrowItemView defaultWallpaperItem;
    private ImageView currentWallpaper;
    private TextView currentTime;
    private TextView currentDate;
    private TitleBackItemView titleBackItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);
        // initViews registers with the event bus and with WallpaperProvider; onDestroy undoes both
        // registrations.
        initViews();
    }

    private void initViews() {
        customWallpaperItem = (RightArrowItemView) findViewById(R.id.custom_wallpaper);
        defaultWallpaperItem = (RightArrowItemView) findViewById(R.id.default_wallpaper);
        currentWallpaper = (ImageView) findViewById(R.id.current_wallpaper);
        currentTime = (TextView) findViewById(R.id.current_time);
        currentDate = (TextView) findViewById(R.id.current_date);

        currentTime.setText(AppUtil.getCurrentTime());
        currentDate.setText(AppUtil.getCurrentDate());
        LogUtils.d("wp_dev","Time:"+currentTime+"/Date:"+currentDate);

        titleBackItem = (TitleBackItemView) findViewById(R.id.wallpaper_back_title);
        // Must run after defaultWallpaperItem is assigned, because the server switch only toggles
        // that row.
        updateSwitchVisibility();
        customWallpaperItem.setOnClickListener(this);
        defaultWallpaperItem.setOnClickListener(this);
        titleBackItem.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // This also draws the first preview, so currentWallpaper has to be bound before this call.
        registerEventBus();

        // The permission check posts to titleBackItem, so that view must already be bound here.
        checkStoragePermission();

        // The same field instance is removed in onDestroy; adding a different instance would leave
        // this listener registered.
        WallpaperProvider.getInstance().addWallpaperChangeListener(wallpaperChangeListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custom_wallpaper:
                // Without permission, the tap only requests it again, so the user has to tap once
                // more after granting.
                if (PermissionsUtil.hasPermissions(this)) {
                    pickImage();
                } else {
                    checkStoragePermission();
                }
                break;
            case R.id.default_wallpaper:
                // Both statistics events fire on every tap, before the guide-or-list choice is
                // made.
                StatisticsWrapper.getInstance().onEvent(null,
                        ReportData.ENTER_PICTORIAL_WALLPAPER_SETTING);
                StatisticManager.getInstance().onEvent("wallp_sets_pictorial_pv");
                // The first-entry flag stored in SpUtils decides whether the guide page or the
                // pictorial list opens.
                if (SpUtils.isFirstEnterPictorial()) {
                    Intent intent = new Intent(this, PictorialGuideActivity.class);
                    startActivity(intent);
                    StatisticsWrapper.getInstance().onEvent(null,
                            ReportData.PICTORIAL_GUIDE_PAGE);
                } else {
                    Intent intent = new Intent(this, PictorialActivity.class);
                    intent.setAction("pictorial_setting");
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The title bar's back arrow also routes here, so both exits just finish the activity.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 257 is the request code used by pickImage; cancelled picks, other request codes and null
        // data are ignored.
        if (resultCode == RESULT_OK && requestCode == 257 && data != null) {
            Uri uri = data.getData();
            LogUtils.log("lock_dev", "uri: " + uri);
            // getPathFromUri returns null when the provider has no row, and that null is passed on
            // as the "path" extra.
            String stringPath = getPathFromUri(uri);
            Intent intent = new Intent(WallpaperActivity.this, PreviewActivity.class);
            intent.setAction("com.ralsadex.joylockscreen.setting.wallpaper.custom");
            Bundle bundle = new Bundle();
            bundle.putString("path", stringPath);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // requestCode and grantResults are not read; the current permission state is checked
        // again, so any result that leaves storage ungranted shows the dialog.
        if (!PermissionsUtil.hasPermissions(this)) {
            showPermissionDialog();
        }
    }

    /**
     * Reads the "_data" column of the first row the content resolver returns for the URI. It
     * returns null when the query gives no cursor or an empty one, and getColumnIndexOrThrow
     * throws if the provider has no such column. The finally block closes the cursor on every
     * path, including that exception.
     */
    private String getPathFromUri(Uri uri) {
        String stringPath = null;
        String[] filePathColumn = { "_data" };
        Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
        if (cursor != null) {
            try {
                LogUtils.log("lock_dev", "cursor111:" + cursor.getColumnCount() + "  cursor: " + cursor.getCount());
                if (cursor.moveToFirst()) {
                    LogUtils.log("lock_dev", "cursor2222:" + cursor.getColumnCount() + "  cursor: " + cursor.getCount());

                    int columnIndex = cursor.getColumnIndexOrThrow("_data");
                    stringPath = cursor.getString(columnIndex);
                }
            } finally {
                cursor.close();
            }
        }
        return stringPath;
    }

    private void registerEventBus() {
        // After this, onEvent receives every WallpaperEvent posted until onDestroy unregisters.
        EventbusCenter.getInstance().register(WallpaperEvent.class, this);
        updateWallpaper();
    }

    private void updateSwitchVisibility() {
        // The server-side "wallpaper_switch" flag decides whether the pictorial wallpaper row is
        // shown at all.
        boolean isWallpaperSwitchOn = ServerConfigManager.getInstance().getBooleanConfig(
                "wallpaper_switch");
        LogUtils.d("wp_dev","isWallpaperSwitchOn="+isWallpaperSwitchOn);
        if (isWallpaperSwitchOn) {
            defaultWallpaperItem.setVisibility(View.VISIBLE);
        } else {
            defaultWallpaperItem.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the preview source in order. Below API 23 there are no runtime permissions, so only a
     * missing path falls back to the bundled default. From API 23 on, missing storage permission
     * also falls back. An app-wallpaper path is turned into a resource drawable; any other path is
     * loaded as a file, both through Glide. When valueOf returns null for an app-wallpaper path,
     * nothing is loaded and the previous image stays.
     */
    private void updateWallpaper() {
        String stringPath = SpUtils.getWallpaperPath(this);
        if (Build.VERSION.SDK_INT < 23) {
            if (stringPath == null) {
                currentWallpaper.setImageBitmap(decodeResourceSampled(R.drawable.default_wallpaper));
                return;
            }
        } else if (stringPath == null || !PermissionsUtil.hasPermissions(this)) {
            currentWallpaper.setImageBitmap(decodeResourceSampled(R.drawable.default_wallpaper));
            return;
        }

        if (AppWallpaperInfo.isAppWallpaperType(stringPath)) {
            AppWallpaperInfo wallpaperInfo = AppWallpaperInfo.valueOf(stringPath);
            if (wallpaperInfo != null) {
                Drawable drawable = DefaultWallpaperDataUtil.getInstance().getDrawable(this, wallpaperInfo.getResId());
                Glide.with(this).load(drawable).into(currentWallpaper);
            }
        } else {
            if (stringPath != null) {
                // Glide decodes and sizes the file for the ImageView, unlike the manual sampled
                // decodes used in onEvent.
                Glide.with(this).load(stringPath).into(currentWallpaper);
            } else {
                Glide.with(this).load(R.drawable.default_wallpaper).into(currentWallpaper);
            }
        }
    }

    @Override
    public void onEvent(WallpaperEvent event) {
        if (event.getType() == 0) {
            String stringPath = event.getPath();
            boolean isWallpaperUpdated = false;

            if (AppWallpaperInfo.isAppWallpaperType(stringPath)) {
                AppWallpaperInfo wallpaperInfo = AppWallpaperInfo.valueOf(stringPath);
                if (wallpaperInfo != null) {
                    // getDrawable must return a BitmapDrawable here, because any other Drawable
                    // subclass makes this cast throw ClassCastException.
                    BitmapDrawable drawable = (BitmapDrawable) DefaultWallpaperDataUtil.getInstance().getDrawable(this,
                            wallpaperInfo.getResId());
                    if (drawable == null) {
                        currentWallpaper.setImageBitmap(decodeResourceSampled(R.drawable.default_wallpaper));
                        return;
                    }

                    Bitmap bitmap = drawable.getBitmap();
                    currentWallpaper.setImageBitmap(bitmap);
                    isWallpaperUpdated = true;
                }
            } else if (stringPath != null) {
                Bitmap bitmap = decodeFileSampled(stringPath);
                currentWallpaper.setImageBitmap(bitmap);
                // Only file-path wallpapers are reported as custom; app-bundled wallpapers send no
                // statistics event.
                StatisticsWrapper.getInstance().onEvent(LockApplication.getContext(), "set_custom_wallpaper");
                isWallpaperUpdated = true;
            }

            // This is reached when the path is null or valueOf returned null, so the preview never
            // keeps a stale image.
            if (!isWallpaperUpdated) {
                currentWallpaper.setImageBitmap(decodeResourceSampled(R.drawable.default_wallpaper));
            }
        } else if (event.getType() == 1) {
            String path = SpUtils.getWallpaperPath(this);
            currentWallpaper.setImageBitmap(decodeFileSampled(path));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventbusCenter.getInstance().unregister(WallpaperEvent.class, this);
        WallpaperProvider.getInstance().removeWallpaperChangeListener(wallpaperChangeListener);
    }

    /**
     * The field is initialised when the activity object is constructed, before onCreate, so it is
     * non-null when it is added and when it is removed.
     */
    private IWallpaperChange wallpaperChangeListener = new IWallpaperChange() {
        @Override
        public void onWallpaperUpdate() {
            LogUtils.d("0818", " wallpaperUpdate 11");
            // A provider-side change re-runs the full source selection, including the permission
            // check.
            updateWallpaper();
        }

        @Override
        public void onWallpaperBlurUpdate() {

        }
    };

    /**
     * Uses a two-pass decode: the first pass reads only the dimensions, the second decodes with a
     * sample size. The size targets roughly half the screen in the tighter dimension, rounded to
     * the nearest integer. For example, a 2160x3840 file on a 1080x1920 screen gives max(4.0, 4.0)
     * + 0.5 = 4.5, truncated to 4, which decodes about 540x960. A 500x800 file gives about 1.43,
     * truncated to 1, so it decodes at full size. If the bounds pass fails, both sizes read -1,
     * the scale truncates to 0, and the sample size falls back to 1.
     */
    private Bitmap decodeFileSampled(String stringPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inDither = true;
        options.inScaled = true;
        BitmapFactory.decodeFile(stringPath, options);
        // Calculate inSampleSize from the raw height and width of the image
        int scaleW = (int) (Math.max(options.outWidth * 2f / AndroidUtil.getScreenWidth(),
                options.outHeight * 2f / AndroidUtil.getRealScreenHeight()) + 0.5);
        if (scaleW > 1) {
            options.inSampleSize = scaleW;
        } else {
            options.inSampleSize = 1;
        }
        options.inJustDecodeBounds = false;
        // RGB_565 uses two bytes per pixel instead of four and drops alpha, which halves the
        // memory for an opaque wallpaper.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(stringPath, options);
    }

    /**
     * Uses the same sample-size calculation as decodeFileSampled, applied to a drawable resource
     * instead of a file path.
     */
    private Bitmap decodeResourceSampled(int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inDither = true;
        options.inScaled = true;
        BitmapFactory.decodeResource(getResources(), resId, options);
        // Calculate inSampleSize from the raw height and width of the image
        int scaleW = (int) (Math.max(options.outWidth * 2f / AndroidUtil.getScreenWidth(),
                options.outHeight * 2f / AndroidUtil.getRealScreenHeight()) + 0.5);
        if (scaleW > 1) {
            options.inSampleSize = scaleW;
        } else {
            options.inSampleSize = 1;
        }
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeResource(getResources(), resId, options);
    }

    private void checkStoragePermission() {
        // Posting defers the check to a later main-thread message, after onCreate has returned.
        titleBackItem.post(new Runnable() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void run() {
                boolean permission = PermissionsUtil.hasPermissions(WallpaperActivity.this);
                if (!permission) {
                    // The permission list in PermissionsUtil is shared, so it is cleared first to
                    // request only storage access under code 258.
                    PermissionsUtil.clearPermissions();
                    PermissionsUtil.addPermission("android.permission.WRITE_EXTERNAL_STORAGE");
                    PermissionsUtil.requestPermissions(WallpaperActivity.this, 258);
                }
            }
        });
    }

    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // 257 must match the request code that onActivityResult checks.
        startActivityForResult(intent, 257);
    }

    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The negative button only shows a toast; the positive button opens this app's system
        // settings page so the user can grant storage there.
        builder.setMessage(R.string.permission_dialog_message)
                .setNegativeButton(R.string.permission_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(WallpaperActivity.this, R.string.storage_permission_granted_title,
                                Toast.LENGTH_SHORT).show();
                    }
                }).setPositiveButton(R.string.btn_set, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SystemUtils.openAppSettings();
            }
        });
        builder.show();
    }
}
