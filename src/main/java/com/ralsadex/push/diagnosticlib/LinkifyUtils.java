package com.ralsadex.push.diagnosticlib;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Makes the part of a text between LINK_BEGIN and LINK_END tappable.
 */
public class LinkifyUtils {

    private static final String LINK_BEGIN = "LINK_BEGIN";
    private static final String LINK_END = "LINK_END";

    public interface OnClickListener {
        void onClick();
    }

    /**
     * Shows text without the two marks, with the part between them calling listener. Returns
     * false, and shows text as it is, when the marks are missing.
     */
    public static boolean linkify(TextView textView, StringBuilder text, final OnClickListener listener) {
        int begin = text.indexOf(LINK_BEGIN);
        int end = text.indexOf(LINK_END);
        if (begin < 0 || end < begin) {
            textView.setText(text.toString());
            return false;
        }
        text.delete(end, end + LINK_END.length());
        text.delete(begin, begin + LINK_BEGIN.length());
        textView.setText(text.toString(), TextView.BufferType.SPANNABLE);
        ((Spannable) textView.getText()).setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick();
            }
        }, begin, end - LINK_BEGIN.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return true;
    }
}
