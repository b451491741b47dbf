/* Stand-in for the host's font helper: sets a bold or regular typeface. */
package com.yy.mobile.utils;

import android.graphics.Typeface;
import android.widget.TextView;

public class RSFontUtil {
    public static void setFont(TextView textView, boolean bold) {
        if (textView != null) {
            textView.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }
}
