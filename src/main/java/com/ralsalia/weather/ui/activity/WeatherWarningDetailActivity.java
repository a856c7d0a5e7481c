/*
 * Shows the details of one weather warning passed in through intent extras: description, category,
 * priority, full text, source, and an icon tinted with the warning's colour. onCreate sets the
 * status bar look, looks up the views and reads the extras into fields, and only then fills the
 * views, so setupViews depends on both earlier steps. Tapping the main layout opens the warning's
 * link when one was supplied. A page-view event is always logged, and a second one only when the
 * network is available.
 */
package com.ralsalia.weather.ui.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsalia.spacebase.stats.StatisticManager;
import com.ralsalia.spacebase.utils.NetworkUtil;
import com.ralsalia.spacebase.utils.OpenThirdPartyActivityUtils;
import com.ralsalia.weather.R;
import com.ralsalia.weather.ui.fragment.DetailShareFragment;
import com.ralsalia.weather.util.UIUtils;
import com.ralsalia.weather.view.CurveChartView;

public class WeatherWarningDetailActivity extends Activity implements
		DetailShareFragment.ShareFragmentInterface {

	private RelativeLayout mainLayout;
	private ImageView iconView;
	private TextView topTextView;
	private TextView categoryContent;
	private TextView priorityContent;
	private TextView detailText;
	private TextView sourceText;
	private TextView categoryLabel;
	private TextView priorityLabel;
	private ImageView backButton;

	/**
	 * Copied from intent extras in onCreate; any missing extra stays null, and the matching
	 * TextView then shows no text.
	 */
	private String textContent;
	private String colorHex;
	private String description;
	private String typeText;
	private String levelText;
	private String sourceName;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weather_warning_detail);

		// The light status bar flag exists only from API 23, so older devices get a black status
		// bar tint instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow()
					.getDecorView()
					.setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
									| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		} else {
			UIUtils.setStatusBarTint(this, Color.BLACK);
		}
		initViews();

		textContent = getIntent().getStringExtra("text");
		colorHex = getIntent().getStringExtra("hex");
		description = getIntent().getStringExtra("des");
		typeText = getIntent().getStringExtra("type");
		levelText = getIntent().getStringExtra("level");
		sourceName = getIntent().getStringExtra("source");
		url = getIntent().getStringExtra("url");
		// The exact value #FFFF00 is swapped for #ffdc00 before setupViews parses it.
		// TextUtils.equals is null-safe, so a missing hex simply skips this step.
		if (TextUtils.equals(colorHex, "#FFFF00")) {
			colorHex = "#ffdc00";
		}
		setupViews();
		StatisticManager.getInstance().onEvent("warn_details_pv");
		if (NetworkUtil.isNetworkAvailable(this)) {
			StatisticManager.getInstance().onEvent("warn_details_net_pv");
		}
	}

	private void initViews() {
		mainLayout = (RelativeLayout) findViewById(R.id.warning_main_rl);
		iconView = (ImageView) findViewById(R.id.warning_iv);
		topTextView = (TextView) findViewById(R.id.warning_top_tv);
		categoryContent = (TextView) findViewById(R.id.warning_cate_content_tv);
		priorityContent = (TextView) findViewById(R.id.warning_priority_content_tv);
		detailText = (TextView) findViewById(R.id.warning_detail_tv);
		sourceText = (TextView) findViewById(R.id.warning_source_detail);
		categoryLabel = (TextView) findViewById(R.id.warning_cate_tv);
		priorityLabel = (TextView) findViewById(R.id.warning_priority_tv);
		backButton = (ImageView) findViewById(R.id.widget_custom_iv_back);
	}

	private void setupViews() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		categoryLabel.setText(getResources().getString(R.string.category_main)
				+ ":");
		priorityLabel.setText(getResources()
				.getString(R.string.priority_main) + ":");
		topTextView.setText(description);
		categoryContent.setText(typeText);
		priorityContent.setText(levelText);
		detailText.setText(textContent);
		sourceText.setText(sourceName);

		Bitmap icon = CurveChartView.drawableToBitmap(this,
				R.drawable.ic_warning_detail);
		// colorHex must be a string that Color.parseColor accepts, such as #ffdc00; otherwise
		// parsing throws before the icon is set.
		icon = tintBitmap(icon, Color.parseColor(colorHex));
		iconView.setImageBitmap(icon);

		mainLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With no url extra, the tap does nothing.
				if (!TextUtils.isEmpty(url)) {
					OpenThirdPartyActivityUtils.openUrl(WeatherWarningDetailActivity.this, url);
				}
			}
		});
	}

	/**
	 * Returns a new bitmap with the same size and config in which every drawn pixel takes
	 * destinationColor. SRC_IN keeps the source's alpha, so transparent areas stay transparent and
	 * the icon keeps its shape. A null source returns null without drawing anything.
	 */
	private Bitmap tintBitmap(final Bitmap srcBitmap,
			final int destinationColor) {
		if (srcBitmap == null) {
			return null;
		}
		Bitmap resultBitmap = Bitmap.createBitmap(srcBitmap.getWidth(),
				srcBitmap.getHeight(), srcBitmap.getConfig());
		Canvas canvas = new Canvas(resultBitmap);
		Paint paint = new Paint();
		ColorFilter filter = new PorterDuffColorFilter(destinationColor,
				PorterDuff.Mode.SRC_IN);
		paint.setColorFilter(filter);
		Rect bitmapRect = new Rect(0, 0, resultBitmap.getWidth(),
				resultBitmap.getHeight());
		// The source and destination rectangles are identical, so the bitmap is copied 1:1 without
		// scaling.
		canvas.drawBitmap(srcBitmap, bitmapRect, bitmapRect, paint);
		return resultBitmap;
	}

	@Override
	public void finish() {
		super.finish();
		// Applies the exit animation pair whenever the activity closes, including through the back
		// arrow set up in setupViews.
		overridePendingTransition(R.anim.activity_exit_left_in,
				R.anim.activity_exit_right_out);
	}

	/**
	 * This screen gives the share interface no content or header view; it only reports its kind
	 * through getActivityKind.
	 */
	@Override
	public ViewGroup getContentView() {
		return null;
	}

	@Override
	public ViewGroup getHeaderView() {
		return null;
	}

	@Override
	public DetailShareFragment.DETAILACTIVITYKIND getActivityKind() {
		return DetailShareFragment.DETAILACTIVITYKIND.WarningDetailActivity;
	}
}
