/*
 * Binds one fan-club medal record to a list row and wires the row's two action buttons. The
 * constructor looks up the child views once and sets their fonts. fillData then styles the wear
 * button by medal status and draws the medal badge, the expiry text, the avatar and the name. It
 * also stores the record in the wear button's tag. Both click handlers read that tag instead of a
 * captured variable, so rebinding a reused row points them at the current record. Wear and renewal
 * requests go to the core service that ICoreManagerBase returns.
 */
package com.yy.mobile.fansclub.common

import android.content.Context
import android.graphics.Color
import android.support.v4.app.FragmentActivity
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.yy.mobile.R
import com.yy.mobile.fansclub.FansClubMgr
import com.yy.mobile.fansclub.bean.FansClubMedalBean
import com.yy.mobile.fansclub.core.IUnionFansclubCore
import com.yy.mobile.ui.widget.toast.ToastCompat
import com.yy.mobile.utils.RSFontUtil
import com.yymobile.core.ICoreManagerBase

import java.text.SimpleDateFormat
import java.util.Date

class FansClubMedalsItemView(val context: Context, view: View) {

    var rootView: View
    private lateinit var mImageAnchorAvatar: ImageView
    private lateinit var mUserName: TextView
    private lateinit var mExpiredTime: TextView
    private lateinit var button_renew_fans_club: TextView
    private lateinit var button_use_model: TextView
    private lateinit var mFansMedalView: FansMedalView

    /**
     * init(view) assigns every lateinit view, so fillData can only run after construction has
     * finished.
     */
    init {
        init(view)
        rootView = view
    }

    private fun init(view: View) {
        mImageAnchorAvatar = view.findViewById(R.id.image_anchor_avatar)
        mUserName = view.findViewById(R.id.text_user_name)
        mExpiredTime = view.findViewById(R.id.text_expired_time)
        button_renew_fans_club = view.findViewById(R.id.button_renew_fans_club)
        button_use_model = view.findViewById(R.id.button_use_model)

        mFansMedalView = view.findViewById(R.id.medal_info)
        setFont()
    }

    private fun setFont() {
        RSFontUtil.setFont(mUserName, false)
        RSFontUtil.setFont(mExpiredTime, false)
        RSFontUtil.setFont(button_renew_fans_club, true)
        RSFontUtil.setFont(button_use_model, true)
    }

