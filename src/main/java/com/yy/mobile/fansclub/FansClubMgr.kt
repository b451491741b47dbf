/*
 * Runs the fans-club flow of a live room for either a viewer or the anchor, chosen by the
 * isAudience flag given to init. init binds the bus handlers and keeps the context and parent view
 * that every popup and dialog later dereferences with !!, so it must run before any other call.
 * Follow updates go to dealWithFollowOperator, which sends a relation query for the top-mic
 * anchor; the reply sets queryFansClubState and may post a bubble tip three minutes later.
 * Preference flags keyed by uid (and, for viewers, by channel) limit each bubble to one showing.
 * onDestory unbinds handlers and cancels pending posts.
 */
package com.yy.mobile.fansclub

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.Toast

import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.RxBus
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.fansclub.audience.AudienceFansClubDialog
import com.yy.mobile.fansclub.audience.LiveAudienceFansLevelUpDialog
import com.yy.mobile.fansclub.audience.NoneOpenedDialog
import com.yy.mobile.fansclub.common.FansClubPopWindow
import com.yy.mobile.fansclub.common.FansClubSuccessDialog
import com.yy.mobile.fansclub.common.SecondConfirmationDialog
import com.yy.mobile.fansclub.common.SecondConfirmationType
import com.yy.mobile.fansclub.core.IAnchorFansclubMgrCore
import com.yy.mobile.fansclub.core.IUnionFansclubCore
import com.yy.mobile.fansclub.event.FanClubRelatRspEvent
import com.yy.mobile.fansclub.event.FansCLubPageDialogCloseEvent
import com.yy.mobile.fansclub.event.FansClubBasicInfoEvent
import com.yy.mobile.fansclub.event.FansClubUserLevelUpNotify
import com.yy.mobile.fansclub.event.FansClubUserOpenEvent
import com.yy.mobile.medal.core.IMedalCore
import com.yy.mobile.plugin.main.events.IAuthClient_onLogout_EventArgs
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent
import com.yy.mobile.ui.widget.toast.ToastCompat
import com.yy.mobile.util.StringUtils
import com.yy.mobile.util.log.MLog
import com.yy.mobile.util.pref.CommonPref
import com.yymobile.core.ICoreManagerBase

import java.lang.ref.WeakReference

class FansClubMgr : EventCompat {
    /**
     * True for a viewer, false for the anchor; it picks the branch taken in init,
     * dealWithFollowOperator, showPopWindow, createFansClubDialog and onDestory.
     */
    private var isAudience = true//用户还是主播
    private var fansClubPopWindow: FansClubPopWindow? = null
    private var mUserFansClubPopWindowTip = "喜欢Ta，就加入Ta的粉丝团"
    private val mAnchorFansClubPopWindowTip = "点这里查看粉丝团";
    private var context: Context? = null//activity...
    private var parentView: View? = null
    /**
     * Main-looper handler that holds the delayed bubble; every removeCallbacksAndMessages(null) on
     * it cancels that bubble, showPopWindow included.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    private var isFollowAnchor = false//用户关注了//主播
    /**
     * The last followState passed in, compared with the FOLLOWSTATE_* constants.
     */
    private var currentFollowAction = 0
    /**
     * Holds one of NotQueried, QueringType, QueriedResultNotFansClub or QueriedResultIsFansClub;
     * leaving the channel and logging out reset it to NotQueried.
     */
    private var queryFansClubState = 0//粉丝团状态

    private val delayRunnable = Runnable {
        // The popup fires only if the user still follows and has not joined meanwhile;
        // onFansClubBasicInfoEvent or a successful open can move the state to
        // QueriedResultIsFansClub during the delay.
        if (queryFansClubState != QueriedResultIsFansClub && isFollowAnchor) {
            showPopWindow(mUserFansClubPopWindowTip)
        }
    }

    private var mFansClubMgrSniperEventBinder: EventBinder? = null
    override fun onEventBind() {
        // The binder is made once and then reused, so later calls bind the same instance.
        mFansClubMgrSniperEventBinder = if (mFansClubMgrSniperEventBinder == null) `FansClubMgr$$EventBinder`() else mFansClubMgrSniperEventBinder
        mFansClubMgrSniperEventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        // Skipped when the binder was never made, so calling this before onEventBind does nothing.
        if (mFansClubMgrSniperEventBinder != null) {
            mFansClubMgrSniperEventBinder!!.unBindEvent()
        }
    }

