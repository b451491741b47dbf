/*
 * Opens the host's recharge flow for the activity in the weak reference; if that activity has been
 * collected, nothing happens.
 */
package com.yy.mobile.fansclub

import android.support.v4.app.FragmentActivity
import com.yymobile.core.recharge.RechargeCore
import java.lang.ref.WeakReference

/**
 * 充值：打开宿主的充值
 */
object RechargeUtils {
    fun goIapRecharge(activityRef: WeakReference<FragmentActivity>) {
        activityRef.get()?.let { RechargeCore.openRecharge(it) }
    }
}
