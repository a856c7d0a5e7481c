/*
 * Walks an XML resource event by event and collects one Entry for each entry element that has both
 * a key and a value. Elements are recognised by name only, so their nesting is not checked.
 */
package com.ralsadex.ad.remoteconfig.local;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.ralsadex.ad.remoteconfig.info.Entry;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the default flags from an XML resource of the form
 * {@code <defaults><entry><key>k</key><value>v</value></entry>...</defaults>}.
 */
public class DefaultsConfig {

    public List<Entry> getDefaults(Context context, int configId) {
        List<Entry> entries = new ArrayList<>();
        // An unknown resource id throws here, outside the try block, so that error reaches the
        // caller.
        XmlResourceParser parser = context.getResources().getXml(configId);
        try {
            // The name of the element that is currently open, so that text is assigned to key or
            // value only when it sits directly inside one of them.
            String tag = null;
            String key = null;
            String value = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = parser.getText().trim();
                    } else if ("value".equals(tag)) {
                        // Surrounding whitespace is trimmed, so a value written across lines still
                        // reads as, for example, "1".
                        value = parser.getText().trim();
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    // Clearing the tag stops the whitespace between elements, such as the line
                    // break after a closing key tag, from overwriting the key.
                    tag = null;
                    if ("entry".equals(parser.getName())) {
                        // An entry missing its key or its value is skipped. Duplicate keys are all
                        // kept, in the order they appear in the file.
                        if (key != null && value != null) {
                            entries.add(new Entry(key, value));
                        }
                        // The reset keeps the next entry from inheriting a key or value from this
                        // one.
                        key = null;
                        value = null;
                    }
                }
                event = parser.next();
            }
        } catch (Exception e) {
            // A parse error ends the walk, and only the entries completed before it are returned.
            e.printStackTrace();
        } finally {
            parser.close();
        }
        return entries;
    }
}