    fun init(context: Context, parentView: View, isAudience: Boolean) {
        ICoreManagerBase.getCore(IUnionFansclubCore::class.java)
        ICoreManagerBase.getCore(IMedalCore::class.java)
        onEventBind()
        this.context = context
        this.parentView = parentView
        this.isAudience = isAudience
        if (!isAudience) {//用户还是主播
            // The key adds the anchor's uid, so the anchor sees this tip once per account: uid 42
            // gives "ANCHOR_FANSCLUB_ONLINE_TIP_TAG_42". The flag is written before the popup
            // opens.
            val key = "${ANCHOR_FANSCLUB_ONLINE_TIP_TAG}_${LoginUtil.getUid()}"//主播进房的粉丝团气泡只提示一次
            val hasShow = CommonPref.instance().getBoolean(key, false)
            if (!hasShow) {
                CommonPref.instance().putBoolean(key, true)
                showPopWindow(mAnchorFansClubPopWindowTip)
            }
        }

    }

    /**
     * Handlers are unbound first so no event reaches the manager while it tears down; clearing the
     * handler cancels any delayed viewer bubble. Only the anchor's bubble is dismissed here.
     */
    fun onDestory() {
        onEventUnBind()
        mHandler.removeCallbacksAndMessages(null)
        if (!isAudience) {
            fansClubPopWindow?.dismiss()
        }
        RxBus.getDefault().post(FansCLubPageDialogCloseEvent(true))
    }

    /**
     * Follow state is recorded even for the anchor, but only a viewer goes on to query or show the
     * bubble.
     */
    fun dealWithFollowOperator(isFollow: Boolean, followState: Int) {
        isFollowAnchor = isFollow
        currentFollowAction = followState
        if (!isAudience) {//主播
            return
        }
        MLog.info(
            TAG,
            "isFollowAnchor = ${isFollowAnchor}, currentFollowAction = ${currentFollowAction}" + ",queryFansClubState=$queryFansClubState"
        )
        // A top-mic id of 0 means no anchor to query, so nothing happens.
        if (ICoreManagerBase.getChannelLinkCore().currentTopMicId == 0L) {
            return
        }
        // The first follow update that is not a subscription sends the query and marks
        // QueringType, so later updates do not query again; the reply arrives in
        // onMPQryFanClubRelatRspRecevier. A subscription that comes while still NotQueried falls
        // to the else branch and is only logged.
        if (queryFansClubState == NotQueried && currentFollowAction != FOLLOWSTATE_BY_USER_SURCRIBE) {
            queryFansClubState = QueringType
            ICoreManagerBase.getCore(IUnionFansclubCore::class.java).onQueryFanClubRelatdReq(ICoreManagerBase.getChannelLinkCore().currentTopMicId)
        } else {
            when (currentFollowAction) {
                FOLLOWSTATE_BY_USER_SURCRIBE -> {
                    if (queryFansClubState == QueriedResultNotFansClub) {
                        // This is the same per-channel, per-user flag that showPopWindow sets.
                        // Example: the reply said "not a member", then the user subscribes with
                        // action 2, so the bubble shows now unless it has already shown in this
                        // channel.
                        val hasShow = CommonPref.instance().getBoolean(
                            USER_FANSCLUB_ONLIVE_TIP_TAG + "_" + ICoreManagerBase.getChannelLinkCore().currentChannelInfo.topSid + "_" + LoginUtil.getUid(), false
                        )
                        if (!hasShow && isFollow) {
                            MLog.info(TAG, "queryFansClubState == QueriedResultNotFansClub=>showPopWindow")
                            showPopWindow(mUserFansClubPopWindowTip)
                        }
                    } else {
                        MLog.info(TAG, "queryFansClubState != ${QueriedResultNotFansClub}")
                    }
                }

            }
        }
    }

