package com.yy.mobile.fansclub.core

import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent

/**
 * 主播端粉丝团
 */
interface IAnchorFansclubMgrCore {
    /** 主播自己的粉丝团弹窗 */
    val anchorFansClubDialog: BasePopupComponent?
}
