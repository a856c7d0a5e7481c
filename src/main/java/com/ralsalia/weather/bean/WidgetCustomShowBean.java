package com.ralsalia.weather.bean;

/**
 * One widget offered on the widget screen: its preview image, whether it is on the home screen
 * and its size text such as "4*2".
 */
public class WidgetCustomShowBean {
    private int imgRes;
    private boolean showInScreen;
    private String widgetSizeStr;

    public WidgetCustomShowBean(int imgRes, boolean showInScreen, String widgetSizeStr) {
        this.imgRes = imgRes;
        this.showInScreen = showInScreen;
        this.widgetSizeStr = widgetSizeStr;
    }

    public int getImgRes() {
        return imgRes;
    }

    public boolean isShowInScreen() {
        return showInScreen;
    }

    public String getWidgetSizeStr() {
        return widgetSizeStr;
    }
}
