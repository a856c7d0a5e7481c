/*
 * Pull-to-refresh header for a SmartRefreshLayout that moves down with the content as the user
 * drags, rather than staying fixed in front of it. It inflates a reminder text and a cloud-and-sun
 * icon group, and builds one looping animator during construction. The layout drives it through
 * callbacks in this order: onPulling shows or hides the views by drag distance, onStateChanged
 * sets the text, onStartAnimator starts the animation, and onFinish stops it and hides the views.
 * Extra public methods let callers cancel the animation, detach its update listener or set the
 * reminder text directly.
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

public class WeatherHeaderView extends FrameLayout implements RefreshHeader {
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

  public WeatherHeaderView(@NonNull Context context) {
    super(context);
    initView(context);
  }

  public WeatherHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public WeatherHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  /**
   * Each constructor calls this, so the child views and the animator are ready before any refresh
   * callback or public method uses them.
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
      // The cloud's start x is iconWidth/2 + margin - bigCloudWidth and its end x uses minus
      // margin. With 60, 3 and 7 dp these are 26 dp and 20 dp, and the animated value goes from
      // start to end and back within each 1000 ms cycle.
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
          // Each frame adds 3 degrees, so the spin speed depends on the frame rate. Because the
          // test is strictly greater than 360, rotation goes 357, 360, 363 and then back to 0.
          float rotation = mSunIcon.getRotation();
          if (rotation > 360) {
            mSunIcon.setRotation(0);
          } else {
            mSunIcon.setRotation(rotation + 3f);
          }
        }
      });
      mRefreshAnimator.setDuration(1000);
      // Infinite repeats mean the animation runs until onFinish or cancelAnimation cancels it.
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
    return SpinnerStyle.Translate;
  }

  @Override
  public void setPrimaryColors(int... colors) {
  }

  @Override
  public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    // The kernel is stored, and the spinner is asked to move to mHeaderHeight, which this class
    // never writes.
    this.mKernel = kernel;
    this.mKernel.animSpinner(mHeaderHeight);
  }

  @Override
  public void onPulling(float percent, int offset, int height, int maxDragHeight) {

    // Here percent is the drag offset divided by the header height, so at 80 px of a 100 px header
    // (0.8) the views stay INVISIBLE. At 120 px (1.2) they become VISIBLE.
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
    // After the cancel the icons stay at their last frame. Hiding the views with GONE means only a
    // later drag past the header height brings them back.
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
    // None and PullDownToRefresh change only the text, since onPulling owns visibility then.
    // Unlisted states such as Refreshing keep the refreshing string set at RefreshReleased until
    // RefreshFinish hides the text.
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

  /**
   * Stops the animation outside the onFinish path, without changing view visibility.
   */
  public void cancelAnimation() {
    mRefreshAnimator.cancel();
  }

  /**
   * Once the update listener is removed, a later start still runs the animator but no longer moves
   * the cloud or turns the sun.
   */
  public void removeAnimatorListeners() {
    mRefreshAnimator.removeAllUpdateListeners();
  }

  /**
   * The next onStateChanged for a listed state other than RefreshFinish replaces this text.
   */
  public void setRemindText(String remindStr) {
    mRemindText.setText(remindStr);
  }
}
