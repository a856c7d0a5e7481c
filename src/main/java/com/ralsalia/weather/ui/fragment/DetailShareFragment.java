/*
 * Builds a shareable image of the host detail screen and shows it over a blurred screenshot of
 * that screen, then lets the user share it or cancel. The host activity must implement
 * ShareFragmentInterface, which supplies the screen kind and the views to capture. onAttach reads
 * the kind; onCreateView then sizes the preview for the mode passed to newInstance and starts the
 * capture that fits that kind. Capture callbacks load the result into centerView on the UI thread
 * and set imageReady, which gates the share button. The bitmap fields are recycled on cancel and
 * in onDestroy.
 */
package com.ralsalia.weather.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ralsalia.spacebase.stats.StatisticManager;
import com.ralsalia.weather.R;
import com.ralsalia.weather.bi.FAStatsUtil;
import com.ralsalia.weather.helper.ShareImgHelper;
import com.ralsalia.weather.helper.ShareUtils;
import com.ralsalia.weather.ui.fragment.InterFace.FragmentBackHandler;
import com.ralsalia.weather.util.BitmapUtils;
import com.ralsalia.weather.util.CustomizeUtils;
import com.ralsalia.weather.util.GlideLoadUtils;
import com.ralsalia.weather.util.UIUtils;

import io.reactivex.disposables.Disposable;

import java.io.File;

public class DetailShareFragment extends Fragment implements View.OnClickListener, FragmentBackHandler {
    private Activity activity;

    private ImageView backgroundView;
    private ImageView centerView;
    private Button shareButton;
    private Button cancelButton;
    private ProgressBar progressBar;

    /**
     * Screenshot and blurred copy are kept in fields so recycleBitmaps can free them; the other
     * three are recycled too when non-null.
     */
    Bitmap decorBitmap;
    Bitmap blurredBitmap;
    Bitmap thirdBitmap;
    Bitmap fourthBitmap;
    Bitmap fifthBitmap;
    /**
     * Disposed on cancel if it is set and still active.
     */
    Disposable shareDisposable;

    /**
     * Set true only in a capture success callback and checked by the share button, so nothing is
     * shared before the image exists.
     */
    private boolean imageReady = false;