    /**
     * This runs on each bind and replaces both click listeners, so handlers from an earlier record
     * do not survive a rebind.
     */
    fun fillData(fansClubMedalBean: FansClubMedalBean) {
        val medalStatus = fansClubMedalBean.medal_status
        // Statuses other than 0 to 4 leave the button as it was, so a reused view keeps the
        // previous row's styling.
        if (FansClubMgr.MODEL_STATUS_UNUSE == medalStatus) {
            button_use_model.text = "佩戴勋章"
            button_use_model.setBackgroundResource( R.drawable.rs_live_fansmedal_oprator_bg)
            button_use_model.setTextColor( context.resources.getColor(R.color.white))
        } else if (FansClubMgr.MODEL_STATUS_USE == medalStatus) {
            button_use_model.text = "取消佩戴"
            button_use_model.setBackgroundResource( R.drawable.rs_live_fansmedal_cancel_bg)
            button_use_model.setTextColor(Color.parseColor("#EA3447"))
        } else if (FansClubMgr.MEDAL_CANT_USER == medalStatus) {
            button_use_model.text = "Lv7可佩戴"
            button_use_model.setTextColor(Color.parseColor("#BBC0CB"))
            button_use_model.setBackgroundResource( R.drawable.rs_live_fansmedal_gray_bg)
        } else if (2 == medalStatus || FansClubMgr.MEDAL_STATUS_NOT_ACTIVE == medalStatus) {
            button_use_model.text = "佩戴勋章"
            button_use_model.setTextColor(Color.parseColor("#BBC0CB"))
            button_use_model.setBackgroundResource( R.drawable.rs_live_fansmedal_gray_bg)
        }

        // The badge is gray when validity_overlong is 1 or the medal is not active, and normal
        // otherwise. This choice does not depend on the button styling above.
        mFansMedalView.fansMedalInfo(fansClubMedalBean.club_name, fansClubMedalBean.intimacy_level,
                if (1 == fansClubMedalBean.validity_overlong || FansClubMgr.MEDAL_STATUS_NOT_ACTIVE == medalStatus) {
                    MedalState.gray
                }
                else {
                    MedalState.normal
                })
        // expired_at is in seconds and is multiplied by 1000 because Date takes milliseconds. The
        // formatter uses the device's default time zone, so the day shown can differ between
        // zones.
        val simpleDateFormatDate = SimpleDateFormat("yyyy/MM/dd")
                .format(Date(fansClubMedalBean.expired_at * 1000))
        val expiredText = "$simpleDateFormatDate 到期"
        val sStr = SpannableString(expiredText)
        // The span covers the whole text, from 0 to its length, in black at 0x66 alpha.
        sStr.setSpan(ForegroundColorSpan(Color.parseColor("#66000000")),
                0, sStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        mExpiredTime.text = sStr

        // Both listeners read this tag, including the renew button's, so it must be set before any
        // click can fire.
        button_use_model.tag = fansClubMedalBean
        Glide.with(context)
                .load(fansClubMedalBean.avatar)
                .circleCrop()
                .placeholder(R.drawable.default_portrait)
                .into(mImageAnchorAvatar)

        // screen_name holds Base64 text. Base64.decode throws IllegalArgumentException on
        // malformed input, and the decoded bytes are read with the platform default charset.
        mUserName.text = String(Base64.decode(fansClubMedalBean.screen_name, Base64.DEFAULT))

        button_use_model.setOnClickListener {
            val tag = button_use_model.tag as FansClubMedalBean
            // These checks run before the status switch. A non-positive living_id shows a toast,
            // while an intimacy level below 7 returns with no feedback.
            if (tag.living_id <= 0) {
                ToastCompat.makeText(context, "主播暂未开播", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (tag.intimacy_level < 7) {
                return@setOnClickListener
            }
            // status starts at 1, and only the USE status changes it to 0. The UNUSE branch only
            // repeats the default.
            var status = 1
            if (FansClubMgr.MODEL_STATUS_UNUSE == tag.medal_status) {
                status = 1
            }
            else if (FansClubMgr.MODEL_STATUS_USE == tag.medal_status) {
                status = 0
            }

            // Statuses 2, 3 and 4 are blocked here, leaving only 1 and 0 to send a request.
            when (tag.medal_status) {
                2 -> {
                    ToastCompat.makeText(context, "勋章已过期", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }

                FansClubMgr.MEDAL_CANT_USER -> {
                    ToastCompat.makeText(context, "勋章不能佩戴", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }

                FansClubMgr.MEDAL_STATUS_NOT_ACTIVE -> {
                    ToastCompat.makeText(context, "去做粉丝任务即可点亮粉丝牌哦", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }

                else -> {
                    val iUnionFansclubCore = ICoreManagerBase.getCore(IUnionFansclubCore::class.java)
                    iUnionFansclubCore.onPMpOptUserMedalsReq(tag.id, status)
                }
            }
        }

        button_renew_fans_club.setOnClickListener {
            // The renew button has no tag of its own, so this reads the record from the wear
            // button's tag.
            val tag = button_use_model.tag as FansClubMedalBean
            if (tag.living_id <= 0) {
                ToastCompat.makeText(context, "主播暂未开播", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            if (1 == tag.validity_overlong) {
                ToastCompat.makeText(context, "此勋章有效期已超24个月，晚些再来续费吧~", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // The renewal request is sent only from the first callback, which also dismisses the
            // dialog. The second, empty callback does nothing.
            val tipsDialog = SecondConfirmationDialog.newInstance(SecondConfirmationType.renewal)
            tipsDialog.setClicklistner({
                val iUnionFansclubCore = ICoreManagerBase.getCore(IUnionFansclubCore::class.java)
                iUnionFansclubCore.onOpenUpFanClubReq(tag.id, 1, FansClubMgr.USER_RENEWALFEE_FANCLUB)
                tipsDialog.dismissAllowingStateLoss()
            }, {
            })
            // The cast requires context to be a FragmentActivity; any other Context throws
            // ClassCastException here.
            tipsDialog.show((context as FragmentActivity).supportFragmentManager, "SecondConfirmationDialog")
        }

    }

    companion object {
        const val TAG = "FansClubMedalsItemView"
    }

}
