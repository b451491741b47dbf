/*
 * Serves IAnchorFansclubMgrCore through @DartsRegister. Its property formats the uid from
 * LoginUtil into the page URL resource and wraps it in a new web popup titled 我的粉丝团, so two reads
 * give two separate popups.
 */
package com.yy.mobile.fansclub.core

import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.R
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.fansclub.common.FansclubRuleWebComponent
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent

@DartsRegister(dependent = IAnchorFansclubMgrCore::class)
class AnchorFansclubMgrCoreImpl : IAnchorFansclubMgrCore {
    // 每次新建：主播粉丝团页面，地址见 R.string.fansclub_anchor_page_url
    override val anchorFansClubDialog: BasePopupComponent?
        get() = FansclubRuleWebComponent.newInstance(BasicConfig.getInstance().appContext
                .getString(R.string.fansclub_anchor_page_url, LoginUtil.getUid()), "我的粉丝团", false)
}
