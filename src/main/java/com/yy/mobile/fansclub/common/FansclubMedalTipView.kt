/*
 * Holds no data; its layout id alone marks the tip row in the list.
 */
package com.yy.mobile.fansclub.common

import com.yy.mobile.R

/**
 * 勋章列表中有效勋章与过期勋章之间的提示行
 */
class FansclubMedalTipView : IFansclubMedalItem {
    override fun getItemViewType(): Int = R.layout.rs_live_fansclub_medal_tip_item
}
