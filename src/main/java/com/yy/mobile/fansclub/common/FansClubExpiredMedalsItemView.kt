/*
 * Binds one row of an expired fan club medal list to its views and handles the row's renew button.
 * The constructor looks up the avatar, name, button and medal views once. fillData then fills them
 * from a bean and stores that bean on the button's tag, where the click handler reads it back. A
 * tap either shows a toast when the anchor is not live, or opens a renewal confirmation dialog
 * whose confirm action sends the request through IUnionFansclubCore.
 */
package com.yy.mobile.fansclub.common

import android.content.Context
import android.support.v4.app.FragmentActivity
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.yy.mobile.R
import com.yy.mobile.fansclub.FansClubMgr
import com.yy.mobile.fansclub.bean.ExpiredFansClubMedalBean
import com.yy.mobile.fansclub.core.IUnionFansclubCore
import com.yy.mobile.ui.widget.toast.ToastCompat
import com.yy.mobile.utils.RSFontUtil
import com.yymobile.core.ICoreManagerBase

class FansClubExpiredMedalsItemView(val context: Context, view: View) {
    companion object {
        const val TAG = "FansClubMedalsItemView"
    }


    private lateinit var mImageAnchorAvatar: ImageView
    private lateinit var mUserName: TextView
    private lateinit var button_use_model: TextView
    private lateinit var mFansMedalView: FansMedalView

    var rootView: View

    /**
     * init runs before rootView is assigned, and both finish during construction, so fillData can
     * be called on any instance.
     */
    init {
        init(view)
        rootView = view
    }

    private fun init(view: View) {
        mImageAnchorAvatar = view.findViewById<ImageView>(R.id.image_anchor_avatar)
        mUserName = view.findViewById<TextView>(R.id.text_user_name)
        button_use_model = view.findViewById<TextView>(R.id.button_use_model)
        mFansMedalView = view.findViewById<FansMedalView>(R.id.medal_info)
        setFont()
    }

    private fun setFont() {
        RSFontUtil.setFont(mUserName, false)
        RSFontUtil.setFont(button_use_model, true)

    }

    fun fillData(fansClubMedalBean: ExpiredFansClubMedalBean) {
        // Expired medals are always drawn in the gray state.
        mFansMedalView.fansMedalInfo(fansClubMedalBean.club_name, fansClubMedalBean.intimacy_level, MedalState.gray)
        // The tag holds the most recent bean, so when the view is refilled, the handler acts on
        // the row it was last filled with.
        button_use_model.tag = fansClubMedalBean
        Glide.with(context).load(fansClubMedalBean.avatar).circleCrop().placeholder(R.drawable.default_portrait).into(mImageAnchorAvatar)
        // screen_name arrives Base64-encoded, and Base64.decode throws IllegalArgumentException on
        // malformed input.
        mUserName.setText(String(Base64.decode(fansClubMedalBean.screen_name, Base64.DEFAULT)))
        button_use_model.setOnClickListener(View.OnClickListener {
            val fansclub_bean = button_use_model.tag as ExpiredFansClubMedalBean
            // A living_id of zero or below is treated as not live: the handler shows only a toast
            // and opens no dialog.
            if (fansclub_bean.living_id <= 0) {
                //主播暂未开播提示
                ToastCompat.makeText(context, "主播暂未开播", Toast.LENGTH_SHORT).show()
                return@OnClickListener
            }

            val tipsDialog = SecondConfirmationDialog.newInstance(SecondConfirmationType.renewal)
            // The confirm action sends the renewal request and closes the dialog, while the
            // second, empty lambda adds no action for the other choice.
            tipsDialog.setClicklistner({
                ICoreManagerBase.getCore(IUnionFansclubCore::class.java).onOpenUpFanClubReq(fansclub_bean.id, 1, FansClubMgr.USER_RENEWALFEE_FANCLUB)
                tipsDialog.dismissAllowingStateLoss()
            }, {})
            // Requires context to be a FragmentActivity, because any other Context fails this cast
            // when the button is tapped.
            tipsDialog.show((context as FragmentActivity).supportFragmentManager, "SecondConfirmationDialog")

        })
    }

}
