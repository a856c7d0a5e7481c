/*
 * Fills one ad supply pool serially, up to its configured ad count, by walking the unit's priority
 * sheet one entry at a time. The constructor sets the target and the round limit, then starts the
 * first load. Each load hands one entry to the pool with mNetPostMan as the callback; its mails
 * either count an ad and call fill, or report a failure and move on through reload to the next
 * entry. When a sheet runs out, fill starts a new round until the target or the round limit is
 * reached, then sends a result code to mAdPostMan and marks the pool ended.
 */
package com.zalvilor.android.adsdk.ads.mediator.adPool.tactices;

import android.content.Context;

import com.zalvilor.android.adsdk.ads.mediator.adPool.AdProvidePool;
import com.zalvilor.android.adsdk.ads.mediator.adPool.AdUnitIdOrderSheet;
import com.zalvilor.android.adsdk.ads.mediator.bean.HawkAdIdBean;
import com.zalvilor.android.adsdk.ads.mediator.bean.OtherAdIdBean;
import com.zalvilor.android.adsdk.ads.mediator.util.notify.Mail;
import com.zalvilor.android.adsdk.ads.mediator.util.notify.PostMan;
import com.zalvilor.android.adsdk.ads.util.L;
import com.zalvilor.android.adsdk.ads.util.SharedPreferenceUtils;

/**
 * Usage:广告池的供给策略
 * <p>
 * 1、从该HawkAdIdBean 的优先级表中，一条一条拿出配置，去加载广告
 * 2、如果加载失败，去拿第二条，第三条，直到优先级表加载完成
 * 3、如果优先级表已经加载完成，但是广告数量仍然不足，就在重试次数内重新轮询
 */
public class AdProvideTactices {

    private Context mContext;
    private AdUnitIdOrderSheet mSheet;
    private AdUnitIdOrderSheet.SheetQueryer mSheetQueryer;
    /* 给出的数据，存入 广告池 的回调 */
    private PostMan mAdPostMan;
    /* 输出结果 给 广告池 */
    private AdProvidePool mAdProvidePool;
    /* 当前正在加载的广告位配置 */
    private OtherAdIdBean otherAdIdBean;

    /**
     * Ads counted so far, seeded from the pool's current surplus and raised by each 111111111
     * mail.
     */
    private int adCountRemind;
    /**
     * Upper bound on the rounds that fill may start; retryRemind counts them from zero.
     */
    private int retry;
    private int adCount;
    private int retryRemind;

    public PostMan mNetPostMan = new PostMan() {
        @Override
        public void mailBox(Mail mail) {
            int type = mail.getType();

            switch (type) {
                // This type adds one ad to the count and calls fill, which starts a new round from
                // the top of the sheet while the count is still below adCount.
                case 111111111:
                    OtherAdIdBean centent = (OtherAdIdBean) mail.getCentent();
                    mAdProvidePool.logi((HawkAdIdBean) mAdProvidePool.getAdPositionBean(), "一条广告加载失败");
                    adCountRemind++;
                    fill();
                    break;
                default:
                    // Any other type is forwarded to the pool as a failure, and loading moves on
                    // to the next sheet entry.
                    centent = (OtherAdIdBean) mail.getCentent();
                    mAdProvidePool.failedNotify(type, centent);
                    mAdProvidePool.logE((HawkAdIdBean) mAdProvidePool.getAdPositionBean(), "一条广告加载失败,失败码：" + mail.getType());
                    reload();
                    break;
            }
        }
    };

    public AdProvideTactices(Context context
            , AdProvidePool adProvidePool
            , AdUnitIdOrderSheet sheet
            , PostMan postMan) {
        mContext = context;
        mSheet = sheet;
        this.mAdPostMan = postMan;
        mAdProvidePool = adProvidePool;
        this.adCountRemind = adProvidePool.surplus();
        HawkAdIdBean adPositionBean = (HawkAdIdBean) mAdProvidePool.getAdPositionBean();
        adCount = adPositionBean.getAdCount();
        // For example, retry 2 and adCount 3 give (2 + 1) * 3 = 9 rounds.
        retry = (adPositionBean.getRetry() + 1) * adCount;
        mSheetQueryer = mSheet.sheetQueryer();
        L.e("供给池" + mAdProvidePool.getAdPositionBean().getUnitId() + "串行策略启动");
        reload();
    }

    private boolean load() {
        if (mSheetQueryer.hasNext()) {
            HawkAdIdBean adPositionBean = (HawkAdIdBean) mAdProvidePool.getAdPositionBean();
            otherAdIdBean = mSheetQueryer.next();
            if (otherAdIdBean != null) {
                // Each entry takes the unit's timeout before the pool starts it.
                otherAdIdBean.setTimeOutMillis(adPositionBean.getTiemOutMillis());
                mAdProvidePool.start(mContext, otherAdIdBean, mNetPostMan);
                return true;
            } else {
                mAdProvidePool.logi(adPositionBean, "mSheetQueryer.next() == null, 一次优先级轮训结束");
            }
        } else {
            L.i("优先级表中没有广告位");
        }
        return false;
    }

    private void reload() {
        L.e(mAdProvidePool.getAdPositionBean().getUnitId() + "供给池 ,切换 备用广告位");
        // A null queryer, set once a sheet is used up, makes reload do nothing until fill assigns
        // a new one.
        if (mSheetQueryer != null) {
            if (!load()) {
                L.e(mAdProvidePool.getAdPositionBean().getUnitId() + "供给池 ,已没有多余备用广告位,本次轮询结束");
                mSheetQueryer = null;
                fill();
            }
        }
    }

    private void fill() {
        if ((adCountRemind < adCount) && retryRemind < retry) {
            retryRemind++;
            mSheetQueryer = mSheet.sheetQueryer();
            L.i("发起下一波轮询; 当前已有广告" + mAdProvidePool.surplus()
                    + " 数量记录" + adCountRemind
                    + "总数量记录" + adCount);
            reload();
        } else {
            if (adCountRemind >= adCount) {
                L.i("供给池" + mAdProvidePool.getAdPositionBean().getUnitId()
                        + " 已拉取到" + adCount + "条广告，目前已全部充满充满");
                mAdPostMan.send(111111111, mAdProvidePool.getAdPositionBean());
                mAdProvidePool.markEnd();
            } else {
                L.i("供给池" + mAdProvidePool.getAdPositionBean().getUnitId()
                        + "因为某种原因，未能填满，已尝试拉取" + retryRemind + "次");
                // otherAdIdBean is still null if no entry was ever started; otherwise the last
                // started placement gets type code 5, stored under its id plus _typeCode.
                if (mContext != null && otherAdIdBean != null) {
                    SharedPreferenceUtils.addToSharedPreferences(mContext, otherAdIdBean.getPlacementId() + "_typeCode", 5);
                }
                mAdPostMan.send(5, mAdProvidePool.getAdPositionBean());
                mAdProvidePool.markEnd();
            }
        }

    }
}