    @BusEvent
    fun onFansClubBasicInfoEvent(event: FansClubBasicInfoEvent) {
        // Status 0 leaves the state as it is; any other status for this user and the current
        // top-mic anchor marks them as a member.
        if (event?.status == 0) {
            return
        }
        if (event.uid == LoginUtil.getUid() && event.getExtend().containsKey("anchorId")) {
            // The extend value must be a String, or the cast throws.
            val anchorUid = StringUtils.safeParseLong(event.getExtend().get("anchorId") as String)
            if (anchorUid == ICoreManagerBase.getChannelLinkCore().currentTopMicId) {//当前加入了该粉丝团
                queryFansClubState = QueriedResultIsFansClub
            }
        }
    }

    @BusEvent
    fun onLeaveCurrentChannel(eventArgs: IChannelLinkClient_leaveCurrentChannel_EventArgs) {
        // Resetting here makes the next channel query afresh; any pending delayed bubble is
        // dropped.
        queryFansClubState = NotQueried
        fansClubPopWindow?.dismiss()
        mHandler.removeCallbacksAndMessages(null)
    }

    @BusEvent(sync = true)
    fun onLogout(busEventArgs: IAuthClient_onLogout_EventArgs) {
        // Only the query state is reset; pending posts and an open bubble stay.
        queryFansClubState = NotQueried
    };


    /**
     * Callers must pass the anchor id as a Long or a String and the name, avatar and live id as
     * Strings; other types make the casts below throw.
     */
    fun createFansClubDialog(mutableExtendInfoMap: MutableMap<String, Any>): BasePopupComponent? {
        // A missing id becomes 0L, and a String id is parsed to a Long.
        var anchorUid: Any = mutableExtendInfoMap["param_anchor_id"] ?: 0L
        if (anchorUid is String) {
            anchorUid = StringUtils.safeParseLong(anchorUid)
        }

        val anchorName: Any = mutableExtendInfoMap["param_anchor_name"] ?: ""
        val anchorAvator: Any = mutableExtendInfoMap["param_anchor_avatar"] ?: ""
        MLog.info(TAG, "queryFansClubState = " + queryFansClubState)
        if (isAudience) {//用户
            when (queryFansClubState) {
                QueriedResultNotFansClub -> {
                    val liveId: Any = mutableExtendInfoMap["param_anchor_liveId"] ?: ""

                    return NoneOpenedDialog.newInstance(anchorUid as Long, anchorName as String, anchorAvator as String, liveId as String)
                }
                QueriedResultIsFansClub -> {
                    val liveId: Any = mutableExtendInfoMap["param_anchor_liveId"]?: ""
                    return AudienceFansClubDialog.newInstance(anchorUid as Long, anchorName as String, anchorAvator as String, liveId as String)
                }

                else -> {//未查询或查询中 -> 重新查
                    // Covers NotQueried and QueringType: the query is sent again even if one is
                    // pending, and the caller gets null this time; a later call after the reply
                    // returns a dialog.
                    ICoreManagerBase.getCore(IUnionFansclubCore::class.java).onQueryFanClubRelatdReq(ICoreManagerBase.getChannelLinkCore().currentTopMicId)
                }
            }
            return null
        } else {//主播
            // The anchor always gets the dialog held by the anchor core, whatever the query state.
            return ICoreManagerBase.getCore(IAnchorFansclubMgrCore::class.java).anchorFansClubDialog
        }
    }


    /**
     * Any shown bubble is dismissed first. For a viewer the channel-and-user flag is checked and
     * set, so each channel shows the bubble at most once per user. Clearing the handler also
     * cancels the delayed bubble, so a tip shown now is not shown twice.
     */
    private fun showPopWindow(text: String) {
        fansClubPopWindow?.dismiss()
        MLog.info(TAG, "showPopWindow ${isFollowAnchor} , followaction = $currentFollowAction")
        if (isAudience) {
            val flag = USER_FANSCLUB_ONLIVE_TIP_TAG + "_" + ICoreManagerBase.getChannelLinkCore().currentChannelInfo.topSid + "_" + LoginUtil.getUid()
            MLog.info(TAG, "showPopWindow flag = $flag")
            if (CommonPref.instance().getBoolean(flag, false)) {
                return
            }
            CommonPref.instance().putBoolean(flag, true)
        }
        mHandler.removeCallbacksAndMessages(null)
        fansClubPopWindow = FansClubPopWindow(context!!, text)
        fansClubPopWindow?.pop(parentView!!, false)
    }

