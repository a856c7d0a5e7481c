/*
 * Builds the detail page's animated weather scenes inside a frame whose child painter_view draws
 * them. setConfig stores the hour and background drawable id. create prepares the painter and
 * waits for the next global layout pass. That pass builds the scene objects that match the
 * background, then the water layer, and gathers them into a list. resume, pause and destroy only
 * walk that list, so they act only on scenes built by an earlier create. The painter is found in
 * onFinishInflate, so inflation has to finish before create runs.
 */
package com.ralsalia.weather.view.weatherDetailView.head;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.ralsalia.spacebase.utils.LogUtils;
import com.ralsalia.weather.R;
import com.ralsalia.weather.util.CommonUtils;
import com.ralsalia.weathercommon.animation.IPainterView;
import com.ralsalia.weathercommon.animation.scenes.DetailBird;
import com.ralsalia.weathercommon.animation.scenes.DetailCloudy;
import com.ralsalia.weathercommon.animation.scenes.DetailStar;
import com.ralsalia.weathercommon.animation.scenes.DetailSunny;
import com.ralsalia.weathercommon.animation.scenes.DetailThundery;
import com.ralsalia.weathercommon.animation.scenes.DetailWater;
import com.ralsalia.weathercommon.animation.scenes.Foggy;
import com.ralsalia.weathercommon.animation.scenes.Rainy;
import com.ralsalia.weathercommon.animation.scenes.Snowy;
import com.ralsalia.weathercommon.obj.IAnimation;

import java.util.ArrayList;

/**
 *     创建描述： 详情页的动画页面
 */

public class AnimDetailHeadLayout extends FrameLayout implements IheadAnimation {
    private Context context;
    private IPainterView painterView;
    private IAnimation cloudyAnimation; // 多云
    private IAnimation sunnyAnimation;  //晴空
    private IAnimation starAnimation;  //星空
    private IAnimation waterAnimation;  //流水
    private IAnimation birdAnimation;  //鸟群
    private IAnimation thunderyAnimation;  //雷雨
    private IAnimation rainyAnimation;  //雨天
    private IAnimation snowyAnimation;  //雪天
    private IAnimation foggyAnimation;  //雾天
    private IAnimation frostAnimation;  //霜冻
    private HeadAnimConfig config;
    /**
     * Holds the scenes that resume, pause and destroy walk, in the order addAnimations fills it;
     * it is cleared and refilled after each scene build.
     */
    private ArrayList<IAnimation> animations;
    public AnimDetailHeadLayout(@NonNull Context context) {
        this(context,null);
    }

    public AnimDetailHeadLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AnimDetailHeadLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    private void init(Context context) {
        this.context = context;
        animations = new ArrayList<IAnimation>();
        // Every scene field is still null here, so the list starts as ten null entries; the loops
        // below skip nulls, so they do nothing until a scene is built.
        addAnimations(animations);
    }

    private void addAnimations(ArrayList<IAnimation> animations) {
        animations.add(cloudyAnimation);
        animations.add(starAnimation);
        animations.add(waterAnimation);
        animations.add(thunderyAnimation);
        animations.add(birdAnimation);
        animations.add(rainyAnimation);
        animations.add(snowyAnimation);
        animations.add(foggyAnimation);
        animations.add(frostAnimation);
        animations.add(sunnyAnimation);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looked up only after inflation, so create must not run before the children exist; the
        // view must implement IPainterView or the cast throws.
        painterView = (IPainterView) findViewById(R.id.painter_view);
    }

