/*
 * Handles the join button of the not-yet-opened fans-club dialog. It checks for a context and a
 * network, asks for confirmation, and only on confirm sends the open request and closes both
 * dialogs. The network is checked again inside the confirm callback because it may drop while the
 * confirmation is open; in that case a toast shows and both dialogs stay up.
 */
package com.yy.mobile.fansclub.audience

import android.view.View
import android.widget.Toast
import com.yy.mobile.fansclub.FansClubMgr
import com.yy.mobile.fansclub.common.SecondConfirmationDialog
import com.yy.mobile.fansclub.common.SecondConfirmationType
import com.yy.mobile.fansclub.core.IUnionFansclubCore
import com.yy.mobile.ui.widget.toast.ToastCompat
import com.yy.mobile.util.NetworkUtils
import com.yymobile.core.ICoreManagerBase

internal class Go2OpenClickListener(private val dialog: NoneOpenedDialog) : View.OnClickListener{
    override fun onClick(v: View) {
        // Without a context neither the network check nor the toast can run, so the click is
        // ignored.
        if(dialog.getContext() == null){
            return
        }
        if (!NetworkUtils.isNetworkAvailable(dialog.getContext())) {
            ToastCompat.makeText(dialog.getContext()!!, "无网络连接，请检查网络设置", Toast.LENGTH_SHORT).show()
            return
        }
        val confirmationDialog = SecondConfirmationDialog.newInstance(
                SecondConfirmationType.isJoinFansClub)
        confirmationDialog.setClicklistner({

            if (!NetworkUtils.isNetworkAvailable(dialog.getContext())) {
                ToastCompat.makeText(dialog.getContext()!!, "无网络连接，请检查网络设置", Toast.LENGTH_SHORT).show()
            } else {
                val core = ICoreManagerBase.getCore(IUnionFansclubCore::class.java)
                // The last argument is USER_OPEN_FANCLUB here and USER_RENEWALFEE_FANCLUB in
                // RenewClickListener.
                core.onOpenUpFanClubReq(ICoreManagerBase.getChannelLinkCore().getCurrentTopMicId(), 1, FansClubMgr.USER_OPEN_FANCLUB)

                dialog.dismissAllowingStateLoss()
                confirmationDialog.dismissAllowingStateLoss()
            }
        }, { })
        confirmationDialog.show(dialog.childFragmentManager, "FansClubMgr_openComfireDialog")
    }

}