    private fun toRecharge() {
        // context must be a FragmentActivity; the recharge action holds it only through a weak
        // reference. Cancelling the dialog does nothing.
        val ref = WeakReference<FragmentActivity>(context as FragmentActivity)

        val secondConfirmationDialog = SecondConfirmationDialog.newInstance(SecondConfirmationType.notEnoughBlance)
        secondConfirmationDialog.setClicklistner({
            secondConfirmationDialog.dismiss()
            RechargeUtils.goIapRecharge(ref)
        }, { })
        secondConfirmationDialog.show((context as FragmentActivity).getSupportFragmentManager(), "SecondConfirmationDialog")
    }

    @BusEvent
    fun onPMobUserLevelUpNotifyRecevier(event: FansClubUserLevelUpNotify) {
        // The notify applies only to the anchor now on the top mic; others are ignored.
        val anchorId = StringUtils.safeParseLong(event.getExtend().get("anchorid"))
        if (anchorId != ICoreManagerBase.getChannelLinkCore().currentTopMicId) {//不是当前频道
            return
        }
        val levelUpDialog = LiveAudienceFansLevelUpDialog(context!!, event.getLevel().toString())
        levelUpDialog.show()
    }

    //MP 粉丝团状态查询回应
    @BusEvent
    fun onMPQryFanClubRelatRspRecevier(event: FanClubRelatRspEvent) {
        // Replies for any other anchor, such as those sent before a switch of channel, are
        // dropped.
        if (event.getAnchorId() != ICoreManagerBase.getChannelLinkCore().currentTopMicId) {
            return
        }
        // Only status USER_NOT_OPEN_FANCLUB (0) means not a member; any other status,
        // FANSCLUB_STATE_EXPIRE (2) included, is treated as a member.
        if (event.getStatus() == USER_NOT_OPEN_FANCLUB) {//未开通粉丝团
            queryFansClubState = QueriedResultNotFansClub
            if (isFollowAnchor) {
                val hasShow = CommonPref.instance().getBoolean(
                    USER_FANSCLUB_ONLIVE_TIP_TAG + "_" + ICoreManagerBase.getChannelLinkCore().currentChannelInfo.topSid + "_" + LoginUtil.getUid(), false
                )
                if (!hasShow) {
                    MLog.info(TAG, "it.status == USER_NOT_OPEN_FANCLUB ${isFollowAnchor}")
                    // Posted 180000 ms later; at that time delayRunnable checks state and follow
                    // again, and showPopWindow checks the flag again.
                    mHandler.postDelayed(delayRunnable, FANSCLUB_AUDIENCE_POPWINDOW_SHOW_TIME)
                }
            }
        } else {
            queryFansClubState = QueriedResultIsFansClub
        }
    }