    @Override
    public void create() {
        //添加布局监听器，布局完成后再创建场景动画
        LogUtils.logInfo("AnimDetailHeadLayout","create");
        painterView.prepare();
        // Scene building waits for the layout pass, and the listener removes itself after it runs,
        // so each create call builds scenes once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                applySceneForConfig();
                LogUtils.logInfo("AnimDetailHeadLayout", "onGlobalLayout");
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    private void applySceneForConfig() {
        // Without a config nothing is built and the list keeps its earlier entries, so setConfig
        // has to come before the layout pass fires.
        if (config == null){
            return;
        }
        int background = config.getBackground();
        int hour = config.getHour();
        switch (background){
            case R.drawable.background_fog:
            case R.drawable.background_fog_afternoon:
            case R.drawable.background_fog_night:
            case R.drawable.background_fog_noon:
                foggyAnimation =new Foggy(context,painterView);
                foggyAnimation.create();
                break;
            case R.drawable.background_frost:
            case R.drawable.background_frost_night:
                // Frost backgrounds reuse the Snowy scene but keep it in their own field.
                frostAnimation = new Snowy(context,painterView);
                frostAnimation.create();
                break;
            case R.drawable.background_snow:
            case R.drawable.background_snow_night:
                snowyAnimation = new Snowy(context,painterView);
                snowyAnimation.create();
                break;
            case R.drawable.background_rain:
            case R.drawable.background_rain_night:
                rainyAnimation = new Rainy(context,painterView);
                rainyAnimation.create();
                break;
            case R.drawable.background_sunny:
            case R.drawable.background_sunny_afternoon:
            case R.drawable.background_sunny_night:
            case R.drawable.background_sunny_noon:
                // Sunny backgrounds get either the sun scene or the star scene, chosen by
                // CommonUtils.isMorning for this hour and background.
                if (CommonUtils.isMorning(hour,background)){
                    sunnyAnimation = new DetailSunny(context,painterView);
                    sunnyAnimation.create();
                }else {
                    starAnimation = new DetailStar(context,painterView);
                    starAnimation.create();
                }
                break;
            case R.drawable.background_thunder:
            case R.drawable.background_thunder_night:
                // Only thunder overwrites the hour, so the water scene built after the switch
                // receives 3 instead of the configured hour.
                hour = 3;
                thunderyAnimation = new DetailThundery(context,painterView);
                // Thunder builds two scenes and creates the rain before the lightning.
                rainyAnimation = new Rainy(context,painterView);
                rainyAnimation.create();
                thunderyAnimation.create();
                break;

            default:
                // Any background not listed above gets birds or stars by the same morning check,
                // then a cloudy layer created after them.
                if (CommonUtils.isMorning(hour,background)){
                    birdAnimation = new DetailBird(context,painterView);
                    birdAnimation.create();
                }else {
                    starAnimation = new DetailStar(context,painterView);
                    starAnimation.create();
                }
                cloudyAnimation = new DetailCloudy(context,painterView);
                cloudyAnimation.create();
                break;
        }
        //最底层的水纹的动画
        waterAnimation = new DetailWater(context,painterView,hour);
        // Every branch reaches this point, so the water scene is always built last.
        waterAnimation.create();
        // 列表需要保存已创建的动画
        animations.clear();
        // The list is rebuilt from the fields after the new scenes are assigned; a field this
        // branch did not set goes in with whatever it held before, null at first.
        addAnimations(animations);
    }

    @Override
    public void resume() {
        // resume, pause and destroy each pass the call to every non-null scene in list order:
        // cloudy, star, water, thunder, bird, rain, snow, fog, frost, sunny.
        if (animations != null && animations.size() > 0) {
            for (IAnimation animation : animations) {
                if (animation != null) {
                    animation.resume();
                }
            }
        }
    }

    @Override
    public void pause() {
        if (animations!=null && animations.size()>0){
            for (IAnimation animation : animations) {
                if (animation != null){
                    animation.pause();
                }
            }
        }
    }

    @Override
    public void destroy() {
        if (animations != null && animations.size() > 0) {
            for (IAnimation animation : animations) {
                if (animation!=null){
                    animation.destroy();
                }
            }
        }
    }

    public void setRtl(boolean rtl) {

    }

    @Override
    public void setConfig(HeadAnimConfig config) {
        // Only stores the config; it takes effect at the layout pass that follows create.
        this.config = config;
    }
}
