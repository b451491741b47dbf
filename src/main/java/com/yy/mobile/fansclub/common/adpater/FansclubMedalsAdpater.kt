/*
 * Feeds a RecyclerView with fans-club medals page by page and splits active medals from expired
 * ones with a single tip row between them. addMoreDatas appends each page to mMedalBeans. When a
 * page ends with an expired medal, that page is split, its expired entries become
 * ExpiredFansClubMedalBean, and every later page is treated as wholly expired. View types are
 * layout resource ids, so onCreateViewHolder inflates straight from viewType. clealDatas resets
 * the list and the expired flag before loading again from the first page.
 */
package com.yy.mobile.fansclub.common.adpater

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.yy.mobile.fansclub.bean.ExpiredFansClubMedalBean
import com.yy.mobile.fansclub.bean.FansClubMedalBean
import com.yy.mobile.fansclub.common.FansClubExpiredMedalsItemView
import com.yy.mobile.fansclub.common.FansClubMedalsItemView
import com.yy.mobile.fansclub.common.FansclubMedalTipView
import com.yy.mobile.fansclub.common.IFansclubMedalItem

class FansclubMedalsAdpater(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var mMedalBeans = mutableListOf<IFansclubMedalItem>()
    private val mLayoutInflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItemViewType(position: Int): Int {
        // Each item supplies its own view type, which onCreateViewHolder then inflates as a
        // layout.
        return mMedalBeans.get(position).getItemViewType()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var itemView = mLayoutInflater.inflate(viewType, parent, false)
        if (viewType == FansClubMedalBean.VIEWTYPE) {
            var mItemView = FansClubMedalsItemView(context, itemView);
            return FansclubMedalViewHolder(mItemView)

        } else if (viewType == ExpiredFansClubMedalBean.VIEWTYPE) {
            var mItemView = FansClubExpiredMedalsItemView(context, itemView);
            return FansclubMedalExpiredViewHolder(mItemView)

        } else {
            // Any view type other than the two medal types, in practice the tip row, gets a plain
            // holder with no binding.
            return FansclubMedalTipViewHodler(itemView)
        }
    }


    /**
     * This becomes true once the tip row has been inserted, which keeps the tip to one per load
     * until clealDatas resets it.
     */
    private var preDataIsExpired = false;
    /**
     * A single tip instance is reused for every load.
     */
    private var mtipLayout = FansclubMedalTipView();
    fun addMoreDatas(datas: MutableList<IFansclubMedalItem>) {
        if (datas.isEmpty()) {
            return;
        }

        // the first page that reaches expired medals gets the tip row between active and expired ones
        if (!preDataIsExpired && (datas.get(datas.size - 1) as FansClubMedalBean).getExpired_at() * 1000 < System.currentTimeMillis()) {
            preDataIsExpired = true;
            val isNotExpiredDatas = mutableListOf<IFansclubMedalItem>();
            val isExpiredDatas = mutableListOf<IFansclubMedalItem>();
            datas.forEach {
                if ((it as FansClubMedalBean).getExpired_at() * 1000 < System.currentTimeMillis()) {
                    val expiredBean = ExpiredFansClubMedalBean();
                    expiredBean.setExpired(true);
                    expiredBean.changeToExpired(it);
                    isExpiredDatas.add(expiredBean)
                } else {
                    isNotExpiredDatas.add(it)
                }
            }
            // The caller's own list is rewritten in place before its contents are appended.
            datas.clear();
            datas.addAll(isNotExpiredDatas);
            datas.add(mtipLayout);
            datas.addAll(isExpiredDatas);
            mMedalBeans.addAll(datas)
            notifyDataSetChanged();
            return
        }


        // After the tip, each item is converted to the expired form without checking its own
        // expiry time.
        if (preDataIsExpired) {
            val isExpiredDatas = mutableListOf<IFansclubMedalItem>();
            datas.forEach {
                val expiredBean = ExpiredFansClubMedalBean();
                expiredBean.setExpired(true);
                expiredBean.changeToExpired(it as FansClubMedalBean);
                isExpiredDatas.add(expiredBean)
            }
            mMedalBeans.addAll(isExpiredDatas)
        } else {
            mMedalBeans.addAll(datas)
        }
        // The whole list is refreshed rather than only the inserted range.
        notifyDataSetChanged();
    }

    override fun getItemCount(): Int {
        return mMedalBeans.size;
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FansclubMedalViewHolder) {
            val medalView = holder.getFansclubMedalView();
            // The view type ties each holder class to its item class, so these casts match.
            medalView.fillData(mMedalBeans.get(position) as FansClubMedalBean);
        }
        if (holder is FansclubMedalExpiredViewHolder) {
            val medalView = holder.getFansclubMedalView();
            medalView.fillData(mMedalBeans.get(position) as ExpiredFansClubMedalBean);
        }


    }


    fun clealDatas() {
        mMedalBeans.clear();
        notifyDataSetChanged();
        // Clearing the flag lets the next load's first expired page insert the tip again.
        preDataIsExpired = false;
    }
}
