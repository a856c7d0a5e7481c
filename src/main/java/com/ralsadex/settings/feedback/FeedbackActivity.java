/*
 * Collects a feedback description, a required contact email, a type from the spinner, a star
 * rating and up to two pictures, then uploads the description, email, spinner text and a timestamp
 * to the feedback endpoint. Tapping the submit image in the title validates the input, disables
 * the submit view and both text fields, and calls submitFeedback. Transport failures, empty or
 * unparsable responses and non-zero statuses re-enable those views, while status "0" clears the
 * form and finishes the activity. The activity is also its own
 * TimeStampCallBack.LoadFinishedListener, so TimeStampRequestCallback stores the timestamp first
 * and then reaches submitFeedback through inflateContent.
 */
package com.ralsadex.settings.feedback;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.net.core.service.connect.Callback;
import com.net.core.service.connect.ServiceConnectInstance;
import com.net.core.unit.AESUtil;
import com.net.core.unit.Base64Utils;
import com.ralsadex.settings.R;
import com.ralsadex.settings.SettingInfoProvider;
import com.ralsadex.settings.base.TitleActivity;
import com.ralsadex.settings.dialog.CustomSpinner;
import com.ralsadex.settings.dialog.FeedbackRatingDialog;
import com.ralsadex.settings.network.ParamsAssist;
import com.ralsadex.settings.network.TimeStampCallBack;
import com.ralsadex.settings.network.TimeStampInfo;
import com.ralsadex.settings.report.SettingsReportManager;
import com.ralsadex.settings.utils.BitmapUtils;
import com.ralsadex.settings.utils.FeedBackFAStatsUtil;
import com.ralsadex.settings.utils.MIMEChooser;
import com.ralsadex.settings.utils.PermissionUtil;
import com.ralsadex.settings.utils.SettingUtil;
import com.ralsadex.settings.utils.ToastUtil;
import com.ralsalia.spacebase.stats.StatisticManager;
import com.ralsalia.spacebase.utils.OpenThirdPartyActivityUtils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;

public class FeedbackActivity extends TitleActivity implements View.OnClickListener, View.OnFocusChangeListener, TimeStampCallBack.LoadFinishedListener {
    private static final String TAG = "FeedbackActivity";
    private EditText descriptionEdit;
    private EditText contactEdit;
    private CustomSpinner typeSpinner;
    private FeedbackPictureView pictureView;
    private ImageView submitView;
    private String infoTag = "";
    /**
     * Entry-point label from the "source" extra, refreshed in onCreate, on state restore and in
     * onNewIntent.
     */
    private String sourceTag = "";
    private int state = 0;
    /**
     * Timestamp sent with the upload; it is 0 until setTimestamp runs, and
     * TimeStampRequestCallback stores it in seconds, from the server or from local time.
     */
    private long timestamp;
    private RelativeLayout contentLayout;
    private LinearLayout mailLayout;
    private ImageView facebookView;
    private RatingBar ratingBar;

    /**
     * Parsed timestamp response, written directly by TimeStampRequestCallback.
     */
    TimeStampInfo timeStampInfo;
    /**
     * Notified by TimeStampRequestCallback after it sets the timestamp; onCreate sets it to this
     * activity, so its inflateContent submits the feedback.
     */
    TimeStampCallBack.LoadFinishedListener loadFinishedListener;

