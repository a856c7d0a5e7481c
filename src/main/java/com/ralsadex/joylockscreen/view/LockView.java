/*
 * Builds and drives the lock screen. After inflation it gathers its child views and wires status
 * updaters, the notification list and a set of views that all move with one swipe trip. Touches
 * then go through a small swipe state machine keyed on lockState. At finger-up, a drag either
 * completes SwipeViewChangeTripManager or the bottom SwipeShortcut, or springs it back. When the
 * trip ends, the view either plays its exit animation or switches to the secure unlock view. A
 * pending IUnlockResultCallBack receives one outcome and is then cleared. Event-bus messages
 * install the weather widgets and the news banner, and charging events show the charging view;
 * release() removes these registrations.
 */
package com.ralsadex.joylockscreen.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.CollectionUtils;
import com.ralsadex.joylockscreen.ILockViewCallBack;
import com.ralsadex.joylockscreen.IUnlockCallback;
import com.ralsadex.joylockscreen.IUnlockResultCallBack;
import com.ralsadex.joylockscreen.IWindowCallBack;
import com.ralsadex.joylockscreen.LockApplication;
import com.ralsadex.joylockscreen.LockManager;
import com.ralsadex.joylockscreen.LockScreenFacade;
import com.ralsadex.joylockscreen.R;
import com.ralsadex.joylockscreen.common.eventbus.EventbusCenter;
import com.ralsadex.joylockscreen.common.eventbus.Subscriber;
import com.ralsadex.joylockscreen.notification.LockNotificationListenerService;
import com.ralsadex.joylockscreen.notification.NotificationManager;
import com.ralsadex.joylockscreen.notification.views.MyRecyclerView;
import com.ralsadex.joylockscreen.settings.pictorial.PicChangeEvent;
import com.ralsadex.joylockscreen.statistics.StatisticsUtils;
import com.ralsadex.joylockscreen.utils.AndroidUtil;
import com.ralsadex.joylockscreen.utils.LogUtils;
import com.ralsadex.joylockscreen.utils.SpUtils;
import com.ralsadex.joylockscreen.view.blur.WallpaperProvider;
import com.ralsadex.joylockscreen.view.chargingview.ads.IAdsShowListener;
import com.ralsadex.joylockscreen.view.lock.IViewExitListener;
import com.ralsadex.joylockscreen.view.lock.PictorialViewBuild;
import com.ralsadex.joylockscreen.view.pictorial.IPictorialListener;
import com.ralsadex.joylockscreen.view.recovery.IViewRecovery;
import com.ralsadex.joylockscreen.view.recovery.ViewRecoveryManager;
import com.ralsadex.joylockscreen.view.viewchange.IViewChangeTripListener;
import com.ralsadex.joylockscreen.view.viewchange.SwipeViewChangeTripManager;
import com.ralsadex.joylockscreen.view.viewstate.ILockStateChange;
import com.ralsadex.joylockscreen.view.viewstate.LockState;
import com.ralsadex.joylockscreen.view.viewstate.LockStateChangeManager;
import com.ralsadex.joylockscreen.view.viewupdate.BatteryViewUpdater;
import com.ralsadex.joylockscreen.view.viewupdate.Bluetoothupdater;
import com.ralsadex.joylockscreen.view.viewupdate.ChargingEvent;
import com.ralsadex.joylockscreen.view.viewupdate.GPSUpdater;
import com.ralsadex.joylockscreen.view.viewupdate.HootLinkViewUpdater;
import com.ralsadex.joylockscreen.view.viewupdate.IViewUpdate;
import com.ralsadex.joylockscreen.view.viewupdate.MobileUpdater;
import com.ralsadex.joylockscreen.view.viewupdate.PromptUpdater;
import com.ralsadex.joylockscreen.view.viewupdate.TimeDateUpdater;
import com.ralsadex.joylockscreen.view.viewupdate.ViewUpdateManager;
import com.ralsadex.joylockscreen.view.viewupdate.WifiViewUpdater;
import com.ralsadex.joylockscreen.view.wallpaper.HootLinkView;
import com.ralsadex.joylockscreen.wallpaper.LockViewMsg;
import com.ralsadex.joylockscreen.wallpaper.PictorialUpdater;
import com.ralsadex.joylockscreen.wallpaper.dao.PictorialDataManager;
import com.ralsadex.lockscreen.statistics.ReportData;
import com.ralsadex.lockscreen.statistics.StatisticsWrapper;
import com.ralsalia.cloudconfig.config.CloudsConfigManager;
import com.ralsalia.cloudconfig.module.TaboolaTopNewsConfig;
import com.ralsalia.library.banner.RecyclerViewBannerBase;
import com.ralsalia.news.manager.INews;
import com.ralsalia.news.manager.TopNewsManager;
import com.ralsalia.news.module.NewsItem;
import com.ralsalia.news.view.NewsRecycleAdapter;
import com.ralsalia.spacebase.stats.StatisticManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as an event-bus subscriber for LockViewMsg, as the touch blocker for child views, as the
 * exit and pictorial listener for added views, and as a listener for lock state changes.
 */
