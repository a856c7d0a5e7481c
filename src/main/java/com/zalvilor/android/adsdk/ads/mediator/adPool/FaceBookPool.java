/*
 * Throttles loads for a Facebook unit. A load is skipped while the previous one is still pending
 * and less than 30 ms have passed since it began; otherwise the flag and timestamp are set and the
 * base load runs. Any notification clears the pending flag, so the next load after a result always
 * proceeds.
 */
package com.zalvilor.android.adsdk.ads.mediator.adPool;

import android.content.Context;

import com.zalvilor.android.adsdk.ads.mediator.bean.OtherAdIdBean;
import com.zalvilor.android.adsdk.ads.mediator.util.notify.PostMan;
import com.zalvilor.android.adsdk.ads.util.L;

/**
 * <p/>
 * 类用途: facebook广告池子,
 * 限制facebook广告位的频繁请求
 * <p/>
 */
public class FaceBookPool extends OtherUnitIdPool {
    private boolean isLoading;
    private long lastTime;

    public FaceBookPool(OtherAdIdBean otherAdIdBeans) {
        super(otherAdIdBeans);
    }

    @Override
    public void startLoad(Context context, OtherAdIdBean otherAdIdBeans, PostMan postman) {

        // Example: a load starts at time t; a call at t+10 ms with no result yet is skipped, while
        // a call at t+40 ms proceeds.
        if (isLoading && (System.currentTimeMillis() - lastTime < 30)) {//使用上次广告请求状态
            log(mAdPositionBean,"facebook 不能频繁请求,直接进入下一优先级");
        } else {
            isLoading = true;
            lastTime = System.currentTimeMillis();
            super.startLoad(context, otherAdIdBeans, postman);
        }
    }


    @Override
    public void notifyAdProvidePool(int code, Object obj) {


        L.i("facebook 广告池 通知" + code + " lastTime：" + lastTime + " end= " + (System.currentTimeMillis() - lastTime) + mAdPositionBean.getUnitId() + "  " + this);
        // Cleared before the base class is notified, so the next startLoad is never throttled by a
        // finished request.
        isLoading = false;
        if (code == 1001 || code == 1002) {
            L.i("facebook 广告池 通知 时间戳赋值+gfadghaharehawerhq");
            lastTime = System.currentTimeMillis();
        }
        super.notifyAdProvidePool(code, obj);
    }
}