    @Override
    protected void initContent() {
        descriptionEdit = (EditText) findViewById(R.id.et_question_descript);
        contactEdit = (EditText) findViewById(R.id.et_contact_way);
        contentLayout = (RelativeLayout) findViewById(R.id.feedback_layout_content);
        mailLayout = (LinearLayout) findViewById(R.id.linear_text_mail);
        descriptionEdit.setOnFocusChangeListener(this);
        contactEdit.setOnFocusChangeListener(this);
        ratingBar = (RatingBar) findViewById(R.id.rating_bar);
        pictureView = (FeedbackPictureView) findViewById(R.id.pic_view);
        typeSpinner = (CustomSpinner) findViewById(R.id.spinner);
        facebookView = (ImageView) findViewById(R.id.iv_facebook);
        // submitView stays null until bindViews runs, and setupContent attaches the submit click
        // handler to it.
        bindViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sourceTag = getIntent().getStringExtra("source");
        // When the activity is recreated, the saved bundle's value replaces the intent's value,
        // and it is null if the bundle has no "source" key.
        if(savedInstanceState != null) {
            sourceTag  = savedInstanceState.getString("source");    // restore
        }
        // Registers this activity so that a finished timestamp load calls inflateContent, which
        // uploads the feedback.
        setLoadFinishedListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent != null) {
            // setIntent keeps getIntent() current for the success report, which reads "source"
            // from it.
            setIntent(intent);
            sourceTag = intent.getStringExtra("source");
        }
    }

    private void bindViews() {
        // View.inflate with a root attaches the layout to titleLayout and returns titleLayout, so
        // the submit image is found in the whole title bar.
        submitView = (ImageView) View.inflate(this, R.layout.layout_feedback_title_submit, titleLayout).findViewById(R.id.feedback_title_submit);
    }

    @Override
    protected void setupContent() {
        setupTitle();
        descriptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The tip shows on every change while the text is 200 characters or more, so
                // typing the 200th and then the 201st character shows it twice.
                if (s.length() >= 200) {
                    ToastUtil.showToast(getApplicationContext(), getApplicationContext().getResources().getString(R.string.setting_tip_question_descript_too_much), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                setupTitle();
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                descriptionEdit.clearFocus();
                contactEdit.clearFocus();
                if (isInputValid()) {
                    // The three views stay disabled until a failure path or the success reset
                    // re-enables them, which blocks a second submit while one is in flight.
                    submitView.setEnabled(false);
                    descriptionEdit.setEnabled(false);
                    contactEdit.setEnabled(false);
                    try {
                        submitFeedback();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // getErrorMessage reports the first failing check, the description before the
                    // email.
                    ToastUtil.showToast(FeedbackActivity.this, getErrorMessage(), Toast.LENGTH_SHORT);
                }

            }
        });

        // Prefills the contact with the saved contact or, failing that, the Google account name;
        // when both are empty it returns null and the field keeps its layout text.
        if (getDefaultContact() != null) {
            contactEdit.setText(getDefaultContact());
        }
        initRating();
        pictureView.setAddItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked image comes back through onActivityResult, which adds it to
                // pictureView.
                MIMEChooser.chooseImage(FeedbackActivity.this);
            }
        });
        facebookView.setOnClickListener(this);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.content_feedback;
    }

    @Override
    protected int getTitleTextRes() {
        return R.string.setting_feedback_title;
    }

    private void setupTitle() {
    }

    private boolean isInputValid() {
        // Requires a description that is non-empty after trimming and a contact that
        // FeedBackUtils.isEmail accepts.
        return descriptionEdit.getText().toString().trim().length() > 0 && isEmailValid();
    }

    private String getErrorMessage() {
        if (descriptionEdit.getText().toString().trim().isEmpty()) {
            return getResources().getString(R.string.setting_tip_empty_question_descript);
        }
        if (!isEmailValid()) {
            return getResources().getString(R.string.setting_tip_email_error);
        }

        // An empty message comes back only when both checks pass, and the click handler asks for a
        // message only after validation fails.
        return "";
    }

    private boolean isEmailValid() {
        String str = contactEdit.getText().toString();
        // An empty contact counts as invalid, so a contact address is needed before the form can
        // be submitted.
        if (!TextUtils.isEmpty(str)) {
           return FeedBackUtils.isEmail(str);
        }
        return false;
    }

    /**
     * Package-private so that TimeStampRequestCallback can store the seconds value before it calls
     * inflateContent.
     */
    void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    private void showSubmitFailed() {
        // runOnUiThread lets this be called from any thread the network callback runs on; once the
        // activity is finishing, no toast is shown and no view is touched.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                SettingUtil.showToastResource(FeedbackActivity.this, R.string.setting_http_request_failed);
                submitView.setEnabled(true);
                descriptionEdit.setEnabled(true);
                contactEdit.setEnabled(true);
            }
        });
    }

    private void submitFeedback() {
        // The host comes from the "platform.host" system property, and the built-in default is
        // used when the property is unset.
        String url = System.getProperty("platform.host", "https://platform.example") + "/api/v1/feedback/upload";
        Log.e(TAG, "submit: url is " + url);
        ServiceConnectInstance instance = ServiceConnectInstance.getInstance(getApplicationContext());
        String contrbuteStr = descriptionEdit.getText().toString();
        String email = contactEdit.getText().toString();
        // Reads whatever setTimestamp last stored, or 0 if it never ran.
        long curTimestamp = this.timestamp;
        String type = typeSpinner.getText().toString();
        // Only the description, email, timestamp and spinner text go into the params; the rating
        // and the pictures are not passed here.
        HashMap<String, String> params = ParamsAssist.buildParams(getApplicationContext(), true, false, contrbuteStr, email,curTimestamp, type);

        instance.fetchValueWithURL(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showSubmitFailed();
            }

            @Override
            public void onResponse(Call call, String response) throws IOException {
                // requestError becomes true only for a parsed response whose status is not "0". A
                // thrown exception reports failure and returns.
                boolean requestError = false;
                try {
                    // An empty response reports failure and returns here, before any reset or
                    // finish.
                    if (TextUtils.isEmpty(response)) {
                        showSubmitFailed();
                        return;
                    }
                    FeedbackInfo feedbackObject = JSON.parseObject(response, FeedbackInfo.class);
                    if (feedbackObject != null) {
                        // Appending "" turns status into text, so an Integer 0 and the string "0"
                        // both match.
                        if ("0".equals(feedbackObject.status + "")) {
                            // On success the data field is Base64-decoded and AES-decrypted, and
                            // the decrypted text is only logged and stored back on the parsed
                            // object.
                            byte[] bytes = AESUtil.decrypt2(Base64Utils.decodeBase64(feedbackObject.data), AESUtil.AES_DECRYPT_KEY);
                            String decrypted = new String(bytes);
                            Log.d("j.doe", "decryptbyte is " + decrypted);
                            feedbackObject.data = decrypted;

                            requestError = false;
                            // The reset runs on the UI thread: it shows a thank-you toast,
                            // re-enables and clears both fields, sets the rating to zero and
                            // removes the attached pictures.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing()) {
                                        SettingUtil.showToastText(FeedbackActivity.this, getResources().getString(R.string.setting_thx_feedback));
                                        submitView.setEnabled(true);
                                        descriptionEdit.setEnabled(true);
                                        contactEdit.setEnabled(true);
                                        descriptionEdit.setText("");
                                        contactEdit.setText("");
                                        ratingBar.setRating(0);

                                        pictureView.clearItems();
                                    }
                                }
                            });
                        } else {
                            String msg = feedbackObject.msg;
                            requestError = true;
                            // A non-zero status shows the generic request-failed toast and
                            // re-enables the form so the user can retry.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing()) {
                                        SettingUtil.showToastText(FeedbackActivity.this, getResources().getString(R.string.setting_http_request_failed));
                                        submitView.setEnabled(true);
                                        descriptionEdit.setEnabled(true);
                                        contactEdit.setEnabled(true);
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showSubmitFailed();
                    return;
                }
                if (!requestError) {
                    Log.d("j.doe", "feedback onSuccess ");
                    // onNewIntent calls setIntent, so getIntent() holds the latest intent.
                    SettingsReportManager.getInstance().onEvent("launcher_settings_feedback_submit_success",
                            FeedbackActivity.this.getIntent().getStringExtra("source"));
                    // Saves the submitted email so that getDefaultContact prefills it next time.
                    SettingInfoProvider.setFeedbackContact(email);
                    // The overridden finish also plays the exit animation.
                    FeedbackActivity.this.finish();
                }
            }
        }, url, params);
    }

    private String getDefaultContact() {
        // Checks the saved feedback contact first, then the Google account name, and returns null
        // when both are empty.
        if (!TextUtils.isEmpty(SettingInfoProvider.getFeedbackContact())) {
            return SettingInfoProvider.getFeedbackContact();
        } else if (!TextUtils.isEmpty(SettingUtil.getGoogleAccountName(this))) {
            return SettingUtil.getGoogleAccountName(this);
        } else {
            return null;
        }
    }

    public void setLoadFinishedListener(TimeStampCallBack.LoadFinishedListener listener) {
        loadFinishedListener = listener;
    }

    @Override
    public void inflateContent() {
        // TimeStampRequestCallback calls this through loadFinishedListener after it sets the
        // timestamp, so the upload carries that value.
        submitFeedback();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    private void initRating() {
        // The starting stars come from the "rating" extra, and 0 is used when it is absent; the
        // listener is attached afterwards, so this first setRating is not reported.
        float rating = getIntent().getFloatExtra("rating", 0.0f);
        ratingBar.setRating(rating);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float stars, boolean fromUser) {
                Log.d("max:", "feedback:" + stars + "stars");
                // For example, 4.0 stars only logs the low-rating event, while 5.0 also shows the
                // rating dialog outside the app-center channel and logs the five-star events;
                // fromUser is ignored, so the success reset's setRating(0) also logs the
                // low-rating event.
                if ( stars <= 4.0f) {
                    SettingsReportManager.getInstance().onEvent("feedback_rating_stars_less_four");
                } else {
                    if (!SettingUtil.isAppCenterChannel()) {
                        new FeedbackRatingDialog(FeedbackActivity.this).show();
                        FeedBackFAStatsUtil.recordEvent("page_pop_requestGood_fb_popup");
                    }
                    SettingsReportManager.getInstance().onEvent("feedback_rating_five_stars");
                    StatisticManager.getInstance().onEvent("rate_feedback_rate_popup_pv");

                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 0 with RESULT_OK, non-null data and write-storage permission;
        // any other result is dropped.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null && PermissionUtil.hasWriteStoragePermission(FeedbackActivity.this)) {
            String realPath = MIMEChooser.getPath(FeedbackActivity.this, data.getData());
            View child = pictureView.buildItem(realPath);
            ImageView imageView = (ImageView) child.findViewById(R.id.preview_image);
            // Decodes the picked file with 58dp bounds in both dimensions, the size of the preview
            // thumbnail.
            Bitmap bm = BitmapUtils.decodeBitmap(realPath, BitmapUtils.dpToPx(this, 58.0f), BitmapUtils.dpToPx(this, 58.0f));
            imageView.setImageBitmap(bm);
            // addItem hides the add tile once two pictures are present.
            pictureView.addItem(child);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the spinner's dialog so that it is not left showing after the activity is
        // destroyed.
        typeSpinner.dismissDialog();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish, including the one after a successful upload.
        overridePendingTransition(R.anim.activity_exit_left_in,R.anim.activity_exit_right_out);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_facebook:
                OpenThirdPartyActivityUtils.openFacebookUrl(this, "https://www.facebook.com/ExamplePage/");
                break;
        }
    }
}
