/*
 * Rotates the lock-screen wallpaper through the provider's picture list. A lazily created
 * singleton loads the list and the saved index, and listens for provider changes. Each step lowers
 * the index, wraps below zero to the last entry and saves the index. If that picture's file
 * exists, it stores the path and refreshes WallpaperProvider. Timed steps come from Handler
 * message 1, which is sent after the strategy's interval and sent again while the screen stays
 * locked. isEnabled gates every step.
 */
package com.ralsadex.joylockscreen.wallpaper;

import android.os.Handler;
import android.os.Message;

import com.ralsadex.joylockscreen.LockApplication;
import com.ralsadex.joylockscreen.LockManager;
import com.ralsadex.joylockscreen.common.eventbus.EventbusCenter;
import com.ralsadex.joylockscreen.config.ServerConfigManager;
import com.ralsadex.joylockscreen.utils.CollectionUtil;
import com.ralsadex.joylockscreen.utils.FileUtil;
import com.ralsadex.joylockscreen.utils.LogUtils;
import com.ralsadex.joylockscreen.utils.SpUtils;
import com.ralsadex.joylockscreen.view.blur.WallpaperProvider;
import com.ralsadex.joylockscreen.wallpaper.bean.PictorialData;
import com.ralsadex.lockscreen.statistics.ReportData;
import com.ralsadex.lockscreen.statistics.StatisticsWrapper;
import com.ralsalia.spacebase.stats.StatisticManager;

import java.util.ArrayList;
import java.util.List;

public class PictorialUpdater implements IPictorialChange, IPictorialUpdate {
	private static PictorialUpdater instance;
	private static Object lock = new Object();

