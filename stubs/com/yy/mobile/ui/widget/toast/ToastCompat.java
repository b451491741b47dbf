/* Stand-in for the host's toast wrapper, over Toast. */
package com.yy.mobile.ui.widget.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastCompat {
    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
