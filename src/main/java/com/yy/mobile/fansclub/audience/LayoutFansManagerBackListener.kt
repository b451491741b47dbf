/*
 * Handles the medal manager's back icon in AudienceFansClubDialog: an open manager slides out and
 * is hidden when the slide ends. Clicks after the activity is gone or finishing are ignored.
 */
package com.yy.mobile.fansclub.audience

import android.view.View

internal class LayoutFansManagerBackListener(private val dialog: AudienceFansClubDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        if (dialog.activity == null || dialog.activity!!.isFinishing) return
        if (!dialog.closeLayoutFansManager) {
            dialog.hideMadelManagerView(dialog.mLayoutFansManager!!) {
                dialog.mLayoutFansManager!!.visibility = View.GONE
                dialog.closeLayoutFansManager = true
            }
        }
    }
}
