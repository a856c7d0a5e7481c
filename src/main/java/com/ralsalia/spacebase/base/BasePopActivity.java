package com.ralsalia.spacebase.base;

/**
 * Base popup screen: the back key reports through handleBackPress, then closes the popup.
 */
public abstract class BasePopActivity extends BaseActivity {

    /**
     * Called when the back key closes the popup.
     */
    protected void handleBackPress() {
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
        finish();
    }
}