public class LockView extends FrameLayout implements Subscriber<LockViewMsg>, IDisallowIntercept, IViewExitListener,
        IPictorialListener, IViewRecovery, ILockStateChange {

    private HeaderView lockHeader;
    private FrameLayout lockViewContent;
    private FrameLayout lockNormalContent;

    private KeyguardBottomAreaView keyguardBottomArea;
    private LockShapeView shortcutShapeView;
    private WeatherContainer weatherContainer;
    private WeatherContainer weatherContainerCenter;
    private TimeAndAdsView timeAndAdsView;
    private GPSView gpsView;

    private SwipeViewChangeTripManager swipeViewChangeTripManager = new SwipeViewChangeTripManager();
    private SwipeShortcut swipeShortcut = new SwipeShortcut();

    /**
     * Per-gesture drag flags, cleared on every ACTION_DOWN in onInterceptTouchEvent; downSwipe and
     * upSwipe record which direction started the drag.
     */
    private boolean dragging;
    private boolean downSwipe;
    private boolean upSwipe;

    /**
     * Offsets from downPos to the current pointer, downPos minus current, so deltaY is positive
     * when the finger has moved up.
     */
    private float deltaX;
    private float deltaY;

    private int touchSlop;

    /**
     * Obtained lazily by trackVelocity for each gesture and recycled on ACTION_UP or
     * ACTION_CANCEL, so it never carries samples from one gesture into the next.
     */
    private VelocityTracker velocityTracker;
    private int maxFlingVelocity;
    private int minFlingVelocity;
    /**
     * Set false when the latest move went back against the gesture's starting direction; reset to
     * true on each ACTION_DOWN in dispatchTouchEvent.
     */
    private boolean swipeDirectionValid = true;
    /**
     * True when the drag began in the bottom shortcut zone; swipeShortcut then handles finger-up
     * and the main trip gets no progress.
     */
    private boolean shortcutSwipe;

    private boolean leftSwipe;
    private boolean rightSwipe;

    /**
     * Holds what settingEntryView.collapse() returned on the last ACTION_DOWN; if it is true, the
     * next tap only clears this flag instead of reaching the pictorial view.
     */
    private boolean settingEntryVisible;
    /**
     * Set by the first global layout; resetToLock does nothing until then.
     */
    private boolean laidOut;
    private boolean demonstration;

    private LockStateChangeManager lockStateChangeManager;

    /**
     * Pending unlock request; every outcome path calls exactly one of its methods and then nulls
     * it, so each request is answered at most once.
     */
    private IUnlockResultCallBack unlockCallback;
    private boolean unlockFinished;

    private ViewUpdateManager viewUpdateManager;

    private TimeDateUpdater timeDateUpdater;
    private BatteryViewUpdater batteryViewUpdater;
    private HootLinkViewUpdater hootLinkViewUpdater;

    /**
     * startPos keeps the ACTION_DOWN point for the shortcut-zone test, while downPos.rawY is
     * shifted during trip animations so that deltas restart from there.
     */
    private MotionEventPos startPos;
    private MotionEventPos downPos;
    /**
     * Set through disallowIntercept by a child view and cleared on each ACTION_DOWN; while set,
     * onInterceptTouchEvent never takes the gesture.
     */
    private boolean touchBlocked;

    private UnLockView unLockView;
    private FrameLayout backgroundLayer;
    private IWindowCallBack windowCallBack;

    private VolumeView volumeView;
    private PromptView promptView;
    private WallpaperShadeView wallpaperShadeView;
    private HootLinkView hootLinkView;

    private ChargingView chargingView;
    private ViewStub chargingViewStub;
    private PictorialSymbolView pictorialSymbolView;
    private LockState lockState;
    /**
     * Static so the static nested SwipeShortcut can call collapse(); it holds the view found by
     * the most recently inflated LockView.
     */
    private static SettingEntryView settingEntryView;

    private LockScreenFrameLayout frameLayoutLeft;

    public LockScreenFrameLayout getFrameLayoutLeft() {
        return frameLayoutLeft;
    }


    /**
     * Time at which the MORE state was entered; 0 means there is no open interval to report.
     */
    private int moreStateStartTime = 0;
    private LockScreenNewsBannerView newsBannerView;

    /**
     * Set on each ACTION_DOWN; the trip's onEnd reports the time elapsed since then, in whole
     * seconds.
     */
    private int swipeStartTime = 0;
    private PictorialViewBuild pictorialViewBuild = new PictorialViewBuild(); // 写真功能构建对象
    private PictorialUpdater pictorialUpdater = PictorialUpdater.getInstance();  //写真数据

    /**
     * Cleared by removeOverlayViews.
     */
    private List<View> addedViews = new ArrayList<>(2); //添加到LockView的View集合

    /**
     * Only inflation goes through here; all setup waits for onFinishInflate, because the children
     * do not exist before then.
     */
    public LockView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public HeaderView getLockHeader() {
        return lockHeader;
    }

    public UnLockView getUnLockView() {
        return unLockView;
    }

    public void setLockCallBack(IWindowCallBack callBack) {
        this.windowCallBack = callBack;
    }

    /**
     * Order matters here. batteryViewUpdater and notificationManager must exist before
     * setupUpdaters reads them, and findViews must run before setupUpdaters and before unLockView
     * is used below.
     */
    private void initialize() {
        batteryViewUpdater = LockManager.getInstance().getBatteryViewUpdater();

        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        maxFlingVelocity = ViewConfiguration.getMaximumFlingVelocity();
        minFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();

        viewUpdateManager = new ViewUpdateManager();

        ViewRecoveryManager.getInstance().register(this);
        lockStateChangeManager = new LockStateChangeManager();
        MyRecyclerView recyclerView = (MyRecyclerView) findViewById(R.id.lock_notification_recycler_view);
        notificationManager = new NotificationManager(getContext(), recyclerView);
        notificationManager.setDisallowIntercept(this);

        findViews();
        setupUpdaters();
        startViewUpdates();

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        // Marks the view as laid out after the first layout pass. The listener removes itself only
        // on API 16 and above; below that it stays registered and keeps setting the same true
        // value.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                laidOut = true;
                if (AndroidUtil.isSdkAtLeast(16)) {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        // Wallpaper backdrop layer. On ACTION_DOWN it asks its ancestors, this LockView included,
        // not to intercept, so touches on it are not turned into swipes.
        backgroundLayer = new FrameLayout(getContext()) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    requestDisallowInterceptTouchEvent(true);
                }
                return super.dispatchTouchEvent(ev);
            }
        };
        // The wallpaper view sits at index 0 and the translucent black view at index 1, drawn over
        // it.
        backgroundLayer.addView(new AppWallViewBg(getContext()), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        View blackAlphaView = new View(getContext());
        blackAlphaView.setBackgroundColor(getResources().getColor(R.color.black_alpha));
        backgroundLayer.addView(blackAlphaView, 1, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // onStart returns the state to NORMAL and cancels any pending unlock request. onEnd either
        // plays the exit animation when the unlock view is not secure, or switches to
        // LOCK_STATE_UNLOCK so the secure unlock can be shown.
        swipeViewChangeTripManager.setTripListener(new IViewChangeTripListener() {
            @Override
            public void onStart() {
                lockState = LockState.LOCK_STATE_NORMAL;
                updateLockState();
                LogUtils.d("0901", "onStart()");
                if (unlockCallback != null) {
                    unlockCallback.onUnlockCancel();
                    unlockCallback = null;
                }
            }

            @Override
            public void onEnd() {
                if (!unLockView.isSecure()) {
                    playUnlockAnimation();
                } else {
                    lockState = LockState.LOCK_STATE_UNLOCK;
                    updateLockState();
                }
                LogUtils.d("0901", "onEnd()");
                //item拖动切换动画结束，刷新写真数据
                EventbusCenter.getInstance().post(new PicChangeEvent(3));
                // Elapsed milliseconds since ACTION_DOWN, reported in whole seconds: for example,
                // 2500 ms is reported as 2.
                int unlockTime = (int) System.currentTimeMillis() - swipeStartTime;
                StatisticsWrapper.getInstance().onEvent(null, ReportData.SWIPE_UNLOCK_TIME, null, unlockTime / 1000);
            }
        });

        // Feedback from the unlock view. onUnlock plays the exit animation, onCancel rewinds the
        // trip and cancels the pending request, and onLock switches to LOCK_STATE_LOCK and reports
        // onLockShown.
        unLockView.setLockViewCallBack(new ILockViewCallBack() {
            @Override
            public void onUnlock() {
                playUnlockAnimation();
            }

            @Override
            public void onCancel() {
                swipeViewChangeTripManager.cancel();
                if (unlockCallback != null) {
                    unlockCallback.onUnlockCancel();
                    unlockCallback = null;
                }
            }

            @Override
            public void onLock() {
                lockState = LockState.LOCK_STATE_LOCK;
                updateLockState();
                if (unlockCallback != null) {
                    unlockCallback.onLockShown();
                    unlockCallback = null;
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Animates lockViewContent out. Only when the animation ends is the unlock reported, the
     * window callback told, the state set to UNLOCKED and the pending request completed.
     * windowCallBack must be set through setLockCallBack before this runs.
     */
    private void playUnlockAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.lock_anim_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (SpUtils.isUnlockReportEnabled(LockApplication.getAppContext())) {
                    StatisticsUtils.reportUnlock(LockApplication.getAppContext());
                }
                windowCallBack.onUnlocked();
                lockState = LockState.LOCK_STATE_UNLOCKED;
                updateLockState();
                onUnlockFinished();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        lockViewContent.startAnimation(animation);
    }

    /**
     * Completes the pending request, if there is one, with success and clears it.
     */
    private void onUnlockFinished() {
        unlockFinished = true;
        if (unlockCallback != null) {
            unlockCallback.onUnlockSuccess();
            unlockCallback = null;
        }
    }

    /**
     * Forwards the flag to the bottom area; onLockStateChanged also reads it when the state
     * returns to NORMAL.
     */
    public void setDemonstration(boolean demonstration) {
        this.demonstration = demonstration;
        keyguardBottomArea.setDemonstration(demonstration);
    }

    /**
     * Every key event is handed only to volumeView, so children never see key events and the
     * result is whatever volumeView returns.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return volumeView.handleKeyEvent(event);
    }

    /**
     * Work on ACTION_DOWN is split around the children's dispatch. Per-gesture flags are reset and
     * the notification manager is told before children see the event. Afterwards the setting entry
     * is collapsed and an outside touch is reported, unless MyImageView consumed the touch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchBlocked = false;
            swipeDirectionValid = true;
            if (notificationManager != null) {
                notificationManager.onTouchDown();
            }
        }

        boolean handled = super.dispatchTouchEvent(ev);

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            settingEntryVisible = settingEntryView.collapse();
        }

        if (ev.getAction() == MotionEvent.ACTION_DOWN && notificationManager != null) {
            notificationManager.setTouchHandled(false);
            // 触摸已被MyImageView消费时只清除标记
            if (MyImageView.touchConsumed) {
                MyImageView.touchConsumed = false;
            } else {
                notificationManager.onOutsideTouch();
            }
        }

        return handled;
    }

    /**
     * Notifies every registered state listener, then adjusts the wallpaper shade. Entering MORE
     * stamps the time, and the next NORMAL reports the seconds spent there: for example, 12400 ms
     * is reported as 12. The other states leave the shade and the timer as they are.
     */
    private void updateLockState() {
        lockStateChangeManager.notifyStateChange(lockState);

        if (lockState == LockState.LOCK_STATE_NORMAL) {
            wallpaperShadeView.setLock(false);
            if (moreStateStartTime != 0) {
                int host = (int) System.currentTimeMillis() - moreStateStartTime;
                StatisticsWrapper.getInstance().onEvent(null, ReportData.PAGE_NEWS_LAYOUT_DURATION, null, host / 1000);
                moreStateStartTime = 0;
            }
        } else if (lockState == LockState.LOCK_STATE_MORE) {
            wallpaperShadeView.setLock(true);
            moreStateStartTime = (int) System.currentTimeMillis();
        }
    }

    private void startViewUpdates() {
        viewUpdateManager.start();
    }

    /**
     * Before the first layout this does nothing. After it, the trip is rewound, the shortcut is
     * animated closed and the overlay views are removed.
     */
    public void resetToLock() {
        if (laidOut) {
            swipeViewChangeTripManager.resetTrip();
            swipeShortcut.reset(true);
            removeOverlayViews();
        }
    }

    public void showShortcut() {
        swipeShortcut.reset(true);
    }

    /**
     * Replaces any earlier pending callback without notifying it, then resets to the lock
     * position; the new callback later gets one of success, cancel or lock-shown.
     */
    public void requestUnlock(IUnlockResultCallBack callback) {
        this.unlockCallback = callback;
        resetToLock();
    }

    /**
     * newsBannerView must be found before loadTopNewsConfig runs, because that method hands a
     * matching config to the banner.
     */
    private void findViews() {
        lockHeader = (HeaderView) findViewById(R.id.lock_head);
        unLockView = (UnLockView) findViewById(R.id.unlockview);
        keyguardBottomArea = (KeyguardBottomAreaView) findViewById(R.id.keyguard_bottom_area);

        weatherContainer = (WeatherContainer) findViewById(R.id.weather_view);
        weatherContainerCenter = (WeatherContainer) findViewById(R.id.weather_view_center);
        newsBannerView = (LockScreenNewsBannerView) findViewById(R.id.bannerNews);
        taboolaTopNewsConfig = loadTopNewsConfig();

        gpsView = (GPSView) findViewById(R.id.gps_view);


        lockViewContent = (FrameLayout) findViewById(R.id.lockview_content);

        frameLayoutLeft = (LockScreenFrameLayout) findViewById(R.id.frame_left);

        lockNormalContent = (FrameLayout) findViewById(R.id.lock_normal_content);
        chargingViewStub = (ViewStub) findViewById(R.id.vs_chargingview);

        shortcutShapeView = (LockShapeView) findViewById(R.id.shortcutshapeview);

        pictorialSymbolView = (PictorialSymbolView) findViewById(R.id.pictorialsymbolview);
        settingEntryView = (SettingEntryView)findViewById(R.id.setting_view);

    }

    private TaboolaTopNewsConfig taboolaTopNewsConfig;

    /**
     * Returns the first non-null cloud config whose position is "lockscreen" and passes it to the
     * banner. If the list is empty or nothing matches, it returns DEFAULT, which is not passed to
     * the banner.
     */
    private TaboolaTopNewsConfig loadTopNewsConfig() {
        TaboolaTopNewsConfig taboolaTopNewsConfig = null;
        List<TaboolaTopNewsConfig> topNewsConfigs = CloudsConfigManager
                .getInstance().getAdvancedConfigs("topnews_config",
                        TaboolaTopNewsConfig.class);
        if (!CollectionUtils.isEmpty(topNewsConfigs)) {
            for (TaboolaTopNewsConfig config : topNewsConfigs) {
                if (config != null && !TextUtils.isEmpty(config.getPosition()) && "lockscreen".equals(config.getPosition())) {
                    taboolaTopNewsConfig = config;
                    newsBannerView.setTaboolaTopNewsConfig(taboolaTopNewsConfig);
                    return taboolaTopNewsConfig;
                }
            }
        }
        return TaboolaTopNewsConfig.DEFAULT;
    }

    private void setupUpdaters() {

        // Registers for LockViewMsg and then re-posts any message the facade still holds, so a
        // message sent before this view existed can still reach onEvent.
        EventbusCenter.getInstance().register(LockViewMsg.class, this);
        if (LockScreenFacade.getInstance().getViewMsg() != null) {
            EventbusCenter.getInstance().post(LockScreenFacade.getInstance().getViewMsg());
        }
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });
        // updaters
        TimeDateView timeDateView;

        BluetoothView bluetoothView = (BluetoothView) findViewById(R.id.bluetooth);

        BatteryViewListener batteryView = (BatteryViewListener) findViewById(R.id.battery);

        WifiView wifiView = (WifiView) findViewById(R.id.wifiview);

        timeAndAdsView = (TimeAndAdsView) findViewById(R.id.time_and_adsview);
        timeDateView = timeAndAdsView.getTimeDateView();
        volumeView = (VolumeView) findViewById(R.id.volume);
        MobileView mobileView = (MobileView) findViewById(R.id.mobile);
        promptView = (PromptView) findViewById(R.id.prompt);

        wallpaperShadeView = (WallpaperShadeView) findViewById(R.id.wallpapershade);

        // One battery updater feeds both the battery icon and the time-and-ads view, and the same
        // instance is given to both views as their battery state.
        batteryViewUpdater.addViews(batteryView);
        batteryViewUpdater.addViews(timeAndAdsView, timeAndAdsView.getBatteryUpdateInfo());

        hootLinkView = (HootLinkView) findViewById(R.id.hoot_link_view);
        hootLinkViewUpdater = new HootLinkViewUpdater(hootLinkView);

        timeDateView.setBatteryState(batteryViewUpdater);
        timeAndAdsView.setBatteryState(batteryViewUpdater);

        // Every updater added here starts together when initialize calls startViewUpdates, and
        // stops together in release().
        viewUpdateManager.add(new Bluetoothupdater(bluetoothView));
        viewUpdateManager.add(batteryViewUpdater);
        viewUpdateManager.add(new WifiViewUpdater(wifiView));
        viewUpdateManager.add(hootLinkViewUpdater);
        addTimeDateUpdater(timeDateView);
        viewUpdateManager.add(new MobileUpdater(mobileView));
        viewUpdateManager.add(new PromptUpdater(promptView), new GPSUpdater(gpsView));

        // view changers
        swipeViewChangeTripManager.addViewChanges(
                lockHeader,
                keyguardBottomArea,
                unLockView,
                notificationManager.getViewChange(),
                promptView,
                wallpaperShadeView.getUpDownViewChange(),
                timeAndAdsView,
                pictorialSymbolView,
                weatherContainer,
                settingEntryView,
                hootLinkView,
                weatherContainerCenter,
                newsBannerView
        );

        // The notification manager and the unlock view receive every state change that
        // updateLockState broadcasts.
        lockStateChangeManager.register(notificationManager, unLockView);
        timeAndAdsView.setNotificationViewChange(notificationManager.getViewChange());

        // view state changers
        shortcutShapeView.setStateResets(swipeShortcut);
        EventbusCenter.getInstance().register(ChargingEvent.class, chargingEventSubscriber);
        // Requires notificationManager, which initialize creates before calling this method.
        setAdsShowListeners(timeAndAdsView, pictorialSymbolView);
        //写真状态监听
        pictorialSymbolView.setPictorialListener(this);
    }

    /**
     * Creates the single TimeDateUpdater on first use and adds each given view to it.
     */
    private void addTimeDateUpdater(IViewUpdate<Object> updater) {
        if (timeDateUpdater == null) {
            timeDateUpdater = new TimeDateUpdater();
        }
        timeDateUpdater.addViews(updater);
        viewUpdateManager.add(timeDateUpdater);
    }

    /**
     * Children exist only after inflation, so all wiring starts here.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initialize();
    }

    /**
     * ACTION_DOWN resets the per-gesture state and records where and when the touch began. On
     * ACTION_MOVE the gesture is taken once it passes the slop in the direction allowed by the
     * state: up in NORMAL, down in UNLOCK or LOCK. For example, with a slop of 24, a down at
     * y=1500 and a move to 1470 give deltaY=30, so the gesture is taken in NORMAL; children then
     * get ACTION_CANCEL.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                deltaY = 0;
                deltaX = 0;
                shortcutSwipe = false;
                dragging = false;
                downSwipe = false;
                upSwipe = false;
                leftSwipe = false;
                rightSwipe = false;
                downPos = new MotionEventPos(ev.getRawX(), ev.getRawY());
                startPos = new MotionEventPos(ev.getRawX(), ev.getRawY());
                swipeStartTime = (int) System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                deltaY = downPos.rawY - ev.getRawY();
                deltaX = downPos.rawX - ev.getRawX();
                if (!touchBlocked && ((lockState == LockState.LOCK_STATE_NORMAL && deltaY > touchSlop)
                        || ((lockState == LockState.LOCK_STATE_UNLOCK
                        || lockState == LockState.LOCK_STATE_LOCK)
                        && (-deltaY) > touchSlop))) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Feeds each event to a tracker that is created lazily once per gesture.
     */
    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * An ACTION_DOWN in any state but UNLOCKED while no trip is animating returns true at once,
     * skipping super, so this view keeps receiving the gesture. Otherwise the value returned is
     * super.onTouchEvent's result.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = true;
        trackVelocity(ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (lockState != LockState.LOCK_STATE_UNLOCKED
                        && !swipeViewChangeTripManager.isAnimating()
                        && !swipeViewChangeTripManager.isAnimating()) {
                    return handled;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaNewY;
                // While the trip animates, the down point follows the finger, so no progress is
                // applied and deltas start from here once the animation stops.
                if (swipeViewChangeTripManager.isAnimating()) {
                    downPos.rawY = ev.getRawY();
                    return handled;
                }

                deltaNewY = downPos.rawY - ev.getRawY();
                // A move back against the drag's starting direction marks it invalid; a move
                // forward again makes it valid. The horizontal check below applies the same rule
                // to leftSwipe and rightSwipe.
                if (downSwipe || upSwipe) {
                    if ((deltaNewY < deltaY && downSwipe) || (deltaNewY > deltaY && upSwipe)) {
                        swipeDirectionValid = false;
                    } else {
                        swipeDirectionValid = true;
                    }
                }
                deltaY = deltaNewY;

                float deltaNewX = downPos.rawX - ev.getRawX();
                if ((leftSwipe || rightSwipe)) {
                    if ((deltaNewX > deltaX && leftSwipe)
                            || (deltaNewX < deltaX && rightSwipe)) {
                        swipeDirectionValid = false;
                    } else {
                        swipeDirectionValid = true;
                    }
                }
                deltaX = deltaNewX;

                // The first crossing of the slop fixes the drag direction for the rest of the
                // gesture; the shortcut-zone test uses the ACTION_DOWN position, not the current
                // one.
                if (!dragging) {
                    if (lockState == LockState.LOCK_STATE_NORMAL
                            && deltaY > touchSlop) {
                        if (isInShortcutZone(startPos.rawY)) {
                            shortcutSwipe = true;
                            promptView.setVisibility(GONE);
                        }
                        dragging = true;
                        downSwipe = true;
                    } else if ((lockState == LockState.LOCK_STATE_UNLOCK
                            || lockState == LockState.LOCK_STATE_LOCK)
                            && (-deltaY) > touchSlop) {
                        dragging = true;
                        upSwipe = true;
                    }
                }

                // Progress is the travel as a fraction of the real screen height: for example,
                // deltaY=480 on a 2400 px screen gives 0.2.
                if (dragging) {
                    if (downSwipe) {
                        if (!shortcutSwipe) {
                            swipeViewChangeTripManager.setProgress(deltaY / AndroidUtil.getRealScreenHeight());
                        }
                    } else if (upSwipe) {
                        swipeViewChangeTripManager.setProgress(-deltaY / AndroidUtil.getRealScreenHeight());
                    }
                }
                break;
            // Velocity is in pixels per second, capped at maxFlingVelocity. Completion needs all
            // four conditions: speed above the minimum, more vertical than horizontal speed,
            // travel above 6 slops (144 px for a slop of 24) and a valid direction. Anything less
            // springs back. A non-drag release is a tap.
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    if (isSwiping()) {
                        if (Math.abs(velocityTracker.getYVelocity()) > minFlingVelocity
                                && isVerticalFling(velocityTracker.getYVelocity(), velocityTracker.getXVelocity()) &&
                                Math.abs(deltaY) > 6 * touchSlop
                                && swipeDirectionValid) {
                            if (shortcutSwipe) {
                                swipeShortcut.complete();
                            } else {
                                swipeViewChangeTripManager.complete();
                            }
                        } else {
                            if (shortcutSwipe) {
                                swipeShortcut.springBack();
                            } else {
                                swipeViewChangeTripManager.springBack();
                            }
                        }
                    }
                } else {
                    if (settingEntryVisible) {
                        settingEntryVisible = false;
                    } else if (lockState == LockState.LOCK_STATE_NORMAL) {
                        pictorialSymbolView.onTap();
                    }
                }
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                break;
        }

        handled = super.onTouchEvent(ev);

        return handled;
    }

    /**
     * Equal vertical and horizontal speeds do not count as a vertical fling.
     */
    private boolean isVerticalFling(float yVeolocity, float xVelocity) {
        return Math.abs(yVeolocity) > Math.abs(xVelocity);
    }

    private NotificationManager notificationManager;

    /**
     * Refreshes the wallpaper and the linked view unless wallpaper updates are disabled, then
     * tells the time-and-ads view.
     */
    public void notifyScreenOn() {
        LogUtils.d("jdoe", "LockView notifyScreenOn()");

        if (!SpUtils.isWallpaperUpdateDisabled()) {
            WallpaperProvider.getInstance().refreshWallpaper();
            hootLinkViewUpdater.refreshView();
        }
        timeAndAdsView.onScreenOn();
        onScreenOnComplete();
    }

    private void onScreenOnComplete() {
    }

    /**
     * Prepares the next screen-on. It may request more pictorial data and update the wallpaper,
     * then removes overlays and closes the shortcut and the pictorial symbol so the screen comes
     * back in the plain lock position.
     */
    public void notifyScreenOff() {
        LogUtils.info("jdoe", "LockView notifyScreenOff()");

        LogUtils.info("jdoe", "PictorialDataManager.getInstance().getList().size()" + PictorialDataManager.getInstance().getPictorialList().size());

        if (PictorialDataManager.getInstance().getPictorialList().size() == 3) {
            PictorialDataManager.getInstance().requestNetworkData();
        }
        if (!SpUtils.isWallpaperUpdateDisabled()) {
            pictorialUpdater.checkAndUpdate();
        }

        removeOverlayViews();
        swipeShortcut.reset(true);
        pictorialSymbolView.reset();
    }

    /**
     * Removes the wallpaper backdrop and every added view. Removing a view that is not a child has
     * no effect, so this is safe to call repeatedly.
     */
    private void removeOverlayViews() {
        removeView(backgroundLayer);

        for (View view: addedViews) {
            removeView(view);
        }
        addedViews.clear();
    }

    private boolean isSwiping() {
        return downSwipe || upSwipe;
    }
    /**
     * True within two slops of the bottom edge: for example, with a height of 2400 and a slop of
     * 24, this is y greater than 2352.
     */
    private boolean isInShortcutZone(float y) {
        return y > AndroidUtil.getRealScreenHeight() - 2 * touchSlop;
    }

    /**
     * Repeated states are ignored. Returning to NORMAL settles both trips, makes the content
     * visible again after the exit animation and resets the unlock view before the change is
     * broadcast.
     */
    @Override
    public void onLockStateChanged(LockState lockState) {
        if (this.lockState == lockState) {
            return;
        }

        this.lockState = lockState;

        if (lockState == LockState.LOCK_STATE_NORMAL) {
            if (demonstration) {
                AnimationUtils.loadAnimation(getContext(), R.anim.lock_anim_in);
            }
            swipeViewChangeTripManager.settle(true);
            swipeShortcut.settle(true);
            if (lockViewContent != null)
                lockViewContent.setVisibility(VISIBLE);
            if (unLockView != null) {
                unLockView.reset();
            }
        }
        updateLockState();

    }

    /**
     * Blocks interception only for the current gesture; dispatchTouchEvent clears the flag on the
     * next ACTION_DOWN.
     */
    @Override
    public void disallowIntercept() {
        touchBlocked = true;
    }

    /**
     * Mutable raw screen coordinates, so downPos can be shifted while a trip animates.
     */
    private static class MotionEventPos {
        private float rawX;
        private float rawY;

        private MotionEventPos(float x, float y) {
            this.rawX = x;
            this.rawY = y;
        }

    }

    /**
     * A shorter trip for the bottom shortcut area. It uses settle(false) for the opened state and
     * settle(true) for closed, and measures how long the shortcut stays open.
     */
    private static class SwipeShortcut extends SwipeViewChangeTripManager
            implements IViewStateReset {
        private boolean shortcutAccessed;
        private int shortcutStartTime = 0;

        /**
         * Collapses the setting entry first, then closes the shortcut either animated or
         * immediately.
         */
        @Override
        public void reset(boolean animate) {
            settingEntryView.collapse();
            if (animate) {
                settle(true);
            } else {
                cancel();
            }
        }

        @Override
        public int getMaxDuration() {
            return 300;
        }

        @Override
        public int getMinDuration() {
            return 100;
        }

        /**
         * Opening stamps the time and reports the access. The next close reports the whole seconds
         * it stayed open: for example, 4200 ms is reported as 4. Closing without an earlier open
         * reports nothing.
         */
        @Override
        public void settle(boolean settle) {
            super.settle(settle);

            if (!settle) {
                shortcutAccessed = true;
                shortcutStartTime = (int) System.currentTimeMillis();
                StatisticsWrapper.getInstance().onEvent(null, ReportData.ACCESS_SHORTCUT);
            } else {
                if (shortcutAccessed) {
                    shortcutAccessed = false;
                    if (shortcutStartTime != 0) {
                        int host = (int) System.currentTimeMillis() - shortcutStartTime;
                        StatisticsWrapper.getInstance().onEvent(null, ReportData.PAGE_SHORTCUT, null, host / 1000);
                    }
                }
            }
        }
    }

    /**
     * Stops the updaters, stops receiving LockViewMsg, ChargingEvent and the notification listener's
     * changes and empties both weather containers.
     */
    @Override
    public void release() {
        viewUpdateManager.stop();
        EventbusCenter.getInstance().unregister(LockViewMsg.class, this);
        EventbusCenter.getInstance().unregister(ChargingEvent.class, chargingEventSubscriber);
        EventbusCenter.getInstance().unregister(LockNotificationListenerService.class, notificationManager);
        weatherContainer.removeAllViews();
        weatherContainerCenter.removeAllViews();
    }

    /**
     * The same updater that drives the battery views and the charging view.
     */
    public IBatteryState getBatteryState() {
        return batteryViewUpdater;
    }

    /**
     * Does nothing before initialize has created notificationManager.
     */
    public void setAdsShowListeners(IAdsShowListener... listeners) {
        if (notificationManager != null) {
            notificationManager.setAdsShowListeners(listeners);
        }
    }

    /**
     * Type 100 installs the widgets and clears the facade's stored message, so it is not replayed
     * later. Type 101 applies the argument as the visibility of both containers, but only while
     * the bottom-area phone entry is disabled, which updateWeatherWidgets does when it installs
     * widgets. Type 102 refreshes the banner. Null messages and other types are ignored.
     */
    @Override
    public void onEvent(LockViewMsg msg) {
        if (msg != null && msg.getMsgType() == 100) {
            updateWeatherWidgets(msg.firstView, msg.secondView, msg.unlockCallback);
            LockScreenFacade.getInstance().clearViewMsg();
        } else if (msg != null && msg.getMsgType() == 101) {
            if (!keyguardBottomArea.getPhoneEnable()) {
                weatherContainer.setVisibility(msg.getMsgArg());
                weatherContainerCenter.setVisibility(msg.getMsgArg());
            }
        } else if (msg != null && msg.getMsgType() == 102) {
            updateNewsBannerVisibility();
        }
    }

    private void updateNewsBannerVisibility() {
        boolean showWeather = LockScreenFacade.getInstance().isWeatherAppAvailable();
        newsBannerView.setVisibility(showWeather ? VISIBLE : GONE);
    }

    /**
     * Loads news asynchronously only when the weather app is available; otherwise the banner is
     * hidden at once. On success the banner is shown and filled, and a click first requests an
     * unlock and then unlocks to the item's URL. Clicks do nothing when callback is null, and an
     * error is only logged.
     */
    private void loadTopNews(final IUnlockCallback callback) {
        if (LockScreenFacade.getInstance().isWeatherAppAvailable()) {
            TopNewsManager<NewsItem> manager = new TopNewsManager<>();
            manager.setConfig("Editorial Topnews LockScreen");
            manager.loadNews(new INews.CallBack<NewsItem>() {
                @Override
                public void onSuccess(final List<NewsItem> list) {
                    if (newsBannerView != null) {
                        newsBannerView.setVisibility(VISIBLE);
                        if (taboolaTopNewsConfig != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("iconstyle", taboolaTopNewsConfig.getIconstyle());
                            StatisticManager.getInstance().logEvent("topnews_lockscreen_show", bundle);
                        }
                        newsBannerView.setData(list, new RecyclerViewBannerBase.OnBannerItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                final String finalUrl = NewsRecycleAdapter.stripQuotes(list.get(position).getUrl());

                                if (callback != null) {
                                    LockManager.getInstance().requestUnlock(new IUnlockResultCallBack() {
                                        @Override
                                        public void onUnlockSuccess() {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("url", finalUrl);
                                            callback.unlockTo("com.ralsadex.joylockscreen.action.ACTION_UNLOCK_TO_NEWS", bundle);
                                        }

                                        @Override
                                        public void onLockShown() {

                                        }

                                        @Override
                                        public void onUnlockCancel() {

                                        }
                                    });
                                }
                            }
                        });
                        newsBannerView.setVisibility(View.VISIBLE);
                        newsBannerView.setAutoPlaying(true);
                    }
                }

                @Override
                public void onError(String msg) {
                    LogUtils.error("LockViewNews", "fail " + msg);
                }
            });
        } else {
            newsBannerView.setVisibility(GONE);
        }
    }

    /**
     * A non-null view replaces both containers' contents and disables the phone shortcut;
     * viewCenter must then be non-null as well. One listener serves both widgets, requesting an
     * unlock and then unlocking to the weather screen. A null view empties and hides both
     * containers and re-enables the phone shortcut.
     */
    private void updateWeatherWidgets(View view, View viewCenter, final IUnlockCallback callback) {
        loadTopNews(callback);
        if (view != null) {
            keyguardBottomArea.setPhoneEnable(false);
            weatherContainer.setVisibility(View.VISIBLE);
            weatherContainer.removeAllViews();
            weatherContainer.addView(view);
            weatherContainerCenter.setVisibility(VISIBLE);
            weatherContainerCenter.removeAllViews();
            weatherContainerCenter.addView(viewCenter);

            if (callback != null) {
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsWrapper.getInstance().onEvent(null, ReportData.LOCK_SCREEN_CLICK_WEATHER_WIDGET);
                        LockManager.getInstance().requestUnlock(new IUnlockResultCallBack() {
                            @Override
                            public void onUnlockSuccess() {
                                callback.unlockTo("com.ralsadex.joylockscreen.action.ACTION_UNLOCK_TO_WEATHER", null);
                                StatisticsWrapper.getInstance().onEvent(null, ReportData.CLICK_WEATHER_WIDGET_UNLOCK_SUCCESS);
                                Bundle bundle = new Bundle();
                                bundle.putString("FROM", "lock_screen");
                                StatisticManager.getInstance().logEvent("home_pv", bundle);
                            }

                            @Override
                            public void onLockShown() {

                            }

                            @Override
                            public void onUnlockCancel() {

                            }
                        });
                    }
                };
                view.setOnClickListener(onClickListener);
                viewCenter.setOnClickListener(onClickListener);
            }

        } else {
            keyguardBottomArea.setPhoneEnable(true);
            weatherContainer.removeAllViews();
            weatherContainer.setVisibility(View.GONE);
            weatherContainerCenter.removeAllViews();
            weatherContainerCenter.setVisibility(GONE);
        }
    }

    /**
     * A ViewStub inflates only once; each later event shows the inflated view again. Any exception
     * is swallowed.
     */
    private Subscriber<ChargingEvent> chargingEventSubscriber = new Subscriber<ChargingEvent>() {
        @Override
        public void onEvent(ChargingEvent chargingEvent) {
            try {
                if (SpUtils.isChargingViewEnabled()) {
                    if (chargingView == null) {
                        chargingView = (ChargingView) chargingViewStub.inflate();
                        chargingView.setDisallowIntercept(LockView.this);
                        chargingView.setBatteryState(batteryViewUpdater);
                    }
                    chargingView.show();
                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * The built view reports its exit and pictorial events back to this view; it is tracked so
     * that removeOverlayViews can remove it later.
     */
    @Override
    public void showPictorial() { //添加写真的View
        View pictorialView = pictorialViewBuild.build(getContext(), this, this);
        addView(pictorialView);
        addedViews.add(pictorialView);
        StatisticsWrapper.getInstance().onEvent(null, ReportData.ENTER_PICTORIAL_SUCCESS);
    }

    /**
     * The removed view stays in addedViews until removeOverlayViews clears the list; removing it
     * again there has no effect.
     */
    @Override
    public void onViewExit(View remove) {  //移除退出的View
        removeView(remove);
    }
}
