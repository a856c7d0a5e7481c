/*
 * Holds the same parameter set as UrlParameters but can render it in two ways. When enabled, the
 * base query string is Base64-encoded. When disabled, the pairs are written as a JavaScript push
 * call whose argument is an object literal. getCommandsString2 returns "" for an empty set.
 * toString follows the same switch but returns the plain query string instead of Base64.
 */
package com.cyratra.android.utils.network;

import android.util.Base64;

import com.cyratra.android.global_components.network.url_components.UrlParameter;
import com.cyratra.android.global_components.network.url_components.UrlParameters;
import com.cyratra.android.utils.Logger;

import java.io.UnsupportedEncodingException;

public class OptionalPageCommands extends UrlParameters {

    /**
     * Set at construction and changeable through setEnabled. It is read again on every render, so
     * a change applies to the next call.
     */
    private boolean enabled;

    public OptionalPageCommands(boolean enabled) {
        this.enabled = enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    public String getCommandsString2() {

        // The empty check comes first, so an empty set produces neither a push call nor Base64.
        if (parameters.isEmpty())
            return "";
        else {
            if (enabled) {
                return getBase64Commands();
            } else {
                return buildPushCommand();
            }
        }
    }

    /**
     * Transforms the parameters into a push command, i.e.
     *      _taboola.push({key1:'val1',key2:'val2',key3:'val3'});
     */
    private String buildPushCommand(){
        StringBuilder result = new StringBuilder();
        result.append("_taboola.push").append("(").append(buildCommandObject()).append(");");
        Logger.d("OptionalPageCommands","getCommandsString  "+result.toString());
        return result.toString();

    }

    private String buildCommandObject(){
        StringBuilder result = new StringBuilder();
        boolean flag = true;
        for (UrlParameter urlParameter: parameters) {
            if (!flag)
                result.append(",");
            else
                flag = false;

            // Keys and values are written unescaped inside single quotes. For example, key "a"
            // with value "1" gives a:'1'.
            result.append(urlParameter.key).append(":'").append(urlParameter.value).append("'");
        }
        Logger.d("OptionalPageCommands"," commandToLocalString  "+" {"+ result.toString()+"}");
        // Two pairs give "{a:'1',b:'2'}", which buildPushCommand then wraps in the push call.
        return "{"+result.toString()+"}";
    }

    private String getBase64Commands() {
        String base64Parameters = "";
        try {
            // super.toString calls toQueryString(true), so the bytes being encoded are those of
            // the percent-encoded query string.
            String optionalPageCommandsString = super.toString();
            Logger.d("OptionalPageCommands", "OptionalPageCommands | OptionalPageCommands() | optionalPageCommandsString (pre Base64) = " + optionalPageCommandsString);
            // Base64.DEFAULT wraps long output and ends it with a newline, so the returned string
            // carries line breaks.
            base64Parameters = Base64.encodeToString(optionalPageCommandsString.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Logger.d("OptionalPageCommands", "TaboolaWidget | getCommandsString() | There was an issue, returning empty String.");
        }

        // On an encoding error, the empty initial value is returned.
        return base64Parameters;
    }

    @Override
    public String toString() {
        // Unlike getCommandsString2, a disabled instance with an empty set still yields a push
        // call with "{}".
        return enabled ? super.toString() : buildPushCommand();
    }
}
