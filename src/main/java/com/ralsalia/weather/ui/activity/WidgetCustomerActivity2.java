/*
 * Lets the user choose the style of the app's home-screen weather widgets from a grid of nine
 * previews grouped by size: one 1x1, two 2x2, three 4x1 and three 4x2 entries. Each preview is
 * marked as on screen either from AppWidgetManager (for 1x1) or from a saved list of widget ids
 * per style. The list is rebuilt on every resume and after every change. A tap runs a decision
 * chain that does one of three things: it explains why nothing can be applied, asks the user to
 * confirm a replacement, or asks the widget classes of that size to switch style. After a switch
 * it refreshes the grid and sends a weather broadcast within the app.
 */
package com.ralsalia.weather.ui.activity;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.ralsalia.spacebase.stats.StatisticManager;
import com.ralsalia.weather.R;
import com.ralsalia.weather.adapter.WidgetCustomGvAdapter;
import com.ralsalia.weather.bean.WidgetCustomShowBean;
import com.ralsalia.weather.bi.FAStatsUtil;
import com.ralsalia.weather.notification.WeatherNotificationManager;
import com.ralsalia.weather.util.SharePreferenceUtils;
import com.ralsalia.weather.widget.NewWidget.NewWeatherWidget1x1;
import com.ralsalia.weather.widget.NewWidget.NewWeatherWidget2x2;
import com.ralsalia.weather.widget.NewWidget.NewWidgetGsonHelper;
import com.ralsalia.weather.widget.SwitchWidgetStyleBroadcastUtil;
import com.ralsalia.weather.widget.WeatherTimeWidget;

import java.util.ArrayList;

public class WidgetCustomerActivity2 extends AppCompatActivity {

