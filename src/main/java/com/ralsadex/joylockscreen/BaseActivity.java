package com.ralsadex.joylockscreen;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * Base of the lock screen's own screens: plain activities without a title bar.
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }
}
