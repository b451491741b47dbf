/* Stand-in for the host's sign-in: holds the uid the host signed in; no sign-in service here. */
package com.yy.mobile.bizmodel.login;

import com.yy.mobile.RxBus;
import com.yy.mobile.plugin.main.events.IAuthClient_onLogout_EventArgs;

public class LoginUtil {
    private static long sUid;

    public static long getUid() {
        return sUid;
    }

    public static void signIn(long uid) {
        sUid = uid;
    }

    public static void signOut() {
        sUid = 0;
        RxBus.getDefault().post(new IAuthClient_onLogout_EventArgs());
    }
}
