/*
 * Settings row whose text, colors, visibility flags and trailing widget come from the XML
 * attributes of the SettingsItemLayout styleable. The constructor inflates view_setting_item_1 and
 * finds its child views. Then applyAttributes reads the attributes, writes them into those views,
 * and calls addEndView to fill ll_end_space according to endType. The views must be found before
 * the attributes are applied, because applyAttributes writes into them directly.
 */
package com.ralsalia.weather.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.ralsalia.weather.R;
import com.ralsalia.weather.util.CommonUtils;

public class SettingsItemLayout extends RelativeLayout {
    private View rootView;

    private String title;
    private int titleColor;
    private String summary;
    private int summaryColor;
    private boolean showSummary;

    private String describe;
    private int describeColor;
    private boolean showDescribe;

    private boolean showMore;
    private boolean showNew;

    /**
     * Chooses the trailing content that addEndView builds; 0 when the attribute is absent.
     */
    private int endType;
    private Drawable startIcon;
    private Drawable endIcon;

    /**
     * Kept for addEndView, which builds new views after the constructor has stored it.
     */
    private Context context;

    private TextView titleView;
    private TextView summaryView;
    private TextView describeView;
    private RelativeLayout itemLayout;
    private ImageView moreView;
    private ImageView newView;
    private LinearLayout endSpace;


    public SettingsItemLayout(Context context) {
        this(context, null);
    }

    public SettingsItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingsItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(context);
        applyAttributes(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    private void initViews(Context context) {
        rootView = View.inflate(context, R.layout.view_setting_item_1, this);

        titleView = rootView.findViewById(R.id.tv_title);
        summaryView = rootView.findViewById(R.id.tv_summary);
        describeView = rootView.findViewById(R.id.tv_describe);
        itemLayout = rootView.findViewById(R.id.rl_item);
        moreView = rootView.findViewById(R.id.iv_more);
        newView = rootView.findViewById(R.id.iv_new);
        endSpace = rootView.findViewById(R.id.ll_end_space);

    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // The attributes below are read by numeric position in R.styleable.SettingsItemLayout, so
        // each literal index must match the position of the intended attribute in that array.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SettingsItemLayout);

        title = array.getString(11);
        // Defaults when unset: black title, the settings summary color for both summary and
        // describe, summary and describe hidden, more arrow shown, new badge hidden.
        titleColor = array.getColor(12, Color.BLACK);

        summary = array.getString(8);
        summaryColor = array.getColor(9, context.getResources().getColor(R.color.color_setting_summary_text));
        showSummary = array.getBoolean(10, false);

        describe = array.getString(0);
        describeColor = array.getColor(1, context.getResources().getColor(R.color.color_setting_summary_text));
        showDescribe = array.getBoolean(2, false);

        showMore = array.getBoolean(6, true);
        showNew = array.getBoolean(7, false);

        endType = array.getInteger(3, 0);
        startIcon = array.getDrawable(4);
        endIcon = array.getDrawable(5);

        titleView.setText(title);
        titleView.setTextColor(titleColor);
        summaryView.setText(summary);
        summaryView.setTextColor(summaryColor);
        summaryView.setVisibility(showSummary ? View.VISIBLE : View.GONE);
        describeView.setText(describe);
        describeView.setTextColor(describeColor);
        describeView.setVisibility(showDescribe ? View.VISIBLE : View.GONE);
        moreView.setVisibility(showMore ? View.VISIBLE : View.GONE);
        newView.setVisibility(showNew ? View.VISIBLE : View.GONE);

        // Recycling comes after all reads; the drawables that addEndView needs are already held in
        // startIcon and endIcon.
        array.recycle();

        addEndView(endType);
    }


    //1: editText, 2: up to two imageViews, anything else: nothing
    private void addEndView(int endType) {
        switch (endType) {
            case 1:
                // Each branch clears ll_end_space before adding to it, replacing whatever the
                // inflated layout put there; the default branch leaves that content as it is.
                endSpace.removeAllViews();
                EditText editText = new EditText(context);
                LinearLayout.LayoutParams editLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                editText.setLayoutParams(editLayoutParams);
                // A plain int size is taken in sp, so this is 12sp.
                editText.setTextSize(12);
                // A null background removes the default EditText underline.
                editText.setBackground(null);
                editText.setSingleLine(true);
                editText.setHint(context.getResources().getString(R.string.recommend_alarm_name));
                endSpace.addView(editText);
                break;
            case 2:
                endSpace.removeAllViews();
                // create up to two imageViews
                LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(CommonUtils.dp2px(context, 24), CommonUtils.dp2px(context, 24));
                if (startIcon != null) {
                    ImageView imageView1 = new ImageView(context);
                    imageView1.setLayoutParams(ivParams);
                    imageView1.setImageDrawable(startIcon);
                    endSpace.addView(imageView1);
                }
                // With both icons the row is icon, 24dp gap, icon: 72dp wide. With only endIcon it
                // is gap then icon: 48dp. With only startIcon it is 24dp.
                if (endIcon != null) {
                    // add space
                    Space space = new Space(context);
                    space.setLayoutParams(ivParams);
                    endSpace.addView(space);

                    ImageView imageView2 = new ImageView(context);
                    imageView2.setLayoutParams(ivParams);
                    imageView2.setImageDrawable(endIcon);
                    endSpace.addView(imageView2);
                }
                break;
            default:
                break;
        }
    }

    public void setDescribText(String des) {
        // Only the text changes; if showDescribe left the view hidden, it stays hidden.
        describeView.setText(des);
    }
}
