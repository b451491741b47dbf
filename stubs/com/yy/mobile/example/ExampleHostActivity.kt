/*
 * Example host: the host app's live-room part this module needs, and no more. It signs the uid in,
 * enters the channel with the anchor on the top mic, starts FansClubMgr on a view of its own, hands
 * it the follow state, shows the fans-club dialog FansClubOpenDialogEvent asks for, and stops
 * FansClubMgr when destroyed. Input, as intent extras: uid, sid, anchor, name, avatar, liveId
 * (the channel's anchor), audience, follow.
 */
package com.yy.mobile.example

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.widget.FrameLayout
import android.widget.TextView
import com.yy.mobile.RxBus
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.fansclub.FansClubDartsRegistry
import com.yy.mobile.fansclub.FansClubMgr
import com.yy.mobile.fansclub.event.FansClubOpenDialogEvent
import com.yymobile.core.ICoreManagerBase
import io.reactivex.disposables.Disposable

class ExampleHostActivity : FragmentActivity() {
    companion object {
        const val FANS_CLUB_DIALOG_TAG = "FansClubDialog"
    }

    val fansClubMgr = FansClubMgr()
    private var openDialog: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BasicConfig.getInstance().appContext = applicationContext
        FansClubDartsRegistry.register()
        val anchor = intent.getLongExtra("anchor", 0)
        val anchorView = TextView(this)
        anchorView.text = intent.getStringExtra("name")
        setContentView(FrameLayout(this).apply { addView(anchorView) })

        LoginUtil.signIn(intent.getLongExtra("uid", 0))
        ICoreManagerBase.getChannelLinkCore().joinChannel(intent.getLongExtra("sid", 0), anchor)
        openDialog = RxBus.getDefault().register(FansClubOpenDialogEvent::class.java).subscribe {
            val extendInfo = it.extendInfo
            extendInfo[FansClubMgr.PARAM_ANCHOR_ID] = anchor
            extendInfo[FansClubMgr.PARAM_ANCHOR_NAME] = intent.getStringExtra("name") ?: ""
            extendInfo[FansClubMgr.PARAM_ANCHOR_AVATAR] = intent.getStringExtra("avatar") ?: ""
            extendInfo[FansClubMgr.PARAM_LIVE_ID] = intent.getStringExtra("liveId") ?: ""
            fansClubMgr.createFansClubDialog(extendInfo)?.show(supportFragmentManager, FANS_CLUB_DIALOG_TAG)
        }
        fansClubMgr.init(this, anchorView, intent.getBooleanExtra("audience", true))
        fansClubMgr.dealWithFollowOperator(intent.getBooleanExtra("follow", false), FansClubMgr.FOLLOWSTATE_BY_QUERY_ANCHOR)
    }

    override fun onDestroy() {
        fansClubMgr.onDestory()
        openDialog?.dispose()
        super.onDestroy()
    }
}
