/*
 * Collects the event names used for widget, customize and widget-guide statistics and forwards one
 * event name at a time to the StatisticManager singleton through reportEvent.
 */
package com.ralsalia.weather.bi;

import com.ralsalia.spacebase.stats.StatisticManager;

public class FAStatsUtil {
	public interface EntryKey {
	}


	/**
	 * The id goes unchanged to StatisticManager.getInstance().onEvent, with no check here, so a
	 * null or empty id is forwarded as it is.
	 */
	public static void reportEvent(String itemId){
		StatisticManager.getInstance().onEvent(itemId);
	}
	/**
	 * These event-name fields are public static but not final, so any code can reassign them; the
	 * *_STATS_ENABLE constants below copy their values once at class initialization and do not
	 * follow a later reassignment.
	 */
	public static String widget4x1AShowEvent = "widget_4x1A_show";
	public static String widget4x2AShowEvent = "widget_4x2A_show";
	public static String widget1x1AShowEvent = "widget_1x1A_show";
	public static String widget2x2AShowEvent = "widget_2x2A_show";
	public static String widget2x2BShowEvent = "widget_2x2B_show";

	/**
	 * The show events the widget receivers report once a day for each widget type in use; the
	 * 1x1 provider reports its own show event.
	 */
	public static final String WIDGET_4X1_STATS_ENABLE = widget1x1AShowEvent;
	public static final String WIDGET_4X1A_STATS_ENABLE = widget4x1AShowEvent;
	public static final String WIDGET_2X2A_STATS_ENABLE = widget2x2AShowEvent;
	public static final String WIDGET_2X2B_STATS_ENABLE = widget2x2BShowEvent;
	public static final String WIDGET_4X2A_STATS_ENABLE = widget4x2AShowEvent;


	/**
	 * Names for the customize flow: opening the entry, the replace popup with its success and
	 * cancel outcomes, and the popups for the none and exist cases.
	 */
	public static String customizeEntryTotal = "customize_entry_total";
	public static String customizeReplacePopup = "customize_replace_popup";
	public static String customizeReplaceSuccess = "customize_replace_success";
	public static String customizeReplaceCancel = "customize_replace_cancel";
	public static String customizeNonePopup = "customize_none_popup";
	public static String customizeExistPopup = "customize_exist_popup";

	public static String widgetGuidePopup = "widgetguide_popup";
	public static String widgetGuideClickUse = "widgetguide_click_use";
	public static String widgetGuideClickMore = "widgetguide_click_more";


	/**
	 * Holder idiom: the JVM runs this initializer once, when SingletonHolder is first accessed,
	 * under class-initialization locking.
	 */
	private static class SingletonHolder{
		private static FAStatsUtil instance = new FAStatsUtil();
	}

}
