package com.ralsalia.weather;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralsadex.push.diagnosticlib.DiagnosticLib;
import com.ralsadex.settings.utils.SettingUtil;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The weather app's home screen and launcher activity.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Index of the city shown on the home screen; detail screens read the same city.
     */
    public static int currentCityIndex = 0;

    /**
     * 0 while the splash is showing, 1 once it has finished.
     */
    public int splashStatus = 1;

    ImageView ivTipsBottom;
    FrameLayout flTips;

    private Unbinder unbinder;

    /**
     * An intent that brings the home screen to the front, from outside an activity too.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public static Intent getLaunchIntent(Context context) {
        return createIntent(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        unbinder = ButterKnife.bind(this);
        DiagnosticLib.startConsentCheck(this, "google".equals(SettingUtil.getChannel()));
    }

    /**
     * Called by the splash screen when it goes away.
     */
    public void onSplashFinished() {
        splashStatus = 1;
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }
}
