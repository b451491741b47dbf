package com.yy.mobile.medal.core

import io.reactivex.Flowable

/**
 * 用户勋章
 */
interface IMedalCore {
    /** 查询 uid 的勋章，subbiz 为空时不限种类 */
    fun queryUserMedals(uid: Long, biz: String, subbiz: String, extend: MutableMap<String, String>): Flowable<MedalProtocol.QueryMedalResp>

    /** 当前频道里登录用户的勋章，按 subbiz */
    fun userCurrentMedalInfo(): Map<String, MedalInfo>
}