    //两种图布局用一个ImageView即可，通过调整显示模式修改布局显示
    public static int MODE_NARROW = 0;
    public static int MODE_WIDE = 1;
    /**
     * Replaced in onCreateView by the "share" argument; falls back to MODE_WIDE when there are no
     * arguments.
     */
    private int mode = MODE_WIDE;
    private String logTag = "ShareFragment";
    // 详情界面分享界面共用一个,需要根据activity确认类型,布局也基于activity
    private DETAILACTIVITYKIND kind;

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
    }

    @Override
    public Context getContext() {
        return super.getContext();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity that implements ShareFragmentInterface, or these casts
        // throw ClassCastException.
        activity = (Activity) context;
        ShareFragmentInterface shareFragmentInterface = (ShareFragmentInterface) activity;
        if (shareFragmentInterface != null) {
            kind = shareFragmentInterface.getActivityKind();
        }


        Log.d(logTag, "onAttach: ");
    }

    /**
     * Stores mode under the "share" key, which onCreateView reads back. Pass MODE_NARROW or
     * MODE_WIDE, because any other value gives a zero-size preview.
     */
    public static DetailShareFragment newInstance(int mode) {
        DetailShareFragment detailShareFragment = new DetailShareFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("share", mode);
        detailShareFragment.setArguments(bundle);
        return detailShareFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_share, container, false);
        // initViews must run before setupContent, because the capture and background code use the
        // views it binds.
        mode = getArguments() != null ? getArguments().getInt("share", MODE_WIDE) : MODE_WIDE;
        initViews(root);
        setupContent();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //初始化布局
    private void initViews(View root) {
        backgroundView = (ImageView) root.findViewById(R.id.iv_background);
        centerView = (ImageView) root.findViewById(R.id.iv_center);
        shareButton = (Button) root.findViewById(R.id.bt_share);
        cancelButton = (Button) root.findViewById(R.id.bt_cancel);
        progressBar = root.findViewById(R.id.progressBar2);
        updateImageLayout(mode);
    }

    private void setupContent() {
        // Only the daily forecast and air pollen kinds build a preview image. For the other kinds
        // imageReady stays false, so the share button does nothing.
        switch (kind) {
            case DailyForecastDetailActivity:
                buildCombinedImage();
                break;
            case AirPollenDetailActivity:
                buildPuzzleImage();
                break;
            default:
                break;
        }

        //初始化背景图片
        initBackground();
        shareButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    //设置分享图布局
    private void updateImageLayout(int modeInner) {
        // The width and height set here go into the same params object that is cast and reapplied
        // below.
        ViewGroup.LayoutParams layoutParams = centerView.getLayoutParams();
        int imageWidth;
        int imageHeight;
        float screenHeight = UIUtils.getScreenHeight(activity); //获取屏幕高度
        //根据模式调整窄长图宽图显示
        if (modeInner == MODE_NARROW) {
            // Example: a screen height of 2000 px gives an image 1200 px tall. It is 300 px wide
            // in MODE_NARROW or 408 px in MODE_WIDE, with a 72 px top margin.
            imageHeight = (int) (screenHeight * 0.6);
            imageWidth = (int) (imageHeight * 0.25); //设置显示图片的宽高
        } else if (modeInner == MODE_WIDE) {
            imageHeight = (int) (screenHeight * 0.6);
            imageWidth = (int) (imageHeight * 0.34); //设置显示图片的宽高
        } else {
            imageWidth = 0;
            imageHeight = 0;
        }
        //设置图片上下间距
        int topMargin = (int) (screenHeight * 0.036);
        layoutParams.height = imageHeight;
        layoutParams.width = imageWidth;
        //根据状态栏调整相应位置
        RelativeLayout.LayoutParams centerViewLayoutParams = (RelativeLayout.LayoutParams) centerView.getLayoutParams();
        boolean cleanMode = CustomizeUtils.getBoolean(activity, "def_weather_immersion"); //判断是否沉浸式状态栏
        if (!cleanMode) {
            centerViewLayoutParams.topMargin = topMargin;
        } else {
            int statusHeight = UIUtils.getStatusHeight(activity);
            // In immersion mode the status bar height is added on top of the base margin.
            centerViewLayoutParams.topMargin = topMargin + statusHeight;
        }

        centerView.setLayoutParams(centerViewLayoutParams);
    }

    private void buildPuzzleImage() {
        progressBar.setVisibility(View.VISIBLE);
        ShareFragmentInterface contentViewHolder = (ShareFragmentInterface) activity;
        // Captures the content view at its current on-screen width and height. If the view is
        // null, the progress bar stays visible and no image is made.
        ViewGroup scrollView = contentViewHolder.getContentView();
        if (scrollView != null) {
            ShareImgHelper.shareImage(activity, scrollView, scrollView.getWidth(), scrollView.getHeight(), new ShareImgHelper.getPuzzleCallback() {
                @Override
                public void onSuccess(final String path) {
                    // The result is posted to the UI thread before any view is touched.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            GlideLoadUtils.getInstance().glideLoadWithoutCache(activity, path, centerView);
                            imageReady = true;
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    });
                }

                @Override
                public void onFail(String msg) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On failure only the spinner is hidden; imageReady stays false, so
                            // sharing stays blocked.
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            });
        }
    }

    private void buildCombinedImage() {
        progressBar.setVisibility(View.VISIBLE);
        ShareFragmentInterface contentViewHolder = (ShareFragmentInterface) activity;
        // The daily image joins the header and the scroll content. The content height is taken
        // from its first child's measured height, so the whole scrolled content is captured, not
        // just the visible part. The scroll view must therefore have a child.
        ViewGroup headerView = contentViewHolder.getHeaderView();
        ViewGroup scrollView = contentViewHolder.getContentView();
        if (scrollView != null && headerView != null) {
            ShareImgHelper.shareImageWithExtra(activity,
                    headerView, headerView.getWidth(), headerView.getHeight(),
                    scrollView, scrollView.getWidth(), scrollView.getChildAt(0).getMeasuredHeight(), new ShareImgHelper.getPuzzleCallback() {
                        @Override
                        public void onSuccess(final String path) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    GlideLoadUtils.getInstance().glideLoadWithoutCache(activity, path, centerView);
                                    imageReady = true;
                                    progressBar.setVisibility(View.INVISIBLE);
                                }
                            });
                        }

                        @Override
                        public void onFail(String msg) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setVisibility(View.INVISIBLE);
                                }
                            });
                        }
                    });
        }
    }


    //初始化背景图片
    private void initBackground() {
        // Takes a screenshot of the activity window, then blurs it and shows it behind the
        // preview; this runs right after the capture has been started.
        decorBitmap = BitmapUtils.getDecorViewBitmap(activity);  //通过截图获取背景
        //对背景进行模糊处理
        blurredBitmap = BitmapUtils.blurBitmap(activity, decorBitmap, false);

        backgroundView.setImageBitmap(blurredBitmap);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycles the bitmaps whenever the fragment is destroyed, including after a cancel.
        recycleBitmaps();
    }

    /**
     * The null check skips fields that were never filled.
     */
    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    private void recycleBitmaps() {
        recycleBitmap(decorBitmap);
        recycleBitmap(blurredBitmap);
        recycleBitmap(thirdBitmap);
        recycleBitmap(fourthBitmap);
        recycleBitmap(fifthBitmap);
    }


    //界面点击事件
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_cancel:
                // 释放分享图
                if (shareDisposable != null && !shareDisposable.isDisposed()) {
                    shareDisposable.dispose();
                }
                //回收图片
                backgroundView.setImageBitmap(null);
                // The background view was cleared just before this, so it will not try to draw the
                // blurred bitmap after it is recycled.
                recycleBitmaps();
                //拿到上一界面
                FragmentManager fragmentManager = getFragmentManager();
                // Pops the back stack to leave this fragment and return to the previous entry.
                fragmentManager.popBackStack();
                //退回分享事件
                reportCancelEvent();
                FAStatsUtil.reportEvent("share_regular_cancel_click");
                break;
            case R.id.bt_share:
                // Shares the fixed file share.jpg from the external cache directory, with the
                // welcome string as text, through ShareUtils.
                if (imageReady) {
                    //唤起第三方应用进行分享
                    ShareUtils.shareImage(activity, activity.getExternalCacheDir() + File.separator + "share.jpg", activity.getResources().getString(R.string.weather_welcome_info));
                    FAStatsUtil.reportEvent("share_regular_platform_click");
                    reportShareEvent();
                }
                break;
            default:
                break;
        }
    }

    private void reportShareEvent() {
        // Only the daily forecast and air pollen kinds send per-screen share events; the common
        // event was already reported in onClick.
        switch (kind) {
            case DailyForecastDetailActivity:
                StatisticManager.getInstance().onEvent("share_fm_day_dtls_share");
                FAStatsUtil.reportEvent("daily_forecast_share_platform_click");
                break;
            case AirPollenDetailActivity:
                FAStatsUtil.reportEvent("air_detail_share_platform_click");
                StatisticManager.getInstance().onEvent("share_fm_air_condition_share");
                break;
            default:
                break;
        }
    }

    private void reportCancelEvent() {
        // Per-screen cancel events, matching reportShareEvent; other kinds report nothing here.
        switch (kind) {
            case DailyForecastDetailActivity:
                StatisticManager.getInstance().onEvent("share_fm_day_dtls_cancel");
                FAStatsUtil.reportEvent("daily_forecast_share_cancel_click");
                break;
            case AirPollenDetailActivity:
                FAStatsUtil.reportEvent("air_detail_share_cancel_click");
                StatisticManager.getInstance().onEvent("share_fm_air_condition_cancel");
                break;
            default:
                break;
        }
    }

    /**
     * Kind of detail screen hosting the fragment. setupContent and the report methods act only on
     * AirPollenDetailActivity and DailyForecastDetailActivity.
     */
    public enum DETAILACTIVITYKIND {
        AirPollenDetailActivity,
        DailyForecastDetailActivity,
        HourlyForecastDetailActivity,
        WarningDetailActivity
    }


    /**
     * Implemented by the host activity. getContentView supplies the view captured for both image
     * kinds, getHeaderView is used only for the daily forecast image, and getActivityKind selects
     * the kind.
     */
    public interface ShareFragmentInterface {
        ViewGroup getContentView();

        ViewGroup getHeaderView();

        DETAILACTIVITYKIND getActivityKind();
    }


}
