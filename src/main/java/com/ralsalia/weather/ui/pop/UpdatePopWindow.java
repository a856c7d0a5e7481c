/*
 * Shows an upgrade prompt for an UpgradeInfo. initViews fills the prompt text and builds a privacy
 * notice in which only the policy name is a tappable link. onViewClicked either opens the upgrade
 * URL or only closes the popup, and each path logs its own statistics events. initViews reads the
 * annotated fields, so those views must be bound before it runs.
 */
package com.ralsalia.weather.ui.pop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralsadex.faext.PrivacyPolicySDK;
import com.ralsalia.spacebase.stats.StatisticManager;
import com.ralsalia.spacebase.utils.CommonUtils;
import com.ralsalia.weather.R;
import com.ralsalia.weather.bean.UpgradeInfo;

public class UpdatePopWindow extends AbsPopWindow<UpgradeInfo> {

	@BindView(R.id.iv_top) ImageView ivTop;
	@BindView(R.id.view_body) View viewBody;
	@BindView(R.id.tv_upgrade) TextView tvUpgrade;
	@BindView(R.id.tv_privacy) TextView tvPrivacy;
	@BindView(R.id.tv_upgrade_info) TextView tvUpgradeInfo;
	@BindView(R.id.btn_update) Button btnUpdate;
	@BindView(R.id.ib_close) ImageButton ibClose;

	public UpdatePopWindow(Context context, UpgradeInfo data) {
		super(context, data);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ppw_update;
	}

	@Override
	protected void initViews() {
		bindTouchClose();
		tvUpgradeInfo.setText(data.getPrompt());
		// LinkMovementMethod lets link spans inside the prompt text respond to taps; without it
		// they would only be drawn.
		tvUpgradeInfo.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Splits the formatted notice into the text before, on and after the policy name, so the
	 * clickable span covers only the name. Example: if the notice is "Read Policy now" and the
	 * name is "Policy", start is 5 and end is 11, giving "Read ", "Policy" and " now". The format
	 * string must contain the name, otherwise indexOf gives -1 and substring throws.
	 */
	void bindTouchClose() {

		// 设置一段可以点击查看隐私政策的文本
		String msgClauseFormat =
				getContext().getResources().getString(R.string.recommend_read_privacy);
		String thePrivacy = getContext().getResources().getString(R.string.privacy_policy);
		String msgClause = String.format(msgClauseFormat, thePrivacy);
		int start = msgClause.indexOf(thePrivacy);
		int end = start + thePrivacy.length();

		String part1 = msgClause.substring(0, start);
		String part2 = msgClause.substring(start, end);
		String part3 = msgClause.substring(end, msgClause.length());

		SpannableString spanableInfo = new SpannableString(part2);
		SpannableStringBuilder sp = new SpannableStringBuilder(part1);
		spanableInfo.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				// Opens the privacy policy for the country code of the current context.
				PrivacyPolicySDK.getInstance().openPrivacyPolicy(getContext(), CommonUtils.getCountryCode(getContext()));
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				// Calls the default draw state first, which keeps its underline, and then
				// overrides only the colour with a fixed link colour.
				ds.setColor(Color.parseColor("#0099ee"));
			}
		}, 0, spanableInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		sp.append(spanableInfo);
		sp.append(part3);
		tvPrivacy.setText(sp);
		// Without this movement method the span is drawn but taps never reach onClick.
		tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());

	}

	@OnClick({ R.id.btn_update, R.id.ib_close }) public void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.btn_update:
			StatisticManager.getInstance().onEvent("page_pop_upgrade_dialog_confirm");
			// Opens the upgrade URL in whatever app handles a VIEW intent. NEW_TASK is needed when
			// the popup's context is not an Activity.
			Uri uri = Uri.parse(data.getUrl());
			final Intent intent = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(intent);
			StatisticManager.getInstance().onEvent("update_popup_update_click");
			dismiss();
			break;
		case R.id.ib_close:
			StatisticManager.getInstance().onEvent("page_pop_upgrade_dialog_cancel");
			StatisticManager.getInstance().onEvent("update_popup_diss_click");
			dismiss();
			break;
		default:
			break;
		}
	}

}
