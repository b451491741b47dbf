/*
 * Opens a renewal confirmation dialog on top of the fans-club dialog. Only when the user confirms
 * does it send the fans-club open request and close both dialogs; cancel does nothing.
 */
package com.yy.mobile.fansclub.audience

import android.view.View
import com.yy.mobile.fansclub.FansClubMgr
import com.yy.mobile.fansclub.common.SecondConfirmationDialog
import com.yy.mobile.fansclub.common.SecondConfirmationType
import com.yy.mobile.fansclub.core.IUnionFansclubCore
import com.yymobile.core.ICoreManagerBase

internal class RenewClickListener(private val dialog:AudienceFansClubDialog) : View.OnClickListener{
    override fun onClick(v: View) {
        val confirmationDialog = SecondConfirmationDialog.newInstance(
                SecondConfirmationType.renewal)
        confirmationDialog.setClicklistner({

            val core = ICoreManagerBase.getCore(IUnionFansclubCore::class.java)
            // The last argument is USER_RENEWALFEE_FANCLUB here and USER_OPEN_FANCLUB in
            // Go2OpenClickListener, and the first two arguments match.
            core.onOpenUpFanClubReq(ICoreManagerBase.getChannelLinkCore().getCurrentTopMicId(), 1, FansClubMgr.USER_RENEWALFEE_FANCLUB)

            confirmationDialog.dismissAllowingStateLoss()
            dialog.dismissAllowingStateLoss()
        }, { })
        // Showing it through the child fragment manager makes the fans-club dialog host the
        // confirmation.
        confirmationDialog.show(dialog.childFragmentManager, "AudienceFansClubDialog")
    }

}
