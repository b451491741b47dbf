/*
 * Sends fans-club commands and turns each answer and broadcast into an object posted on RxBus.
 * Each interface method names one command and its parameters and hands them to request, which
 * sends an MpReq, takes the MpRsp on the main thread and parses its JSON into the class callers
 * listen for. The init block registers the messages and subscribes to MpBroadcast, whose cmd picks
 * the event in onBroadcast. Answers carry no link to their request here, so every RxBus subscriber
 * of a class gets each answer of that class.
 */
package com.yy.mobile.fansclub.core

import android.annotation.SuppressLint
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.reflect.TypeToken
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.RxBus
import com.yy.mobile.fansclub.bean.FansClubBean
import com.yy.mobile.fansclub.bean.FansClubMedalBean
import com.yy.mobile.fansclub.bean.MedalsBean
import com.yy.mobile.fansclub.common.IFansclubMedalItem
import com.yy.mobile.fansclub.common.NotifyUtils
import com.yy.mobile.fansclub.core.FansClubProtocol.MpBroadcast
import com.yy.mobile.fansclub.core.FansClubProtocol.MpReq
import com.yy.mobile.fansclub.core.FansClubProtocol.MpRsp
import com.yy.mobile.fansclub.event.FanClubRelatRspEvent
import com.yy.mobile.fansclub.event.FansClubBasicInfoEvent
import com.yy.mobile.fansclub.event.FansClubUserLevelUpNotify
import com.yy.mobile.fansclub.event.FansClubUserOpenEvent
import com.yy.mobile.fansclub.event.FansClubUserOptMedalEvent
import com.yy.mobile.util.log.MLog
import com.yymobile.core.AbstractBaseCore
import com.yymobile.core.ICoreManagerBase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

/**
 * The Disposables returned by subscribe in init and request are not kept, so nothing here cancels
 * those subscriptions.
 */
@SuppressLint("CheckResult")
@DartsRegister(dependent = IUnionFansclubCore::class)
class UnionFansclubCoreImpl : AbstractBaseCore(), IUnionFansclubCore {
    companion object {
        const val TAG = "UnionFansclubCoreImpl"
    }

    // 勋章列表的每一项都是 FansClubMedalBean
    private val gson = GsonBuilder().registerTypeAdapter(IFansclubMedalItem::class.java, JsonDeserializer<IFansclubMedalItem> { json, _, context ->
        context.deserialize(json, FansClubMedalBean::class.java)
    }).create()

    /**
     * Protocols are registered before the broadcast subscription starts; an error, including one
     * thrown while handling a broadcast, is logged and ends this subscription.
     */
    init {
        FansClubProtocol.registerProtocols()
        ICoreManagerBase.getEntCore().registerBroadcast(MpBroadcast::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { onBroadcast(it) }, Consumer { MLog.error(TAG, "MpBroadcast error: $it") })
    }

    private fun onBroadcast(broadcast: MpBroadcast) {
        MLog.info(TAG, "${broadcast.cmd}: ${broadcast.data}")
        when (broadcast.cmd) {
            "userLevelUp" -> RxBus.getDefault().post(gson.fromJson(broadcast.data, FansClubUserLevelUpNotify::class.java))
            "basicInfo" -> RxBus.getDefault().post(gson.fromJson(broadcast.data, FansClubBasicInfoEvent::class.java))
            //用户开通广播：msg 与 extend 的各项同在一个字符串表里
            "userOpenUpNotice" -> {
                // The data is read as a flat string map: {"msg":"hi","nick":"a"} gives msg "hi"
                // and, after the removal below, extend {nick=a}; a missing msg becomes an empty
                // string.
                val extend: MutableMap<String, String> = gson.fromJson(broadcast.data, object : TypeToken<HashMap<String, String>>() {}.type)
                NotifyUtils.onUserOpenUpNotice(extend.remove("msg") ?: "", extend)
            }
        }
    }

    /**
     * For example, anchorUid 2001 sends qryFanClubRelat with params {anchorUid="2001"}.
     */
    override fun onQueryFanClubRelatdReq(anchorUid: Long) =
            request(FanClubRelatRspEvent::class.java, "qryFanClubRelat", "anchorUid" to anchorUid)

    override fun onMobUserFanclubPageReq(uid: Long, anchorUid: Long) =
            request(FansClubBean::class.java, "mobUserFanclubPage", "uid" to uid, "anchorUid" to anchorUid)

    override fun onOpenUpFanClubReq(anchorUid: Long, type: Int, opt: Int) =
            request(FansClubUserOpenEvent::class.java, "openUpFanClub", "anchorUid" to anchorUid, "type" to type, "opt" to opt)

    override fun onPMpQryUserMedalsReq(start: Int, pageSize: Int) =
            request(MedalsBean::class.java, "qryUserMedals", "start" to start, "pageSize" to pageSize)

    override fun onPMpOptUserMedalsReq(anchorUid: Long, status: Int) =
            request(FansClubUserOptMedalEvent::class.java, "optUserMedals", "anchorUid" to anchorUid, "status" to status)

    /**
     * 回应的 JSON 转为 answerClass 后在主线程发到 RxBus
     */
    private fun <T> request(answerClass: Class<T>, cmd: String, vararg params: Pair<String, Any>) {
        // Each value becomes its toString text, so uid 10086L becomes "10086", and a repeated key
        // keeps its last value. A send error or a parse that throws is only logged with cmd.
        sendEntRequest(MpRsp::class.java, MpReq(cmd, params.associate { it.first to it.second.toString() }.toMutableMap()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { RxBus.getDefault().post(gson.fromJson(it.data, answerClass)) },
                        Consumer { MLog.error(TAG, "$cmd error: $it") })
    }
}
