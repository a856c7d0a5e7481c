/*
 * Plain holder for a popup's title, body text and integer type. The fields stay null, null and 0
 * until they are set, and no value is checked.
 */
package com.ralsalia.weather.ui.pop;

public class LifePopData {

    private String title;
    private String content;
    private int type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
