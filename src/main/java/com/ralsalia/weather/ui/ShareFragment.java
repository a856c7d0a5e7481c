/*
 * Shows a share preview over the host MainActivity: it builds an image of the weather screen on an
 * RxJava io thread, shows it in the center ImageView, and lets the share button send it once it is
 * ready. onCreateView reads the share type from the arguments, sizes the preview, starts the build
 * and then loads a blurred copy of the current weather background on the main thread. The build
 * block and recycleAllBitmaps lock the same fragment instance, so bitmaps are never recycled while
 * a build is inside its locked block. The shareReady flag keeps the share button inert until the
 * build reports back. Cancel and onDestroy both dispose the subscription and recycle every bitmap
 * field.
 */
package com.ralsalia.weather.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralsalia.weather.MainActivity;
import com.ralsalia.weather.R;
import com.ralsalia.weather.util.BitmapUtils;
import com.ralsalia.weather.util.CommonUtils;
import com.ralsalia.weather.util.CustomizeUtils;
import com.ralsalia.weather.util.IconBackgroundUtil;
import com.ralsalia.weather.util.LogUtils;
import com.ralsalia.weather.util.ShareUtils;
import com.ralsalia.weather.util.UIUtils;
import com.ralsalia.weather.view.VerticalSlidingView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * Handles both of its buttons itself through onClick.
 */
public class ShareFragment extends Fragment implements View.OnClickListener,FragmentBackHandler{
    private Activity hostActivity;

    private ImageView backgroundView;
    private ImageView centerImageView;
    private Button shareButton;
    private Button cancelButton;
    private ProgressBar progressBar;

    /**
     * Gates the share button: reset to false when a build starts, set to true by onNext or onError
     * on the main thread.
     */
    private boolean shareReady = false;

    /**
     * Replaced in onCreateView by the "share" argument; both this default and the argument
     * fallback are TYPE_CARD (1).
     */
    private int shareType = 1;
    /**
     * TYPE_SCREEN captures the background layout at screen size and TYPE_CARD composes the layered
     * card; any other value builds no image and leaves the preview width unset.
     */
    public static int TYPE_SCREEN = 0;
    public static int TYPE_CARD = 1;

    private String TAG = "ShareFragment";

    /**
     * Every bitmap field below is recycled together by recycleAllBitmaps on cancel or destroy;
     * fields whose step never ran stay null.
     */
    Bitmap backgroundBitmap;
    Bitmap blurredBackground;
    Bitmap shareBitmap;
    Bitmap backgroundLayer;
    Bitmap foregroundLayer;
    Bitmap bottomLayer;
    Bitmap qrCodeBitmap;
    Bitmap topLayer;
    Bitmap overlayBitmap;



