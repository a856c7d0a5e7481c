/*
 * Shows an interstitial ad full screen in a WebView. onCreate reads the placement, click and
 * impression data from the Intent, builds the WebView with a close button above it, and loads the
 * impression URL. Page script calls back through an object named "sdk" to report clicks, close the
 * screen, and show or hide the close button. showClose and hideClose set closeEnabled, which both
 * the button and the back key obey. Every finish reports the close to InterstitialWorkflow and
 * releases the WebView.
 */
package com.norlanex.mdt.sdk.ad.interstitialad;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.adt.internal.AdClickHandler;
import com.adt.internal.WebResourceInterceptor;
import com.norlanex.mdt.core.bean.Instance;
import com.norlanex.mdt.core.util.AdConfigHelper;
import com.norlanex.mdt.sdk.ad.views.AdTWebView;
import com.norlanex.mdt.sdk.ad.views.DrawCrossMarkView;
import com.norlanex.mdt.sdk.pub.AdtJSInterface;
import com.norlanex.mdt.sdk.util.AdLogger;
import com.norlanex.mdt.sdk.util.ApplicationUtil;
import com.norlanex.mdt.sdk.util.GpUtil;
import com.norlanex.mdt.sdk.workflow.InterstitialWorkflow;

public class InterstitialActivity extends Activity {
    private String placementId;
    private String adUrl;
    private String oriData;
    private String packageName;
    private int scene;
    private String impUrl;
    private boolean isWebView = false;
    private AdTWebView webView;
    private RelativeLayout container;
    private DrawCrossMarkView closeButton;
    /**
     * Starts true, so the close button appears and back works unless the page calls hideClose.
     */
    private boolean closeEnabled = true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new RelativeLayout(this);
        container.removeAllViews();
        setContentView(container);
        placementId = getIntent().getStringExtra("placementId");
        adUrl = getIntent().getStringExtra("adUrl");
        isWebView = getIntent().getBooleanExtra("iswebview", false);
        oriData = getIntent().getStringExtra("ori_data");
        packageName = getIntent().getStringExtra("packageName");
        scene = getIntent().getIntExtra("sc", 0);
        impUrl = getIntent().getStringExtra("imp_url");

        try {
            setupWebView();
        } catch (Exception e) {
            // finish below also reports onAdClosed, so a setup failure produces both a show-failed
            // and a closed event.
            InterstitialWorkflow.getInstance().onAdShowFailed(placementId, 2004);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            // Calls a page-defined script function so the ad can react to the activity becoming
            // visible again; onPause does the same for pausing.
            webView.loadUrl("javascript:webview_resume()");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.loadUrl("javascript:webview_pause();");
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void setupWebView() {
        webView = new AdTWebView(getApplicationContext());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AdLogger.logDebugIfEnabled("shouldOverrideUrlLoading:" + url);
                // Play Store links leave the ad and close this screen. Every other URL loads in
                // the same WebView, and returning true keeps the system from opening it elsewhere.
                if (GpUtil.isGooglePlayUrl(url)) {
                    GpUtil.openGooglePlay(url);
                    finish();
                } else {
                    view.loadUrl(url);
                }

                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // A null from the interceptor means it has no local response, so the WebView
                // fetches the URL normally.
                WebResourceResponse response = WebResourceInterceptor.intercept(url);

                if (response == null) {
                    return super.shouldInterceptRequest(view, url);
                }
                return response;
            }
        });
        container.addView(webView);
        webView.setWebChromeClient(new WebChromeClient());

        // A new view has no layout params until addView creates default ones, so the size can only
        // be set after the view is added.
        webView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        webView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

        AdtJSInterface jsInterface = new AdtJSInterface(placementId, oriData) {
            @JavascriptInterface
            public void click() {
                // Reports the id of the instance at index 0 for this placement as the click before
                // the click handler opens the target.
                Instance instance = AdConfigHelper.findInstance(placementId, 0);
                InterstitialWorkflow.getInstance().onAdClicked(placementId, instance.getId() , 0);
                AdClickHandler.getInstance().handleClick(placementId, adUrl, isWebView, scene, packageName, oriData);

            }

            @JavascriptInterface
            public void close() {
                // JavaScript interface methods run on a WebView background thread, so finish is
                // posted to the UI thread.
                ApplicationUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        InterstitialActivity.this.finish();
                    }
                });
            }

            @JavascriptInterface
            public void showClose() {
                // The flag changes at once, so back works again immediately, while the button only
                // appears after updateCloseButton's delay.
                closeEnabled = true;
                updateCloseButton();
            }

            @JavascriptInterface
            public void hideClose() {
                closeEnabled = false;
                updateCloseButton();
            }
        };

        webView.addJavascriptInterface(jsInterface, "sdk");

        // Added after the WebView, so the button is drawn above it.
        closeButton = new DrawCrossMarkView(this, Color.GRAY);
        container.addView(closeButton);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed, so the button obeys the same closeEnabled check as
                // the back key.
                onBackPressed();
            }
        });

        // Hidden at first. With closeEnabled true, updateCloseButton shows it after 3 seconds with
        // a 500 ms fade-in.
        closeButton.setVisibility(View.GONE);
        updateCloseButton();

        // Example: 20 dp is 20 px at density 1 and 40 px at density 2. The margins of 30 are raw
        // pixels, not dp.
        int size = (int) DrawCrossMarkView.dpToPx(InterstitialActivity.this, 20);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        int onsize = 30;
        layoutParams.setMargins(onsize, onsize, onsize, onsize);
        closeButton.setLayoutParams(layoutParams);

        AdLogger.logDebugIfEnabled("iv:" + impUrl);
        webView.loadUrl(impUrl);
    }

    @Override
    public void onBackPressed() {
        // While the page has hidden the close control, back does nothing and the ad stays on
        // screen.
        if (closeEnabled) {
            super.onBackPressed();
        }
    }


    @Override
    public void finish() {
        // Runs on every close path: button, back key, page close, Play Store link or setup
        // failure. Clearing webView afterwards makes onResume and onPause skip their script calls
        // on the released view.
        InterstitialWorkflow.getInstance().onAdClosed(placementId);
        if (webView != null) {
            webView.release();
            webView = null;
        }
        super.finish();
    }

    /**
     * The task reads closeEnabled when it runs, not when it is posted. Example: if hideClose and
     * then showClose arrive within 3 seconds, both delayed tasks see true and the button fades in
     * twice. postDelayed is used because it can be called from the JavaScript thread.
     */
    private void updateCloseButton() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (closeEnabled) {
                    if (closeButton != null) {
                        closeButton.setVisibility(View.VISIBLE);

                        ObjectAnimator animation = ObjectAnimator.ofFloat(closeButton, "alpha", 0f, 1f);
                        animation.setDuration(500);
                        animation.start();
                    }
                }  else {
                    if (closeButton != null) {
                        closeButton.setVisibility(View.GONE);
                    }
                }
            }
        };

        if (container != null) {
            container.postDelayed(task, 3000);
        }

    }
}