    //MP 开通/续费粉丝团回应
    @BusEvent
    fun onPMpOpenUpFanClubRspRecevier(event: FansClubUserOpenEvent) {
        // A non-zero result only shows the server message; on result 0 the status picks success,
        // low balance, failure or in progress.
        if (event.getResult() == 0) {//返回成功
            when (event.getStatus()) {
                0 -> {//购买成功
                    if (event.getExtend().containsKey("anchorId")) {
                        val anchorUid = StringUtils.safeParseLong(event.getExtend().get("anchorId") as String)
                        // A purchase for another anchor's club shows no dialog and leaves the
                        // state unchanged.
                        if (anchorUid == ICoreManagerBase.getChannelLinkCore().currentTopMicId) {//当前频道
                            when (event.getOpt()) {
                                USER_OPEN_FANCLUB -> {
                                    val fansClubSuccessDialog = FansClubSuccessDialog(context as FragmentActivity)
                                    val dialog =
                                        fansClubSuccessDialog.Builder(context as FragmentActivity, USER_OPEN_FANCLUB).setSureBtnUrl(event.getUrl()).build(context as FragmentActivity)
                                    dialog.show()
                                    // Becoming a member stops the pending bubble from firing, and
                                    // createFansClubDialog then returns the member dialog.
                                    queryFansClubState = QueriedResultIsFansClub
                                }

                                USER_RENEWALFEE_FANCLUB -> {
                                    ToastCompat.makeText(context!!, "续费成功", Toast.LENGTH_SHORT).show()
                                    val fansClubSuccessDialog = FansClubSuccessDialog(context as FragmentActivity)
                                    val dialog =
                                        fansClubSuccessDialog.Builder(context as FragmentActivity, USER_RENEWALFEE_FANCLUB).setSureBtnUrl(event.getUrl()).build(context as FragmentActivity)
                                    dialog.show()
                                }
                            }
                        }
                    }
                }

                1 -> {//余额不足
                    toRecharge()
                }

                2 -> {//购买失败
                    // An empty server message falls back to the default failure text.
                    ToastCompat.makeText(context!!, if (event.getRetMsg().length > 0) event.getRetMsg() else "购买失败，请稍后再试", Toast.LENGTH_SHORT).show()
                }

                3 -> {//开通中
                    ToastCompat.makeText(context!!, "开通中", Toast.LENGTH_SHORT).show()

                }

                else -> {
                }
            }
        } else {
            ToastCompat.makeText(context!!, event.getRetMsg(), Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        const val TAG = "FansClubMgr"
        const val PARAM_ANCHOR_ID = "param_anchor_id"
        const val PARAM_ANCHOR_NAME = "param_anchor_name"
        const val PARAM_ANCHOR_AVATAR = "param_anchor_avatar"
        const val PARAM_LIVE_ID = "param_anchor_liveId"
        const val ARGS_FANS_CLUB_NAME = "ARGS_FANS_CLUB_NAME"
        const val MEDAL_CANT_USER = 3//禁用状态
        const val MODEL_STATUS_UNUSE = 1
        const val MODEL_STATUS_USE = 0

        //主播未激活状态
        const val MEDAL_STATUS_NOT_ACTIVE = 4

        const val USER_OPEN_FANCLUB = 1//开通粉丝团
        const val USER_RENEWALFEE_FANCLUB = 2//续费

        const val FOLLOWSTATE_BY_QUERY_ANCHOR = 1 //通过查询获得主播的关注状态
        const val FOLLOWSTATE_BY_USER_SURCRIBE = 2//通过用户订阅获得主播的关注状态


        /**
         * Values of queryFansClubState.
         */
        const val NotQueried = 0//没有查询过
        const val QueriedResultNotFansClub = 1
        const val QueringType = 2
        const val QueriedResultIsFansClub = 3

        /**
         * 1000 * 60 * 3 = 180000 ms, the delay before the viewer bubble.
         */
        const val FANSCLUB_AUDIENCE_POPWINDOW_SHOW_TIME = 1000 * 60 * 3L//ms
        const val ANCHOR_FANSCLUB_ONLINE_TIP_TAG = "ANCHOR_FANSCLUB_ONLINE_TIP_TAG"
        const val USER_FANSCLUB_ONLIVE_TIP_TAG = "USER_FANSCLUB_ONLIVE_TIP_TAG"

        const val TASKTYPE_FIRSTSENDGIFT_DAILY = "dailyGift"// 麦上用户初次送出一次礼物
        const val TASKTYPE_MORE_GIFT = "dailyMoreGift" // 送出多次礼物
        const val TASKTYPE_LIVE_INCHANNEL_5MINUTE = "dailyCompany" // 进入直播间超过 5 分钟
        const val TASKTYPE_COMMENT_ANCHOR = "dailyComment" // 评论主播
        const val TASKTYPE_SHARE_CHANNEL = "dailyShare" // 分享直播间
        const val TASKTYPE_SENDGIFT_EXCLUSIVE = "exclusiveGift" //送出专属礼物


        /**
         * Status values of the relation query reply; only 0 is compared in this class.
         */
        const val USER_NOT_OPEN_FANCLUB = 0 //用户未开通过粉丝团
        const val FANSCLUB_STATE_OPEN = 1 //粉丝团开通中
        const val FANSCLUB_STATE_EXPIRE = 2//粉丝团过期
    }
}
