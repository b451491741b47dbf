package com.yy.mobile.fansclub.common

/**
 * 勋章列表的一行，view type 为该行的布局 id
 */
interface IFansclubMedalItem {
    fun getItemViewType(): Int
}
