/*
 * Filled field by field through one setter per field, with getters only for the text, call to
 * action, icons and screenshots. Each list setter keeps the caller's list itself, so later changes
 * to that list show here, and each getter returns that same list. Every field is null until its
 * setter runs.
 */
package com.zalvilor.android.adsdk.ads.entity;

import java.util.List;

/**
 * The material of a native ad served by the mediation server: texts, images, click target and
 * the urls to call on load, show and click.
 */
public class NativeData {
    private String title;
    private String text;
    private String cta;
    private String clickTarget;
    private List<Image> icon;
    private List<Image> screenshots;
    private List<String> clickReport;
    private List<String> loadReport;
    private List<String> exposeReport;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCta() {
        return cta;
    }

    public void setCta(String cta) {
        this.cta = cta;
    }

    public void setClickTarget(String clickTarget) {
        this.clickTarget = clickTarget;
    }

    public List<Image> getIcon() {
        return icon;
    }

    public void setIcon(List<Image> icon) {
        this.icon = icon;
    }

    /**
     * Null when no screenshots were set.
     */
    public List<Image> getScreenshots() {
        return screenshots;
    }

    public void setScreenshots(List<Image> screenshots) {
        this.screenshots = screenshots;
    }

    public void setClickReport(List<String> clickReport) {
        this.clickReport = clickReport;
    }

    public void setLoadReport(List<String> loadReport) {
        this.loadReport = loadReport;
    }

    public void setExposeReport(List<String> exposeReport) {
        this.exposeReport = exposeReport;
    }
}
