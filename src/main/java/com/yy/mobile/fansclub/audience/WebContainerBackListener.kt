/*
 * Handles the web container's back icon in AudienceFansClubDialog: the container slides out, then
 * is hidden, stops loading and is marked closed.
 */
package com.yy.mobile.fansclub.audience

import android.view.View
import com.yy.mobile.R
import com.yy.mobile.fansclub.common.FansClubDialogWebView

internal class WebContainerBackListener(private val dialog: AudienceFansClubDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        val webContainer = dialog.view!!.findViewById<FansClubDialogWebView>(R.id.fansclub_web_container)
        dialog.hideMadelManagerView(webContainer) {
            webContainer.visibility = View.GONE
            webContainer.stopLoadWebUrl()
            dialog.isClosedWebContainer = true
        }
    }
}
