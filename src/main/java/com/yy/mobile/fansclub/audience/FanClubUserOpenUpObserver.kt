/*
 * The open/renew answer while AudienceFansClubDialog is up. Like NoneOpenedDialog's own observer it
 * does nothing: FansClubMgr shows the result.
 */
package com.yy.mobile.fansclub.audience

import android.arch.lifecycle.Observer
import com.yy.mobile.fansclub.event.FansClubUserOpenEvent

internal class FanClubUserOpenUpObserver(private val dialog: AudienceFansClubDialog) : Observer<FansClubUserOpenEvent> {
    override fun onChanged(event: FansClubUserOpenEvent?) {
    }
}
