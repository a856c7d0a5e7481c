/*
 * Builds a full-screen share guide over the host MainActivity, whose background is a blurred copy
 * of the activity's current weather background, plus a share button. When source is subscribed it
 * builds the view and emits it, and observer's onNext adds that view to the container and shows
 * it. dismiss works once: it hides and empties the container, recycles both bitmaps and disposes
 * the subscription. The context must be a MainActivity, since several methods cast it.
 */
package com.ralsalia.weather.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralsalia.weather.MainActivity;
import com.ralsalia.weather.R;
import com.ralsalia.weather.util.BitmapUtils;
import com.ralsalia.weather.util.CommonUtils;
import com.ralsalia.weather.util.CustomizeUtils;
import com.ralsalia.weather.util.IconBackgroundUtil;
import com.ralsalia.weather.util.UIUtils;

import java.util.List;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class GuideShareScreen {
    /**
     * Both bitmaps are created in setupBackground and recycled in release.
     */
    Bitmap backgroundBitmap;
    Bitmap blurredBitmap;
    /**
     * Set in onSubscribe and disposed on error, completion or release.
     */
    Disposable subscription;
    View guideView;
    View rootView;
    private ImageButton shareButton;

    private Context context;
    private ViewGroup container; // add the guide screen.
    private ImageView backgroundView;
    /**
     * Guards dismiss so release runs at most once.
     */
    private boolean dismissed = false;
    /**
     * Built without a Looper argument, so it binds to the Looper of the thread that constructs
     * this object. Message 0 dismisses without animation.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0: dismiss(false);
                default:
                    return false;
            }
        }
    });

    /**
     * onNext changes the view hierarchy, so it must be delivered on the UI thread.
     */
    private  Observer observer = new Observer<View>() {
        @Override
        public void onSubscribe(@NonNull Disposable d) {
            subscription = d;
        }

        @Override
        public void onNext(@NonNull View view) {
            showView(view);
        }

        @Override
        public void onError(@NonNull Throwable e) {
            if (null != subscription && !subscription.isDisposed()) {
                subscription.dispose();
            }
        }

        @Override
        public void onComplete() {

            if (null != subscription && !subscription.isDisposed()) {
                subscription.dispose();
            }

        }
    };

    /**
     * A failure inside createView is passed on as onError and nothing is emitted. Otherwise
     * exactly one view is emitted, followed by completion.
     */
    private ObservableOnSubscribe<View> source = new ObservableOnSubscribe<View>() {
        @Override
        public void subscribe(@NonNull ObservableEmitter<View> e) throws Exception {

            try {
                guideView = GuideShareScreen.this.createView();
            }catch (Exception ex){
                ex.printStackTrace();
                e.onError(ex);
                return;
            }

            e.onNext(guideView);
            e.onComplete();
        }
    };

    /**
     * Nothing is inflated here; the view is built only when source is subscribed.
     */
    public GuideShareScreen(Context context,ViewGroup container){
        this.context = context;
        this.container = container;
        this.rootView = rootView;

    }

    public View createView(){
        View guideView = View.inflate(context, R.layout.view_guide_share, null);
        backgroundView = (ImageView)guideView.findViewById(R.id.iv_background);
        shareButton = (ImageButton)guideView.findViewById(R.id.ib_share);

        // The cast requires the share button's parent in the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams params =  (RelativeLayout.LayoutParams)shareButton.getLayoutParams();
        // The base margin is 12dp. When the "def_weather_immersion" setting is on, the status bar
        // height is added so the button sits below the status bar.
        if(!CustomizeUtils.getBoolean(context,"def_weather_immersion")) {
            params.topMargin = CommonUtils.dp2px(context, 12);
        }else{
            params.topMargin = UIUtils.getStatusHeight(context) + CommonUtils.dp2px(context, 12);
        }
        shareButton.setLayoutParams(params);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay is dismissed before the activity's own share view is clicked, so the
                // share flow starts with the guide already removed.
                dismiss(true);

                ((MainActivity)context).getShareView().performClick();
            }
        });
        setupBackground();

        return guideView;
    }


    private void setupBackground() {
        MainActivity activity = (MainActivity)context;
        // The current page index selects entries from both activity lists, so each list needs an
        // element at that index.
        int selectedIndex = activity.getCurrentPosition();
        List<String> icons = activity.getWftList();
        List<Integer> times = activity.getCodeList();
        int id = IconBackgroundUtil.getAccBackgroundByTime(icons.get(selectedIndex), times.get(selectedIndex));
        FrameLayout backgroundLayout = activity.getBackgroundLayout();
        // The bitmap is sized to the background layout's current width and height so the blurred
        // copy matches what the activity displays.
        backgroundBitmap = createBackgroundBitmap(id, backgroundLayout.getWidth(), backgroundLayout.getHeight());
        blurredBitmap = BitmapUtils.blurBitmap(context, backgroundBitmap, false);
        backgroundView.setImageBitmap(blurredBitmap);
    }


    private Bitmap createBackgroundBitmap(int resId, int width, int height) {
        Drawable drawable = context.getResources().getDrawable(resId);
        Bitmap bitmap = BitmapUtils.drawableToBitmap(drawable, width, height);
        return bitmap;
    }

    public void dismiss(boolean animated) {
        if (!dismissed) {
            release();
            dismissed = true;

        }
    }

    /**
     * Counts any child of the container, including views this class did not add.
     */
    public boolean isShowing(){
        return container.getChildCount() > 0;
    }
    private void showView(View view) {
        container.addView(view);
        container.setVisibility(View.VISIBLE);
    }


    /**
     * The container is emptied before the bitmaps are recycled, so the ImageView that draws them
     * is already detached.
     */
    private void release() {

        container.setVisibility(View.GONE);
        container.removeAllViews();
        recycleBitmap(backgroundBitmap);
        recycleBitmap(blurredBitmap);

        if(null != subscription && !subscription.isDisposed()){
            subscription.dispose();
        }

    }

    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

}
