/*
 * A self-rescheduling timer whose subclass supplies check() and checkFinished(). openCheck runs
 * check() once, schedules the next run after the returned delay with ThreadHelper.executeDelay,
 * then calls checkFinished(). Each scheduled run repeats the same steps. A delay of 0, -1 or any
 * other non-positive value stops the chain and clears checkOpened, so a later openCheck or
 * forceCheck can start it again.
 */
package com.zalvilor.android.adsdk.ads.mediator.adPool;

import com.zalvilor.android.adsdk.ads.mediator.util.thread.ThreadHelper;
import com.zalvilor.android.adsdk.ads.util.L;

/**
 * 周期性检测是否需要重新填充AdPool的
 * 定时器
 */
public abstract class Inspector {
    /**
     * True while a chain of scheduled checks is live; it stops openCheck from starting a second
     * chain.
     */
    private boolean checkOpened = false;
    /**
     * Kept so forceCheck can revoke the pending run before starting over.
     */
    private ThreadHelper.TryCatchRunnable nextRunnable;

    public void openCheck() {
        if (checkOpened) return;
        checkOpened = true;
        checkWorking();
    }

    /**
     * checkFinished() runs after the next run is scheduled, on every pass.
     */
    private void checkWorking() {
        long delayPoint = check();
        scheduleNextTask(delayPoint);
        checkFinished();
    }

    private void scheduleNextTask(long delayPoint) {
        if (delayPoint > 0) {
            nextRunnable = ThreadHelper.executeDelay(new Runnable() {
                @Override
                public void run() {
                    L.e("回收系统执行回收");
                    checkWorking();
                }
            }, delayPoint);

            L.e("已启动回收系统，下次触发时间" + delayPoint + "豪秒后");
        } else if (delayPoint == 0) {
            //全部是永久广告
            checkOpened = false;
            L.e("检测所有广告都是永久有效,回收系统暂时关闭");
        } else if (delayPoint == -1) {
            //没有广告
            checkOpened = false;
            L.e("检测到当前没有广告,回收系统暂时关闭");
        } else {
            //供给池暂停
            checkOpened = false;
            L.e("检测到所有供给池都已经暂停,回收系统暂时关闭");
        }
    }

    public boolean isCheckOpened() {
        return checkOpened;
    }

    //强制启动检测，比如更新广告后
    public void forceCheck() {
        // The pending run is revoked before openCheck, so forcing never leaves two chains running.
        if (checkOpened) {
            ThreadHelper.revokeTask(nextRunnable);
            checkOpened = false;
        }
        openCheck();
    }

    public abstract long check();

    public abstract void checkFinished();


}
