/*
 * Main-activity lifecycle hook whose only action is passing the activity and anchor view to the
 * shared popup manager; onStart and onStop do nothing.
 */
package com.ralsalia.weather.life;

import android.app.Activity;
import android.view.View;

import com.ralsalia.weather.manager.PopWindowManager;

/**
 * Shows the delete popup window once the anchor view is set.
 */

public class MainActivityLifeDelete implements IMainActivityLife {
	private Activity activity;
	private View anchorView;

	public MainActivityLifeDelete(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void setAnchorView(View anchorView) {
		// The field is assigned before showPopWindow reads it, so each call shows the popup
		// against the newest anchor.
		this.anchorView = anchorView;
		showPopWindow();
	}

	@Override
	public void onStop() {

	}

	private void showPopWindow() {
		PopWindowManager.getInstance().showPopWindow(activity, anchorView);
	}
}
