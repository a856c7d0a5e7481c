package com.ralsalia.spacebase.base;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;

/**
 * Popup that closes itself when its countdown of setCountTime seconds runs out, reporting each
 * second through onTimeTick and the end through onTimeFinish.
 */
public abstract class TimerPopActivity extends BasePopActivity {

    private CountDownTimer timer;

    /**
     * @return countdown length in seconds
     */
    protected abstract int setCountTime();

    /**
     * @param duration milliseconds left
     */
    protected abstract void onTimeTick(long duration);

    protected abstract void onTimeFinish();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        timer = new CountDownTimer(setCountTime() * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                onTimeTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                onTimeFinish();
                finish();
            }
        };
        timer.start();
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }
}
