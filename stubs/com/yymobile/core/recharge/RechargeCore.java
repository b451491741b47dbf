/*
 * Stand-in for the host's billing and in-app recharge, which can't be had here: every purchase
 * answers unpaid and the recharge page completes no payment. Only tests set sPaid.
 */
package com.yymobile.core.recharge;

import android.app.Activity;
import android.widget.Toast;

import com.yy.mobile.ui.widget.toast.ToastCompat;

public class RechargeCore {
    private static boolean sPaid;

    /** Charges amount crystals to uid; false: unpaid. */
    public static boolean pay(long uid, int amount) {
        return sPaid;
    }

    public static void openRecharge(Activity activity) {
        ToastCompat.makeText(activity, "充值未完成", Toast.LENGTH_SHORT).show();
    }
}
