/*
 * Keeps an in-memory map from medal subbiz to the current user's MedalInfo for the watched
 * channel, and serves it through userCurrentMedalInfo. Medal queries fill the map, both when
 * construction finds the user already in a channel and on each current-channel-info update. Server
 * QueryMedalNotiy and FansclubInfoChangeNotify broadcasts then patch it, and leaving the channel
 * clears it. Query results and broadcasts are applied on the Android main thread, while the query
 * itself is subscribed on the io scheduler. Bus events are bound in the constructor, so the
 * channel-update handler works from construction on.
 */
package com.yy.mobile.medal.core

import android.annotation.SuppressLint
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.medal.core.MedalProtocol.FansclubInfoChangeNotify
import com.yy.mobile.medal.core.MedalProtocol.QueryMedalResp
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs
import com.yy.mobile.plugin.main.events.IChannelLinkClient_updateCurrentChannelInfo_EventArgs
import com.yy.mobile.util.StringUtils
import com.yy.mobile.util.log.MLog
import com.yy.mobile.yyprotocol.core.Uint32
import com.yymobile.core.AbstractBaseCore
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.channel.ChannelState
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

@SuppressLint("CheckResult")
@DartsRegister(dependent = IMedalCore::class)
class MedalCoreImpl : AbstractBaseCore(), IMedalCore {
    companion object {
        const val TAG = "MedalCoreImpl"
    }

    /**
     * Keyed by subbiz, so a newer medal for the same subbiz replaces the older one;
     * userCurrentMedalInfo hands out this same map, so callers see later changes.
     */
    private var userMedalInfos = mutableMapOf<String, MedalInfo>()

    /**
     * Created lazily in onEventBind and kept so onEventUnBind can unbind the same instance.
     */
    private var mMedalCoreImplSniperEventBinder : EventBinder? = null

    init {
        // Registered first, before the broadcast subscriptions and the query below use the medal
        // protocol types.
        MedalProtocol.registerProtocols()
        onEventBind()

        ICoreManagerBase.getEntCore().
                registerBroadcast(MedalProtocol.QueryMedalNotiy::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<MedalProtocol.QueryMedalNotiy> {
                override fun accept(notice: MedalProtocol.QueryMedalNotiy?) {
                    MLog.info(TAG, notice.toString())
                    //当前top麦aid,则更新或新增
                    if (notice!!.medal.aid.toLong() == ICoreManagerBase.getChannelLinkCore().currentTopMicId) {
                        if (!StringUtils.safeParseBoolean(notice.medal.extend.get("active"))) {
                            notice.medal.level = Uint32(0)
                        }
                        userMedalInfos.put(notice.medal.subbiz, notice.medal)
                    } else if (userMedalInfos.containsKey(notice.medal.subbiz)) {
                        var isSameMedal = false
                        userMedalInfos.get(notice.medal.subbiz)?.let {
                            // Same anchor as the held medal: it is replaced, with level 0 unless
                            // both "cross" and "active" parse as true.
                            if (it.aid.toLong() == notice.medal.aid.toLong()) {
                                if (!StringUtils.safeParseBoolean(notice.medal.extend.get("cross"))) {
                                    notice.medal.level = Uint32(0)
                                } else if (!StringUtils.safeParseBoolean(notice.medal.extend.get("active"))) {
                                    notice.medal.level = Uint32(0)
                                }
                                userMedalInfos.put(notice.medal.subbiz, notice.medal)
                                isSameMedal = true
                            }
                        }
                        // Different anchor: the notice replaces the held medal only if the held
                        // one is marked "cross", and it is stored as-is with no level change. For
                        // example, with top mic 100, a held aid-300 medal with cross "true" and a
                        // notice for aid 200, the aid-200 medal is stored; if the held cross is
                        // not true, the notice is dropped.
                        if (!isSameMedal) {
                            if (StringUtils.safeParseBoolean(userMedalInfos.get(notice.medal.subbiz)!!.extend.get("cross"))) {
                                //原先是跨频道的,直接更新掉即可
                                userMedalInfos.put(notice.medal.subbiz, notice.medal)
                            }
                        }
                    } else {
                        //如新主播为跨频道主播，则直接切换掉
                        if (StringUtils.safeParseBoolean(notice.medal.extend.get("cross"))) {
                            // An unknown subbiz from a non-top-mic anchor is stored only when
                            // marked cross, and its level is zeroed unless it is also active;
                            // anything else is dropped.
                            if (!StringUtils.safeParseBoolean(notice.medal.extend.get("active"))) {
                                notice.medal.level = Uint32(0)
                            }
                            userMedalInfos.put(notice.medal.subbiz, notice.medal)
                        }
                    }
                }
            }, Consumer<Throwable> { MLog.error(TAG, "QueryMedalNotiy error: $it") })

        ICoreManagerBase.getEntCore().
        registerBroadcast(FansclubInfoChangeNotify::class.java).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: Consumer<FansclubInfoChangeNotify> {
                override fun accept(notice: FansclubInfoChangeNotify?) {
                    MLog.info(TAG, notice.toString())
                    // Changes only the fanName entry in the extend map of the held medal for that
                    // subbiz; a notice for a subbiz not held is ignored.
                    userMedalInfos.get(notice!!.subbiz)?.let { it.extend.put("fanName", notice.fanName) }
                }
            }, Consumer<Throwable> { MLog.error(TAG, "FansclubInfoChangeNotify error: $it") })


