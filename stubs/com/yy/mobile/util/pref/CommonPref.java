/* Stand-in for the host's preferences, over the app's SharedPreferences. */
package com.yy.mobile.util.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.mobile.config.BasicConfig;

public class CommonPref {
    private final SharedPreferences prefs;

    private CommonPref(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static CommonPref instance() {
        return new CommonPref(BasicConfig.getInstance().getAppContext().getSharedPreferences("CommonPref", Context.MODE_PRIVATE));
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
