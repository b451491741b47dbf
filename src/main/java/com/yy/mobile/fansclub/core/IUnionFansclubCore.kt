package com.yy.mobile.fansclub.core

/**
 * 粉丝团请求，回应发到 RxBus
 */
interface IUnionFansclubCore {
    /** 与主播的粉丝团关系，回应 FanClubRelatRspEvent */
    fun onQueryFanClubRelatdReq(anchorUid: Long)

    /** 粉丝团页面，回应 FansClubBean */
    fun onMobUserFanclubPageReq(uid: Long, anchorUid: Long)

    /** 开通(opt 1)或续费(opt 2)粉丝团，回应 FansClubUserOpenEvent */
    fun onOpenUpFanClubReq(anchorUid: Long, type: Int, opt: Int)

    /** 我的粉丝团勋章，一页，回应 MedalsBean */
    fun onPMpQryUserMedalsReq(start: Int, pageSize: Int)

    /** 佩戴(status 1)或取消佩戴(status 0)勋章，回应 FansClubUserOptMedalEvent */
    fun onPMpOptUserMedalsReq(anchorUid: Long, status: Int)
}