        // Queries right away when created inside a channel, with the same request fields that
        // onUpdateCurrentChannelInfo builds.
        if (ICoreManagerBase.getChannelLinkCore().getChannelState() == ChannelState.In_Channel) {
            val map = mutableMapOf<String, String>()
            map.put("aid", String.format("%d",
                ICoreManagerBase.getChannelLinkCore().getCurrentTopMicId()))
            map.put("sid", String.format("%d",
                ICoreManagerBase.getChannelLinkCore().getCurrentChannelInfo().topSid))
            // 0x1 formats as "1"; all three values go into the request's extend map as decimal
            // strings.
            map.put("fansDisplayType", String.format("%d", 0x1))
            onJoinChannelSuccess(map)
        }
    }

    /**
     * Runs synchronously on each current-channel-info update and re-queries medals for the current
     * top-mic id and the event's topSid. Results are merged rather than replacing the map, so
     * medals from an earlier channel info stay until leaving clears the map.
     */
    @SuppressLint("CheckResult")
    @BusEvent(sync = true)
    fun onUpdateCurrentChannelInfo(args : IChannelLinkClient_updateCurrentChannelInfo_EventArgs) {
        val map = mutableMapOf<String, String>()
        val aid = ICoreManagerBase.getChannelLinkCore().getCurrentTopMicId()
        MLog.info(TAG, "aid = " + aid + ", sid = " + args.channelInfo.topSid)
        map.put("aid", String.format("%d", aid))
        map.put("sid", String.format("%d",
            args.channelInfo.topSid))
        map.put("fansDisplayType", String.format("%d", 0x1))
        onJoinChannelSuccess(map)
    }

    /**
     * Queries public-screen medals for the logged-in uid with an empty subbiz. On code 0, each
     * non-expired medal is put by subbiz, overwriting only that subbiz and keeping the rest.
     * Non-zero codes leave the map unchanged, and errors are only logged.
     */
    private fun onJoinChannelSuccess(extend : MutableMap<String, String>) {
        queryUserMedals(LoginUtil.getUid(), "publicScreen", "", extend)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<QueryMedalResp> {
                override fun accept(resp: QueryMedalResp?) {
                    MLog.info(TAG, resp.toString())
                    if (resp!!.code.toInt() == 0) {
                        //再原先基础上加上去即可
                        for (item in resp!!.medals) {
                            if (!item.expire)
                                userMedalInfos.put(item.subbiz, item)
                        }
                    }
                }
            }, Consumer<Throwable> { MLog.error(TAG, "queryUserMedals error: $it") })
    }

    /**
     * Only builds the request from the arguments and returns sendEntRequest's Flowable;
     * onJoinChannelSuccess chooses the schedulers.
     */
    override fun queryUserMedals(uid : Long, biz: String, subbiz: String, extend : MutableMap<String, String>) : Flowable<QueryMedalResp> {
        val req = MedalProtocol.QueryMedalReq()
        req.uid = uid
        req.biz = biz
        req.subbiz = subbiz
        req.extend = extend
        return sendEntRequest(QueryMedalResp::class.java, req)
    }

    /**
     * Returns the live map, not a copy, so its contents change with later notices and are emptied
     * on leaving the channel.
     */
    override fun userCurrentMedalInfo(): Map<String, MedalInfo> {
        return userMedalInfos
    }


    /**
     * Drops every held medal, so nothing from the left channel carries into the next one.
     */
    @BusEvent
    fun onLeaveChannel(evetArgs : IChannelLinkClient_leaveCurrentChannel_EventArgs) {
        userMedalInfos.clear()
    }


    /**
     * Creates the binder once and binds this instance on every call.
     */
    override fun onEventBind() {
        super.onEventBind()
        if (mMedalCoreImplSniperEventBinder == null) {
            mMedalCoreImplSniperEventBinder = `MedalCoreImpl$$EventBinder`()
        }
        mMedalCoreImplSniperEventBinder!!.bindEvent(this)
    }

    /**
     * Does nothing beyond the super call if onEventBind never created the binder.
     */
    override fun onEventUnBind() {
        super.onEventUnBind()
        mMedalCoreImplSniperEventBinder?.unBindEvent()
    }
}