    private ImageView backButton;
    private GridView widgetGrid;
    private WidgetCustomGvAdapter widgetAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_customer2);
        FAStatsUtil.reportEvent(FAStatsUtil.customizeEntryTotal);
        initIntent();
    }

    /**
     * Handles launches that carry the notificationClickResident flag. It clears the stored
     * notification point flag, logs entry events and asks the notification manager to update the
     * notification. Any event name in the click-event extra is logged as well, and a null intent
     * skips all of this.
     */
    private void initIntent() {
        Intent mIntent = getIntent();
        if (mIntent == null) {
            return;
        }

        boolean fromNotification = mIntent.getBooleanExtra("notificationClickResident", false);
        if (fromNotification) {
            SharePreferenceUtils.getInstance().saveBoolean(this, "weather_widget_custom_notification_point", false);
            FAStatsUtil.reportEvent("page_customize_pNotification_enter");
            StatisticManager.getInstance().onEvent("customize_fm_toolbar_pv");
            WeatherNotificationManager.getInstance().updateNotification(this);
        }

        String eventString = mIntent.getStringExtra("com.ralsalia.weather.extra.EXTRA_NOTIFICATION_CLICK_EVENT");
        if (!TextUtils.isEmpty(eventString)){
            StatisticManager.getInstance().onEvent(eventString);
        }
    }

    /**
     * Views and the grid list are rebuilt on each resume, so widgets added or removed while this
     * screen was away are reflected.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initViews();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.widget_custom_iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        widgetGrid = (GridView) findViewById(R.id.screen_recording_files_gv);
        ArrayList<WidgetCustomShowBean> list = buildWidgetList();
        widgetAdapter = new WidgetCustomGvAdapter(this, list);
        widgetGrid.setAdapter(widgetAdapter);
        // The list is rebuilt at click time, not taken from the adapter, so the checks use current
        // widget state. Example for position 4, a 4x1 entry. If none of positions 3 to 5 is on
        // screen, the add-failed message is shown with 4*1. If the saved 4x1 id lists hold more
        // than one id in total, a replace confirmation is shown. Otherwise, if 4 is shown while 3
        // and 5 are not, the already-exists message appears; in any other case the style is
        // applied at once.
        widgetGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
                final ArrayList<WidgetCustomShowBean> items = buildWidgetList();
                // False here means no widget of the tapped size is on screen, so there is nothing
                // to restyle.
                if (!hasShownSibling(items, position)) {
                    String content = String.format(getString(R.string.widget_add_fail), items.get(position).getWidgetSizeStr());
                    showConfirmDialog(content, null, false, null);
                    FAStatsUtil.reportEvent(FAStatsUtil.customizeNonePopup);
                    StatisticManager.getInstance().onEvent("customize_popup_noexist_pv");
                } else if (hasMultipleInGroup(position)) {
                    String content = String.format(getString(R.string.widget_replace), items.get(position).getWidgetSizeStr());
                    FAStatsUtil.reportEvent(FAStatsUtil.customizeReplacePopup);
                    StatisticManager.getInstance().onEvent("customize_replace_pv");
                    showConfirmDialog(content, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            applyWidgetType(position);
                            FAStatsUtil.reportEvent(FAStatsUtil.customizeReplaceSuccess);
                            StatisticManager.getInstance().onEvent("customize_replace_confirm");
                        }
                    }, true, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            FAStatsUtil.reportEvent(FAStatsUtil.customizeReplaceCancel);
                            StatisticManager.getInstance().onEvent("customize_replace_cancel");
                        }
                    });
                } else {
                    if (isOnlyVariantShown(items, position)) {
                        String content = getString(R.string.widget_exists);
                        showConfirmDialog(content, null, false, null);
                        FAStatsUtil.reportEvent(FAStatsUtil.customizeExistPopup);
                        StatisticManager.getInstance().onEvent("customize_popup_existed_pv");
                    } else {
                        applyWidgetType(position);
                    }
                }
            }
        });
    }

    /**
     * The cancelable flag only decides whether a Cancel button with cancelListener is added; the
     * dialog itself can always be dismissed with back. A null confirmListener makes the OK button
     * just close the dialog.
     */
    private void showConfirmDialog(String content, DialogInterface.OnClickListener confirmListener,
                                   boolean cancelable, DialogInterface.OnClickListener cancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(content);
        builder.setCancelable(true);
        builder.setPositiveButton(getString(R.string.confirm), confirmListener);
        if (cancelable) {
            builder.setNegativeButton(R.string.common_cancel, cancelListener);
        }
        builder.create().show();
    }

    // True when the selected style is on screen and no other style of the same size is
    private boolean isOnlyVariantShown(ArrayList<WidgetCustomShowBean> widgetList, final int position) {

        final WidgetCustomShowBean bean = widgetList.get(position);
        // Indices follow the fixed order of buildWidgetList: 0 is 1x1, 1 and 2 are 2x2, 3 to 5 are
        // 4x1, 6 to 8 are 4x2. Each case therefore compares against the other indices of its own
        // group. The 1x1 case asks AppWidgetManager directly and ignores the bean, and positions
        // past 8 give false.
        switch (position) {
            case 0: {
                return hasWidgetInstance(NewWeatherWidget1x1.class);
            }
            case 1: { // 2x2
                return (bean.isShowInScreen() && !widgetList.get(2).isShowInScreen());
            }
            case 2: {
                return (bean.isShowInScreen() && !widgetList.get(1).isShowInScreen());
            }
            case 3: { // 4x1
                return (bean.isShowInScreen() && !widgetList.get(4).isShowInScreen()
                        && !widgetList.get(5).isShowInScreen());
            }
            case 4: {
                return (bean.isShowInScreen() && !widgetList.get(3).isShowInScreen()
                        && !widgetList.get(5).isShowInScreen());
            }
            case 5: {
                return (bean.isShowInScreen() && !widgetList.get(3).isShowInScreen()
                        && !widgetList.get(4).isShowInScreen());
            }
            case 6: { // 4x2
                return (bean.isShowInScreen() && !widgetList.get(7).isShowInScreen()
                        && !widgetList.get(8).isShowInScreen());
            }
            case 7: {
                return (bean.isShowInScreen() && !widgetList.get(6).isShowInScreen()
                        && !widgetList.get(8).isShowInScreen());
            }
            case 8: {
                return (bean.isShowInScreen() && !widgetList.get(6).isShowInScreen()
                        && !widgetList.get(7).isShowInScreen());
            }
            default:
                break;
        }
        return false;
    }

    /**
     * Returns false only when no entry in the tapped position's size group is on screen, for
     * example position 7 with 6, 7 and 8 all hidden. Positions outside 0 to 8 match no case and
     * return true.
     */
    private boolean hasShownSibling(ArrayList<WidgetCustomShowBean> widgetList, final int position) {

        switch (position) {
            case 0: {
                if (!widgetList.get(0).isShowInScreen()) {
                    return false;
                }
                break;
            }
            case 1:
            case 2: {
                if (!widgetList.get(1).isShowInScreen() && !widgetList.get(2).isShowInScreen()) {
                    return false;
                }
                break;
            }
            case 3:
            case 4:
            case 5: {
                if (!widgetList.get(3).isShowInScreen() && !widgetList.get(4).isShowInScreen()
                        && !widgetList.get(5).isShowInScreen()) {
                    return false;
                }
                break;
            }
            case 6:
            case 7:
            case 8: {
                if (!widgetList.get(6).isShowInScreen() && !widgetList.get(7).isShowInScreen()
                        && !widgetList.get(8).isShowInScreen()) {
                    return false;
                }
                break;
            }
            default:
                break;
        }
        return true;
    }

    /**
     * Counts saved widget ids across every style list of the tapped size group and returns true
     * when the total exceeds one; for example, one 4x1 type1 id and one 4x1 type3 id give 2.
     * Position 0 and anything past 8 match no group and give false.
     */
    private boolean hasMultipleInGroup(final int position) {
        if (position == 1 || position == 2) { // 2x2
            ArrayList<Integer> ids1 = NewWidgetGsonHelper.getWidgetIds(this, "widget_2x2_type1_list");
            ArrayList<Integer> ids2 = NewWidgetGsonHelper.getWidgetIds(this, "widget_2x2_type2_list");
            if (ids1.size() + ids2.size() > 1) {
                return true;
            }
        }

        if (position == 3 || position == 4 || position == 5) { // 4x1
            ArrayList<Integer> ids1 = NewWidgetGsonHelper.getWidgetIds(this, "widget_4x1_type1_list");
            ArrayList<Integer> ids2 = NewWidgetGsonHelper.getWidgetIds(this, "widget_4x1_type2_list");
            ArrayList<Integer> ids3 = NewWidgetGsonHelper.getWidgetIds(this, "widget_4x1_type3_list");
            if (ids1.size() + ids2.size() + ids3.size() > 1) {
                return true;
            }
        }

        if (position == 6 || position == 7 || position == 8) { // 4x2
            ArrayList<Integer> ids1 = NewWidgetGsonHelper.getWidgetIds(this, "widget_4x2_type1_list");
            ArrayList<Integer> ids2 = NewWidgetGsonHelper.getWidgetIds(this, "widget_4x2_type2_list");
            ArrayList<Integer> ids3 = NewWidgetGsonHelper.getWidgetIds(this, "widget_4x2_type3_list");
            if (ids1.size() + ids2.size() + ids3.size() > 1) {
                return true;
            }
        }

        return false;
    }

    /**
     * Position 0 has no alternative style, so only the refresh below runs for it. The 4x1 and 4x2
     * cases each notify two widget classes with the same selection type.
     */
    private void applyWidgetType(int position) {

        switch (position) {
            case 0: {
                break;
            }
            case 1: { // 2x2
                NewWeatherWidget2x2.switchWidgetStyle(this,
                        SwitchWidgetStyleBroadcastUtil.WidgetSelectType.SWITCH_2X2_TYPE_1);
                break;
            }
            case 2: {
                NewWeatherWidget2x2.switchWidgetStyle(this,
                        SwitchWidgetStyleBroadcastUtil.WidgetSelectType.SWITCH_2X2_TYPE_2);
                break;
            }
            case 3: { // 4x1
                com.ralsalia.weather.widget.WeatherTctWidget.switchWidgetStyle(this,
                        SwitchWidgetStyleBroadcastUtil.WidgetSelectType.SWITCH_4X1_TYPE_1);
                com.ralsalia.widget.WeatherWidget.switchWidgetStyle(this,
                        SwitchWidgetStyleBroadcastUtil.WidgetSelectType.SWITCH_4X1_TYPE_1);
                break;
            }
            case 4: {
                com.ralsalia.weather.widget.WeatherTctWidget.switchWidgetStyle(this,
                        SwitchWidgetStyleBroadcastUtil.WidgetSelectType.SWITCH_4X1_TYPE_2);
                com.ralsalia.widget.WeatherWidget.switchWidgetStyle(this,
                        SwitchWidgetStyleBroadcastUtil.WidgetSelectType.SWITCH_4X1_TYPE_2);
                break;
            }
            case 5: {
                com.ralsalia.weather.widget.WeatherTctWidget.switchWidgetStyle(this,
                        SwitchWidgetStyleBroadcastUtil.WidgetSelectType.SWITCH_4X1_TYPE_3);
                com.ralsalia.widget.WeatherWidget.switchWidgetStyle(this,
                        SwitchWidgetStyleBroadcastUtil.WidgetSelectType.SWITCH_4X1_TYPE_3);
                break;
            }
            case 6: { // 4x2
                WeatherTimeWidget.switchWidgetStyle(this,
                        SwitchWidgetStyleBroadcastUtil.WidgetSelectType.SWITCH_4X2_TYPE_1);
                com.ralsalia.weather.widget.MiniWeatherWidget.switchWidgetStyle(this,
                        SwitchWidgetStyleBroadcastUtil.WidgetSelectType.SWITCH_4X2_TYPE_1);
                break;
            }
            case 7: {
                WeatherTimeWidget.switchWidgetStyle(this,
                        SwitchWidgetStyleBroadcastUtil.WidgetSelectType.SWITCH_4X2_TYPE_2);
                com.ralsalia.weather.widget.MiniWeatherWidget.switchWidgetStyle(this,
                        SwitchWidgetStyleBroadcastUtil.WidgetSelectType.SWITCH_4X2_TYPE_2);
                break;
            }
            case 8: {
                WeatherTimeWidget.switchWidgetStyle(this,
                        SwitchWidgetStyleBroadcastUtil.WidgetSelectType.SWITCH_4X2_TYPE_3);
                com.ralsalia.weather.widget.MiniWeatherWidget.switchWidgetStyle(this,
                        SwitchWidgetStyleBroadcastUtil.WidgetSelectType.SWITCH_4X2_TYPE_3);
                break;
            }
            default: {
                break;
            }
        }

        // The grid is rebuilt from current state after the switch request and pushed into the
        // existing adapter, and then the weather broadcast is sent.
        ArrayList<WidgetCustomShowBean> list = buildWidgetList();
        widgetAdapter.setItems(list);
        widgetAdapter.notifyDataSetChanged();
        sendWeatherBroadcast(this);
    }

    /**
     * True when at least one instance of the given widget provider is placed; a null or empty id
     * array counts as none.
     */
    private boolean hasWidgetInstance(Class<?> cls) {
        AppWidgetManager mgr = AppWidgetManager.getInstance(this);
        int[] ids = mgr.getAppWidgetIds(new ComponentName(this, cls));
        if (ids != null && ids.length > 0) {
            return true;
        }
        return false;
    }

    /**
     * True when the id list stored under key has any entries; a null list counts as empty.
     */
    private boolean hasSavedList(String key) {
        ArrayList<Integer> savedList = NewWidgetGsonHelper.getWidgetIds(this, key);
        if (savedList != null && savedList.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Builds the nine grid entries in the fixed order that every index-based switch in this class
     * relies on; reordering or inserting an entry would shift all those cases. Only the 1x1 entry
     * queries AppWidgetManager, while the others read saved id lists. The size label is the text
     * the dialogs format into their messages.
     */
    private ArrayList<WidgetCustomShowBean> buildWidgetList() {
        ArrayList<WidgetCustomShowBean> list = new ArrayList<WidgetCustomShowBean>();
        list.add(new WidgetCustomShowBean(R.drawable.widget_1x1,
                hasWidgetInstance(NewWeatherWidget1x1.class), "1*1"));
        list.add(new WidgetCustomShowBean(R.drawable.widget_2x2_t1,
                hasSavedList("widget_2x2_type1_list"), "2*2"));
        list.add(new WidgetCustomShowBean(R.drawable.widget_2x2_t2,
                hasSavedList("widget_2x2_type2_list"), "2*2"));
        list.add(new WidgetCustomShowBean(R.drawable.widget_4x1_t1,
                hasSavedList("widget_4x1_type1_list"), "4*1"));
        list.add(new WidgetCustomShowBean(R.drawable.widget_4x1_t2,
                hasSavedList("widget_4x1_type2_list"), "4*1"));
        list.add(new WidgetCustomShowBean(R.drawable.widget_4x1_t3,
                hasSavedList("widget_4x1_type3_list"), "4*1"));
        list.add(new WidgetCustomShowBean(R.drawable.widget_4x2_t1,
                hasSavedList("widget_4x2_type1_list"), "4*2"));
        list.add(new WidgetCustomShowBean(R.drawable.widget_4x2_t2,
                hasSavedList("widget_4x2_type2_list"), "4*2"));
        list.add(new WidgetCustomShowBean(R.drawable.widget_4x2_t3,
                hasSavedList("widget_4x2_type3_list"), "4*2"));
        return list;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_exit_left_in, R.anim.activity_exit_right_out);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * setPackage limits receivers to this app's package, and the weather extra is always set to
     * true.
     */
    private void sendWeatherBroadcast(Context context) {
        Intent intent = new Intent("com.ralsalia.weather.action.WEATHER_BROADCAST");
        intent.setPackage(getPackageName());
        intent.putExtra("weather", true);
        context.sendBroadcast(intent);
    }
}
