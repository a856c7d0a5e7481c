/*
 * True only when the whole text matches Android's email address pattern.
 */
package com.ralsadex.settings.feedback;

import android.util.Patterns;

public class FeedBackUtils {

    public static boolean isEmail(String text) {
        return Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }
}
