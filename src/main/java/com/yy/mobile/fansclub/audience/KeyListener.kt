/*
 * Back key in AudienceFansClubDialog: an open medal manager is hidden first, else an open web
 * container slides out; either consumes the key. With both closed, Back dismisses the dialog.
 */
package com.yy.mobile.fansclub.audience

import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View

internal class KeyListener(private val dialog: AudienceFansClubDialog) : DialogInterface.OnKeyListener {
    override fun onKey(d: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!dialog.closeLayoutFansManager) {
                dialog.mLayoutFansManager?.visibility = View.GONE
                dialog.closeLayoutFansManager = true
                return true
            } else if (!dialog.isClosedWebContainer) {
                WebContainerBackListener(dialog).onClick(dialog.view!!)
                return true
            }
        }
        return false
    }
}
