/*
 * Shows a photo credit line for the current wallpaper and fades it out as the lock screen slides.
 * bindData formats a string naming the photographer and the word unsplash. It underlines the word
 * and makes both parts clickable. A click asks LockManager to unlock and, on success, launches a
 * separate weather app with the matching link as an intent extra. With no data, or with an empty
 * user name or profile link, the view is hidden. onSlideOffset moves the view up in proportion to
 * the offset and lowers its alpha.
 */
package com.ralsadex.joylockscreen.view.wallpaper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.FloatRange;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralsadex.joylockscreen.IUnlockResultCallBack;
import com.ralsadex.joylockscreen.LockApplication;
import com.ralsadex.joylockscreen.LockManager;
import com.ralsadex.joylockscreen.R;
import com.ralsadex.joylockscreen.utils.AndroidUtil;
import com.ralsadex.joylockscreen.utils.LogUtils;
import com.ralsadex.joylockscreen.view.viewchange.IIViewChange;
import com.ralsadex.joylockscreen.view.viewupdate.IViewUpdate;
import com.ralsadex.joylockscreen.wallpaper.bean.PictorialData;

/**
 * 壁纸来源链接
 */

public class HootLinkView extends FrameLayout implements IIViewChange, IViewUpdate<PictorialData> {

    private TextView linkView;
    /**
     * Kept so the click callback can start the activity after unlock.
     */
    private Context context;

    public HootLinkView(Context context) {
        this(context, null);
    }

    public HootLinkView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HootLinkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);

    }


    private void initView(Context context) {
        View inflate = View.inflate(context, R.layout.hoot_link_view, this);
        linkView = (TextView) inflate.findViewById(R.id.tvHootLink);
    }


    @Override
    public void bindData(PictorialData data) {
        if (data == null) {
            linkView.setVisibility(GONE);
        } else {
            String userName = data.getUserName();
            String userHtml = data.getUserHtml();

            if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userHtml)) {
                linkView.setVisibility(GONE);
            } else {
                String format = LockApplication.getContext().getResources().getString(R.string.lock_view_hotlink_unsplash);
                // Span positions come from indexOf on this formatted text, so each span covers the
                // first occurrence of the name or of the word.
                String textTip = String.format(format, userName, "unsplash");
                final SpannableString text = new SpannableString(textTip);
                //下划线
                text.setSpan(new UnderlineSpan(), textTip.indexOf("unsplash"), textTip.indexOf("unsplash") + "unsplash".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                // Both links carry the same UTM query, so each click reports this source and
                // medium.
                String userUrl = userHtml + "?utm_source=demo_weather&utm_medium=wallpaper";
                String logoUrl = "https://unsplash.com/?utm_source=demo_weather&utm_medium=wallpaper";

                // The extra key tells the receiving app which part was clicked: the photographer's
                // profile or the site logo text.
                LinkClickableSpan subClickSpan = new LinkClickableSpan(userUrl, "wallpaper_user");
                LinkClickableSpan suffixClickSpan = new LinkClickableSpan(logoUrl, "wallpaper_logo");
                // If the format drops an argument, indexOf returns -1 and setSpan throws. The
                // catch logs it, and the text is still shown without the remaining spans.
                try {
                    text.setSpan(subClickSpan, textTip.indexOf(userName), textTip.indexOf(userName) + userName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    text.setSpan(suffixClickSpan, textTip.indexOf("unsplash"), textTip.indexOf("unsplash") + "unsplash".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    LogUtils.i("unsplash", e + "");
                }

                // Without LinkMovementMethod, taps never reach the ClickableSpan onClick.
                linkView.setMovementMethod(LinkMovementMethod.getInstance());
                linkView.setText(text);
                linkView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Holds one link and the extra key under which it is sent once the user unlocks.
     */
    class LinkClickableSpan extends ClickableSpan {
        private String url;
        private String extraKey;

        LinkClickableSpan(String url, String extraString) {
            this.url = url;
            this.extraKey = extraString;
        }

        @Override
        public void onClick(View widget) {
            // 解锁后打开天气应用，并把链接作为extra传过去
            LockManager.getInstance().requestUnlock(new IUnlockResultCallBack() {
                // Only a successful unlock starts the activity; the cancel and lock-shown
                // callbacks are empty, so a dismissed unlock drops the click.
                @Override
                public void onUnlockSuccess() {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.setComponent(new ComponentName("com.ralsalia.weather", "com.ralsalia.weather.MainActivity"));
                    intent.putExtra(extraKey, url);
                    // Required when startActivity is called from a context that is not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

                @Override
                public void onLockShown() {

                }

                @Override
                public void onUnlockCancel() {

                }
            });
        }

        /**
         * Replaces the default link styling without calling super, so the span is underlined but
         * keeps the TextView's normal color instead of the link color.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(true);
        }
    }

    /**
     * At offset 0 the view stays in place and opaque. Alpha falls twice as fast as the offset:
     * 0.25 moves the view up a quarter of the screen height at alpha 0.5, and from 0.5 on the view
     * is fully transparent while it keeps moving.
     */
    @Override
    public void onSlideOffset(@FloatRange float offset) {
        setTranslationY(-offset * AndroidUtil.getRealScreenHeight());

        float alpha = 1 - offset * 2 > 0 ? 1 - offset * 2 : 0.0f;
        setAlpha(alpha);
    }
}