    //rxjava disposable
    Disposable shareDisposable;

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
    }

    @Override
    public Context getContext() {
        return super.getContext();
    }

    //初始化Activity
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Held for the fragment's life; bindViews, loadBackground and the capture code cast it to
        // MainActivity, so the fragment only works inside that activity.
        hostActivity = (Activity) context;
    }

    public static ShareFragment newInstance(int shareType){
        ShareFragment shareFragment = new ShareFragment();
        Bundle bundle = new Bundle();
        // Stored under the key "share", which onCreateView reads back.
        bundle.putInt("share",shareType);
        shareFragment.setArguments(bundle);
        return shareFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //init view
        View view = inflater.inflate(R.layout.fragment_share,container,false);
        // Expects the arguments bundle set by newInstance; a bundle without the "share" key falls
        // back to TYPE_CARD.
        shareType = getArguments().getInt("share",TYPE_CARD);
        LogUtils.i(TAG,"share type = %d",shareType);

        // Must run before init, because init uses the progress bar and both buttons; it also sizes
        // the preview, which needs shareType read above.
        bindViews(view);

        init();

        return view;
    }

    private void bindViews(View view) {
        backgroundView = (ImageView)view.findViewById(R.id.iv_background);
        centerImageView = (ImageView)view.findViewById(R.id.iv_center);
        shareButton = (Button)view.findViewById(R.id.bt_share);
        cancelButton = (Button)view.findViewById(R.id.bt_cancel);
        progressBar = (ProgressBar)view.findViewById(R.id.progressBar2);
        adjustCenterLayout(shareType);
    }

    /**
     * Starts the async build first, so it runs on the io thread while loadBackground decodes and
     * blurs on the main thread.
     */
    private void init(){
        //1.获取图片信息
        generateShareImage(shareType);
        //2.加载背景图片
        loadBackground();
        //3.绑定点击事件
        shareButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

    }

    //根据分享类型调整布局样式
    private void adjustCenterLayout(int shareType){
        // params here and params2 below are the same LayoutParams object, so the width and height
        // set here take effect through the setLayoutParams call at the end.
        ViewGroup.LayoutParams params = centerImageView.getLayoutParams();
        //高度固定
        params.height = CommonUtils.dp2px(hostActivity,318);
        //宽度不固定
        if(shareType == TYPE_SCREEN)
        params.width = CommonUtils.dp2px(hostActivity,178);
        else if(shareType == TYPE_CARD)
            params.width = CommonUtils.dp2px(hostActivity,108);

        // The cast requires the preview's parent in fragment_share to be a RelativeLayout.
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) centerImageView.getLayoutParams();
        // With the immersion flag on, the status bar height is added to the 48 dp margin: at
        // density 3 with a 72 px bar that is 144 + 72 = 216 px.
        if (!CustomizeUtils.getBoolean(hostActivity, "def_weather_immersion")) {
            params2.topMargin = CommonUtils.dp2px(hostActivity,48);
        } else {
            params2.topMargin = UIUtils.getStatusHeight(hostActivity) + CommonUtils.dp2px(hostActivity,48);
        }
        centerImageView.setLayoutParams(params2);
    }

    /**
     * shareReady stays false until onNext or onError. Exceptions are caught inside, so a
     * failed build still completes, just without onNext.
     */
    private void generateShareImage(int shareType) {
        //1 分享按钮暂不可用
        shareReady = false;
        Toast.makeText(hostActivity, hostActivity.getResources().getString(R.string.is_sharing), Toast.LENGTH_LONG).show();
        //2 进度条显示
        progressBar.setVisibility(View.VISIBLE);
        //3 耗时操作，生成分享图片
        Observable
                .create(new ObservableOnSubscribe<Bitmap>() {
                    @Override
                    public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                        // Held while building so the main thread cannot recycle these bitmaps mid-build.
                        synchronized (ShareFragment.this) {
                        // Does no work if the subscription was already disposed, for example by
                        // cancel, before the io thread reached this point.
                        if (emitter.isDisposed()) return;
                        try {

                            if(shareType == TYPE_SCREEN){
                                MainActivity mainActivity = (MainActivity)hostActivity;
                                    // Screen type uses the whole background layout, captured at
                                    // full screen width and height, as the share image.
                                    shareBitmap = BitmapUtils.loadBitmapFromViewTranslate(mainActivity.getBackgroundLayout(), UIUtils.getScreenWith(hostActivity), UIUtils.getScreenHeight(hostActivity));
                            } else if(shareType == TYPE_CARD){
                                // Card type builds the layered composite; its intermediate layers
                                // are kept in fields so that recycleAllBitmaps frees them.
                                shareBitmap = captureScreenLayers();
                            }

                            // The bitmap must be written to the cache before it is emitted; if the
                            // save fails, the preview stays empty.
                            if (!BitmapUtils.saveBitmapToCache(hostActivity, shareBitmap)) {
                                emitter.onComplete();
                                return;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            emitter.onComplete();
                            return;
                        }

                        // Null when shareType matches neither constant; then only completion is
                        // signalled.
                        if (shareBitmap != null) {
                            emitter.onNext(shareBitmap);
                        }
                        emitter.onComplete();
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())  //在主线程显示结果
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so that cancel, onDestroy and both terminal callbacks can dispose
                        // this subscription.
                        shareDisposable = d;
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        //4 点击生效
                        shareReady = true;
                        // The progress bar stays visible until onComplete, which follows this
                        // call.
                        showBitmap(bitmap);
                    }

                    public void showBitmap(Bitmap bitmap) {
                        centerImageView.setImageBitmap(bitmap);
                    }

                    // Enables the share button and hides the progress bar, as onComplete does,
                    // even though no bitmap arrived.
                    @Override
                    public void onError(Throwable e) {
                        //4 点击生效
                        shareReady = true;
                        //5 隐藏进度条
                        progressBar.setVisibility(View.GONE);
                        //6 断开订阅
                        if(shareDisposable != null && !shareDisposable.isDisposed()) shareDisposable.dispose();
                    }

                    // Runs on every normal end of the build, whether or not a bitmap was emitted,
                    // so this is where the progress bar is hidden.
                    @Override
                    public void onComplete() {
                        //5 隐藏进度条
                        progressBar.setVisibility(View.GONE);
                        //6 断开订阅
                        if(shareDisposable != null && !shareDisposable.isDisposed()) shareDisposable.dispose();
                    }
                });


    }

    /**
     * Runs on the io thread under the fragment lock; the current page index selects entries in the
     * wft and code lists, which must both hold that index.
     */
    private Bitmap captureScreenLayers(){
        MainActivity mainActivity = (MainActivity)hostActivity;
        FrameLayout backgroundLayout = mainActivity.getBackgroundLayout();
        VerticalSlidingView slidingView = mainActivity.getSlidingView();
        View bottomView = mainActivity.getBottomView();
        //parse position index
        int index = mainActivity.getCurrentPosition();
        //parse wft
        String wft = mainActivity.getWftList().get(index);
        //parse code
        int code = mainActivity.getCodeList().get(index);
        //parse background and foreground
        int accResid = IconBackgroundUtil.getAccBackgroundByTime(wft,code);
        int aqiResid;
        // Rain and thunder backgrounds share the rain foreground, and frost and snow share the
        // snow foreground; any other background takes a foreground chosen from the code alone.
        if(accResid == R.drawable.background_rain || accResid == R.drawable.background_thunder){
            aqiResid = R.drawable.foreground_rain;
        } else if(accResid == R.drawable.background_frost || accResid == R.drawable.background_snow){
            aqiResid = R.drawable.foreground_snow;
        } else{
            aqiResid = IconBackgroundUtil.getAccForegroundByTime(code);
        }

        //1.绘制中间部分
        topLayer = BitmapUtils.loadBitmapFromViewTranslate(slidingView,slidingView.getWidth(),slidingView.getmTotalHeight());

        //2.绘制背景部分
        backgroundLayer = loadDrawableBitmap(accResid,backgroundLayout.getWidth(),backgroundLayout.getHeight());
        //3.绘制前景部分
        foregroundLayer = loadDrawableBitmap(aqiResid,backgroundLayout.getWidth(),slidingView.getmTotalHeight() - backgroundLayout.getHeight());

        //加载bottom
        bottomLayer = BitmapUtils.loadBitmapFromViewTranslate(bottomView,bottomView.getWidth(),bottomView.getHeight());

        //load qrcode
        qrCodeBitmap = createQrCodeBitmap();
        //拼接bitmap
        shareBitmap = composeBitmap(topLayer,backgroundLayer,foregroundLayer,bottomLayer,qrCodeBitmap);

        return shareBitmap;
    }

    /**
     * The canvas is as wide as the center layer and as tall as the center layer plus the QR strip,
     * in the center layer's pixel config.
     */
    private Bitmap composeBitmap(Bitmap center,Bitmap background,Bitmap foreground,Bitmap bottom,Bitmap qrCode){
        Bitmap composed = Bitmap.createBitmap(center.getWidth(),center.getHeight() + qrCode.getHeight(),center.getConfig());
        Canvas canvas = new Canvas(composed);

        // Later draws cover earlier ones: the background at the top, the foreground just below it,
        // the bottom view at the top-left corner, then the center layer over all of them.
        canvas.drawBitmap(background,0,0,null);
        canvas.drawBitmap(foreground,0,background.getHeight(),null);
        canvas.drawBitmap(bottom,0,0,null);
        canvas.drawBitmap(center,0,0,null);
        // The QR strip starts at background height plus foreground height; with the sizes from
        // captureScreenLayers that equals the center height, for example 1920 + 1080 = 3000 px,
        // which is the top of the extra strip.
        canvas.drawBitmap(qrCode,0,background.getHeight() + foreground.getHeight(),null);

        return composed;

    }

    /**
     * Renders the QR layout offscreen: the view has no parent, so it is measured to exactly screen
     * width × 120 dp and laid out by hand before its drawing cache is built.
     */
    private Bitmap createQrCodeBitmap(){
        View view = LayoutInflater.from(hostActivity).inflate(R.layout.view_qr,null);
        view.setDrawingCacheEnabled(true);
        int widthMeasure = View.MeasureSpec.makeMeasureSpec(UIUtils.getScreenWith(hostActivity),View.MeasureSpec.EXACTLY);
        int heightMeasure = View.MeasureSpec.makeMeasureSpec(CommonUtils.dp2px(hostActivity,120),View.MeasureSpec.EXACTLY);

        view.measure(widthMeasure,heightMeasure);
        view.layout(0,0,view.getMeasuredWidth(),view.getMeasuredHeight());
        view.buildDrawingCache();
        // Returns the view's own drawing cache bitmap, which is then recycled along with the other
        // fields.
        Bitmap qrCode = view.getDrawingCache();
        return qrCode;
    }

    //加载Drawable为Bitmap
    private Bitmap loadDrawableBitmap(int resid,int width,int height){
        // Context.getDrawable(int) requires API level 21 or later.
        Drawable drawable = hostActivity.getDrawable(resid);
        return BitmapUtils.drawableToBitmap(drawable,width,height);
    }

    //加载背景图片
    private void loadBackground(){
        //1.解析获取背景图片
        MainActivity mainActivity = (MainActivity)hostActivity;
        //parse wft
        int index = mainActivity.getCurrentPosition();
        // Uses the same page lookup as captureScreenLayers, so the blurred backdrop comes from the
        // same background resource as the card.
        String wft = mainActivity.getWftList().get(index);
        //parse code
        int code = mainActivity.getCodeList().get(index);
        int accResid = IconBackgroundUtil.getAccBackgroundByTime(wft,code);




        //2.加载为bitmap
        FrameLayout backgroundLayout = mainActivity.getBackgroundLayout();
        // Sized to the live background layout; this decode and the blur that follows run on the
        // main thread during onCreateView.
        backgroundBitmap = loadDrawableBitmap(accResid,backgroundLayout.getWidth(),backgroundLayout.getHeight());

        //3.高斯模糊处理
        blurredBackground = BitmapUtils.blurBitmap(hostActivity,backgroundBitmap,false);

        backgroundView.setImageBitmap(blurredBackground);
    }

    /**
     * Disposes first, so no later onNext touches the views, and then recycles; recycleAllBitmaps
     * locks the fragment, so it waits for a build still inside its locked block.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(shareDisposable != null && !shareDisposable.isDisposed()){
            shareDisposable.dispose();
        }
        recycleAllBitmaps();
    }

    private void recycleBitmap(Bitmap bitmap){
        // The null check covers fields whose step never ran, such as the card layers during a
        // screen-type share.
        if(bitmap != null) bitmap.recycle();
    }

    /**
     * Synchronized on the fragment instance, the same monitor the build's subscribe block holds.
     */
    private synchronized void recycleAllBitmaps(){
        recycleBitmap(backgroundBitmap);
        recycleBitmap(blurredBackground);
        recycleBitmap(shareBitmap);
        recycleBitmap(backgroundLayer);
        recycleBitmap(foregroundLayer);
        recycleBitmap(bottomLayer);
        recycleBitmap(qrCodeBitmap);
        recycleBitmap(topLayer);
        recycleBitmap(overlayBitmap);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_share:
                // Ignored until the build reports back; the file shared is share.jpg in the
                // external cache directory.
                if(shareReady)
                ShareUtils.share(hostActivity,hostActivity.getExternalCacheDir() + File.separator + "share.jpg",hostActivity.getResources().getString(R.string.weather_welcome_info));
                break;
            case R.id.bt_cancel:
                //停止rxjava
                if(shareDisposable != null && !shareDisposable.isDisposed()){
                    shareDisposable.dispose();
                }
                // The image views are cleared before recycling so that they never draw a recycled
                // bitmap, which Canvas rejects with an exception.
                centerImageView.setImageDrawable(null);
                backgroundView.setImageDrawable(null);
                recycleAllBitmaps();
                // Leaves the share screen by popping the back stack.
                getFragmentManager().popBackStack();
                break;
        }
    }
}