	private IPictorialUpdateStaragy strategy = new DefaultPictorialUpdateStaragy();
	private IPictorialProvider provider = new DefaultPictorialProvider();
	private List<PictorialData> pictorialList = new ArrayList<PictorialData>();
	/**
	 * Handler() binds to the Looper of the thread that first calls getInstance, so that thread
	 * must have a Looper.
	 */
	private Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (1 == msg.what) {
				// Cleared first so that scheduleUpdate's guard lets a new message be queued.
				updateScheduled = false;
				if (isEnabled()) {
					moveToNext();
				}

				// keep rescheduling while the screen stays locked
				if (LockManager.getInstance().isScreenLocked() && isEnabled()) {
					scheduleUpdate();
				}
			}
		}

	};
	/**
	 * updateScheduled stops timers from stacking, and totalCount is set only in
	 * onPictorialChanged.
	 */
	private boolean updateScheduled;
	private int currentIndex;
	private int totalCount;
	private long lastUpdateTime;

	public static PictorialUpdater getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new PictorialUpdater();
				}
			}
		}
		return instance;
	}

	private PictorialUpdater() {
		LogUtils.verbose("ylk", "PictorialUpdater:PictorialUpdater()");

		registerListener();
		pictorialList.clear();
		pictorialList.addAll(provider.getPictorialList());
		currentIndex = SpUtils.getPictorialIndex();
		applyCurrentWallpaper();
	}

	public void registerListener() {
		provider.addChangeListener(this);
	}

	public void refresh() {
		applyCurrentWallpaper();
	}


	public void checkAndUpdate() {
		LogUtils.debug("XDJ", "PictorialUpdater needUpdate()==" + needUpdate2());
		if (needUpdate2()) {
			moveToNext();
		}
	}

	private void moveToNext() {
		// Steps backwards. With 5 pictures and index 0, the index becomes -1, which
		// applyCurrentWallpaper wraps to 4.
		currentIndex--;
		applyCurrentWallpaper();
	}

	public void showLastIndex(){
		// If totalCount is still 0, this gives -1, which applyCurrentWallpaper wraps to the last
		// entry when the list is not empty.
		currentIndex = totalCount -1 ;
		applyCurrentWallpaper();
	}

	public void setIndex(int index) {
		this.currentIndex = index;
		LogUtils.debug("0824"," setOnIndex -- index ： "+index);
		applyCurrentWallpaper();
	}

	private void applyCurrentWallpaper() {
		if (isEnabled()) {
			LogUtils.debug("0824","isOpen=true,index="+currentIndex);
			// wrap around to the last picture
			if(currentIndex<0 && !CollectionUtil.isEmpty(pictorialList)){
				LogUtils.debug("0824","list is Empty");
				currentIndex = pictorialList.size()-1;
			}
			// When isValidIndex rejects the index, nothing is saved or applied, but lastUpdateTime
			// and updateScheduled are still reset below.
			if (CollectionUtil.isValidIndex(pictorialList, currentIndex)) {
				try {
					LogUtils.debug("0824","index="+currentIndex+"pictorialDataList.size="+pictorialList.size());
					LogUtils.debug("0824","pictorialDataList="+pictorialList);
					SpUtils.savePictorialIndex(currentIndex);
					PictorialData pictorialData = pictorialList.get(currentIndex);

						LogUtils.debug("0824"," updateInner -- pictorialData.staticX.path : "+pictorialData.staticX.path);
					// A null path is reported as a failed wallpaper download. The existence check
					// below still decides whether anything is applied.
					if(pictorialData.staticX.path==null){
						StatisticsWrapper.getInstance().onEvent(null, ReportData.DOWNLOAD_WALLPAPERS_FAILED);
					}
						// A missing file leaves the current wallpaper in place even though the new
						// index has already been saved.
						if (FileUtil.isFileExist(pictorialData.staticX.path)) {
							LogUtils.debug("0824"," updateInner -- isExist");
							SpUtils.setWallpaperPath(LockApplication.getAppContext() ,pictorialData.staticX.path);
							WallpaperProvider.getInstance().refreshWallpaper();
						}

				} catch (Exception e) {
					LogUtils.error("lock","error ====== "+e.getMessage());
					StatisticManager.getInstance().onEvent("error "+ e.getMessage());
				}
			}
			lastUpdateTime = System.currentTimeMillis();
			updateScheduled = false;
		}
	}

	/**
	 * Returns true only when enabled and the strategy reports updates off. When enabled in any
	 * other case, it arms the timer and returns false.
	 */
	private boolean needUpdate2() {
		if (isEnabled()) {
			if (strategy.isUpdateOff()) {
				return true;
			} else {
				scheduleUpdate();
			}
		}
		return false;
	}

	private void scheduleUpdate() {
		if (!updateScheduled) {
			updateScheduled = true;
			// Drops any pending step so that only one timer is queued.
			updateHandler.removeMessages(1);
			// Converts minutes to milliseconds: 15 gives 900000 and 180 gives 10800000.
			int delay = 60 * 1000 * strategy.getUpdateIntervalMinutes();
			updateHandler.sendEmptyMessageDelayed(1, delay);
		}
	}

	@Override
	public void onPictorialChanged() {
		try {
			LogUtils.verbose("ylk","change -- pictorialProvider.getPictorialList() "+provider.getPictorialList());
			if(provider.getPictorialList()!=null) LogUtils.debug("0824","change -- pictorialProvider.getPictorialList().size "+provider.getPictorialList().size());
			// 从无到有，通知更新
			if (CollectionUtil.isEmpty(pictorialList) && !CollectionUtil.isEmpty(provider.getPictorialList())) {
				EventbusCenter.getInstance().post(new PictorialEvent());
			}

			// The provider's list is assigned directly, while the constructor copies it. If the
			// provider returns null, size throws and the catch records the error.
			pictorialList = provider.getPictorialList();
			totalCount = pictorialList.size();
			// Unless the user picked a picture by hand, a non-empty list restarts from its last
			// entry.
			if(totalCount!=0&&!SpUtils.isPictorialManuallySelected()) {
				showLastIndex();
			}
		} catch (Exception e) {
			StatisticManager.getInstance().onEvent("error  "+e.getMessage());
		}
	}

	/**
	 * The server-side wallpaper_switch config and the local setting must both be on.
	 */
	private boolean isEnabled() {
		return ServerConfigManager.getInstance().getBooleanConfig("wallpaper_switch")
				&& SpUtils.isPictorialEnabled();
	}




}
