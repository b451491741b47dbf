/*
 * RecyclerView holders for the three medal-list row kinds: the normal and expired holders hand the
 * item object's rootView to RecyclerView and keep the object for binding, while the tip holder
 * needs only its view.
 */
package com.yy.mobile.fansclub.common.adpater

import android.support.v7.widget.RecyclerView
import android.view.View
import com.yy.mobile.fansclub.common.FansClubExpiredMedalsItemView
import com.yy.mobile.fansclub.common.FansClubMedalsItemView

class FansclubMedalViewHolder(private val medalView: FansClubMedalsItemView) : RecyclerView.ViewHolder(medalView.rootView) {
    fun getFansclubMedalView(): FansClubMedalsItemView = medalView
}

class FansclubMedalExpiredViewHolder(private val medalView: FansClubExpiredMedalsItemView) : RecyclerView.ViewHolder(medalView.rootView) {
    fun getFansclubMedalView(): FansClubExpiredMedalsItemView = medalView
}

class FansclubMedalTipViewHodler(view: View) : RecyclerView.ViewHolder(view)
