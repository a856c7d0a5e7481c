/*
 * Pull-to-refresh header for a SmartRefreshLayout. It inflates a layout holding a reminder text
 * and a cloud-and-sun icon group, and animates them while a refresh runs. As the user drags,
 * onPulling shows the text and icons only once the drag passes the header height, and
 * onStateChanged switches the text between the release and refreshing strings. onStartAnimator
 * starts a looping animator that is built during construction; its update listener slides the
 * cloud sideways and spins the sun. onFinish cancels it and hides both views, and the header stays
 * fixed in front of the content instead of moving with it.
 */
package com.ralsalia.weather.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.ralsadex.settings.utils.BitmapUtils;
import com.ralsalia.weather.R;
import com.ralsalia.weather.view.ViewAnimation.RefreshIconAnimaPoint;
import com.ralsalia.weather.view.ViewAnimation.WeatherRefreshIconEvaluator;

public class WeatherHeader extends FrameLayout implements RefreshHeader {
  protected int mHeaderHeight;
  protected RefreshKernel mKernel;
  private Context mContext;
  private View mRootView;
  private TextView mRemindText;
  private ImageView mCloudIcon;
  private ImageView mSunIcon;
  private RelativeLayout mRefreshIconLayout;
  private RefreshIconAnimaPoint mIconPoint;
  private ValueAnimator mRefreshAnimator;

  public WeatherHeader(@NonNull Context context) {
    super(context);
    initView(context);
  }

  public WeatherHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public WeatherHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  /**
   * Every constructor ends here, so the child views and the animator exist before the layout can
   * call onStartAnimator or onFinish, which use them without null checks.
   */
  private void initView(Context context) {
    mContext = context;
    mRootView = View.inflate(context, R.layout.weather_header_view, this);
    mCloudIcon = findViewById(R.id.refresh_cloud_iv);
    mSunIcon = findViewById(R.id.refresh_sun_iv);
    mRemindText = findViewById(R.id.tv_remind);
    mRefreshIconLayout = findViewById(R.id.whole_refresh_icon);
    this.initAnimator();
  }

  private void initAnimator() {
    if (mRefreshAnimator == null) {
      int iconWidth = BitmapUtils.dpToPx(mContext, 60);
      int iconHeight = BitmapUtils.dpToPx(mContext, 24);
      int bigCloudWidth = BitmapUtils.dpToPx(mContext, 7);
      int margin = BitmapUtils.dpToPx(mContext, 3);
      // The cloud's x runs between iconWidth/2 + margin - bigCloudWidth and iconWidth/2 - margin -
      // bigCloudWidth. With 60, 3 and 7 dp that is 26 dp and 20 dp, so the cloud swings 6 dp left
      // and back in each 1000 ms cycle. The y of 12 dp is never read by the listener.
      RefreshIconAnimaPoint pStart =
          new RefreshIconAnimaPoint(iconWidth / 2 + margin - bigCloudWidth, iconHeight / 2);
      RefreshIconAnimaPoint pEnd =
          new RefreshIconAnimaPoint(iconWidth / 2 - margin - bigCloudWidth, iconHeight / 2);
      mRefreshAnimator =
          ValueAnimator.ofObject(new WeatherRefreshIconEvaluator(), pStart, pEnd, pStart);
      // 云朵随动画点水平移动，太阳持续旋转
      mRefreshAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        public void onAnimationUpdate(ValueAnimator animation) {
          mIconPoint = (RefreshIconAnimaPoint) animation.getAnimatedValue();
          mCloudIcon.setX(mIconPoint.getPosX());
          // Rotation grows 3 degrees per frame, so the sun's speed follows the frame rate, not the
          // duration. The test is strictly greater than 360, so from 360 it steps to 363 and only
          // the next frame snaps it to 0.
          float rotation = mSunIcon.getRotation();
          if (rotation > 360) {
            mSunIcon.setRotation(0);
          } else {
            mSunIcon.setRotation(rotation + 3f);
          }
        }
      });
      mRefreshAnimator.setDuration(1000);
      // With infinite repeats the animator never ends by itself, so onFinish must cancel it.
      mRefreshAnimator.setRepeatCount(ValueAnimator.INFINITE);
      mRefreshAnimator.setInterpolator(new LinearInterpolator());
    }
  }

  @NonNull
  @Override
  public View getView() {
    return this;
  }

  @NonNull
  @Override
  public SpinnerStyle getSpinnerStyle() {
    return SpinnerStyle.FixedFront;
  }

  @Override
  public void setPrimaryColors(int... colors) {
  }

  @Override
  public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    // The kernel is kept, and the spinner is moved to mHeaderHeight, which nothing in this class
    // assigns.
    this.mKernel = kernel;
    this.mKernel.animSpinner(mHeaderHeight);
  }

  @Override
  public void onPulling(float percent, int offset, int height, int maxDragHeight) {

    // Here percent is the drag offset divided by the header height: an offset of 150 with a height
    // of 100 gives 1.5 and shows the views. Below 1 they become INVISIBLE and still keep their
    // layout space.
    if (percent > 1) {
      mRemindText.setVisibility(VISIBLE);
      mRefreshIconLayout.setVisibility(VISIBLE);
    } else {
      mRemindText.setVisibility(INVISIBLE);
      mRefreshIconLayout.setVisibility(INVISIBLE);
    }

  }

  @Override
  public void onReleasing(float percent, int offset, int height, int maxDragHeight) {


  }

  @Override
  public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
    mRefreshAnimator.start();
  }

  @Override
  public void onReleased(@NonNull RefreshLayout layout, int height, int maxDragHeight) {


  }

  @Override
  public int onFinish(@NonNull RefreshLayout layout, boolean success) {
    // Cancelling leaves the cloud and sun where the last frame put them. Both views become GONE
    // until a later drag past the header height makes them VISIBLE again.
    mRefreshAnimator.cancel();
    mRemindText.setVisibility(GONE);
    mRefreshIconLayout.setVisibility(GONE);
    return 250;// 延迟250ms，再弹回header高度
  }

  @Override
  public void onHorizontalDrag(float percent, int offset, int height) {

  }

  @Override
  public boolean isSupportHorizontalDrag() {
    return false;
  }


  @Override
  public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
    // None and PullDownToRefresh only set the text and leave visibility to onPulling. States not
    // listed, such as Refreshing, leave the text unchanged, so the refreshing string stays from
    // RefreshReleased until RefreshFinish hides it.
    switch (newState) {
      case None:
      case PullDownToRefresh:
        mRemindText.setText(getResources().getString(R.string.release_for_refresh));
        break;
      case ReleaseToRefresh:
        mRemindText.setVisibility(VISIBLE);
        mRemindText.setText(getResources().getString(R.string.release_for_refresh));
        break;
      case RefreshReleased:
        mRemindText.setVisibility(VISIBLE);
        mRemindText.setText(getResources().getString(R.string.refreshing));
        break;
      case RefreshFinish:
        mRemindText.setVisibility(GONE);
        break;
    }
  }


}
