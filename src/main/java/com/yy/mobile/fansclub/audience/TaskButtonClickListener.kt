/*
 * Handles a click on a fans-club task button. If no top mic id is set it shows a toast and stops;
 * otherwise it reads the button's string tag to pick an action and then closes the dialog. Gift
 * tags post an OpentGiftComponent event on RxBus, the share tag posts a
 * FansClubTaskShareLiveEvent, and the comment tag asks the chat emotion core to open chat input.
 */
package com.yy.mobile.fansclub.audience

import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.yy.mobile.RxBus
import com.yy.mobile.event.OpentGiftComponent
import com.yy.mobile.fansclub.event.FansClubTaskShareLiveEvent
import com.yy.mobile.liveapi.chatemotion.uicore.IChatEmotionCore
import com.yy.mobile.ui.widget.toast.ToastCompat
import com.yymobile.core.ICoreManagerBase

internal class TaskButtonClickListener(
    private val buttonTask: TextView,
    private val dialog: AudienceFansClubDialog,
    private val index: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A top mic id of 0 is taken to mean nobody is live; any other value lets the click go on.
        val isLive = ICoreManagerBase.getChannelLinkCore().getCurrentTopMicId() != 0L
        if(!isLive){
            ToastCompat.makeText(dialog.context!!, "主播暂未开播", Toast.LENGTH_SHORT).show()
            return
        }
        // The tag must be set to a String before clicks arrive, because a null or non-String tag
        // makes this cast throw. Tags that match no branch only dismiss the dialog.
        val tag = buttonTask.tag as String
        if (tag == "dailyGift" || tag == "dailyMoreGift") {
            RxBus.getDefault().post(OpentGiftComponent(true))
        }
        if (tag == "exclusiveGift") {
            // The second true argument is what sets the exclusive gift case apart from the daily
            // gift cases.
            RxBus.getDefault().post(OpentGiftComponent(true, true))
        }
        if (tag == "dailyShare") {
            RxBus.getDefault().post(FansClubTaskShareLiveEvent(true))
        }
        if (tag == "dailyComment") {
            // 点击聊天按钮
            val chatEmotionCore = ICoreManagerBase.getCore(IChatEmotionCore::class.java)
            chatEmotionCore.showChatInputBroadcast(true)
        }
        // This runs for every tag once the live check passes, so the dialog closes even when no
        // event was posted.
        dialog.dismissAllowingStateLoss()
    }
}
