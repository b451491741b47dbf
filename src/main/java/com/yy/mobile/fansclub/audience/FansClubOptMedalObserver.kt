/*
 * The wear/unwear answer while AudienceFansClubDialog is up. Like NoneOpenedDialog's own observer it
 * does nothing: the medal manager shows the result.
 */
package com.yy.mobile.fansclub.audience

import android.arch.lifecycle.Observer
import com.yy.mobile.fansclub.event.FansClubUserOptMedalEvent

internal class FansClubOptMedalObserver(private val dialog: AudienceFansClubDialog) : Observer<FansClubUserOptMedalEvent> {
    override fun onChanged(event: FansClubUserOptMedalEvent?) {
    }
}
