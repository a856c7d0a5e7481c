/*
 * Callback invoked when the user cancels a progress dialog.
 */
package com.ralsalia.weather.retrofitInternet.Progress;

/**
 * 进度框取消接口
 */
public interface ProgressCancelListener {
    void onCancelProgress();
}
