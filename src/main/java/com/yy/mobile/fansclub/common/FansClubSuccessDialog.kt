/*
 * Shows a centred two-line confirmation dialog after a fans club is opened or renewed, with a
 * cancel button and an OK button that opens a rules web page. The inner Builder collects settings,
 * and build copies the type, the cancelable flag and the button URL into a new dialog for the
 * given activity. These values must be set before the dialog is first shown, because onCreate
 * reads them once to set cancelability and fill the text lines. Builder is an inner class, so
 * creating one needs an existing dialog instance.
 */
package com.yy.mobile.fansclub.common

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.Gravity
import android.widget.TextView
import com.yy.mobile.R
import com.yy.mobile.memoryrecycle.views.YYTextView
import com.yy.mobile.util.StringUtils
import com.yy.mobile.utils.RSFontUtil
import com.yymobile.baseapi.R.drawable

class FansClubSuccessDialog(activity: FragmentActivity) : Dialog(activity, R.style.live_xg_dialog) {
    /**
     * Either OPEN_SUCC_DIALOG or RENEW_SUCC_DIALOG; any other value, including the default 0,
     * leaves the layout's own text in place.
     */
    private var dialogType: Int = 0
    private var mCancleAble: Boolean = false
    private var url : String = ""
    private var activity : FragmentActivity? = null
    /**
     * Time of the last accepted OK tap, 0 before any tap, read and updated by canClick.
     */
    private var currentClickTime : Long  = 0
    init {
        this.activity = activity
    }
    companion object {
        const val TAG = "FansClubSuccessDialog"

        const val OPEN_SUCC_DIALOG = 1 //开通粉丝团成功
        const val RENEW_SUCC_DIALOG = 2 //续费粉丝团成功
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setGravity(Gravity.CENTER)
        // The layout must be set before setfont, initView and initListener, because all three look
        // up views by id in it.
        setContentView(R.layout.rs_live_fansclub_fee_common_dialog)
        setCancelable(mCancleAble)
        setfont()
        initView()
        initListener()

    }

    private fun setfont() {
        RSFontUtil.setFont(findViewById<TextView>(R.id.lineOneTv), true)
        RSFontUtil.setFont(findViewById<TextView>(R.id.lineTwoTv), false)
    }

    private fun initView() {
        findViewById<YYTextView>(R.id.btn_cancel).setBackgroundResource(drawable.dialog_btn_color_cancel_lb_corner_18)
        findViewById<YYTextView>(R.id.btn_ok).setBackgroundResource(drawable.dialog_btn_color_cancel_rb_corner_18)
        if (dialogType == OPEN_SUCC_DIALOG){
            findViewById<TextView>(R.id.lineOneTv).setText("欢迎加入粉丝团")
            findViewById<TextView>(R.id.lineTwoTv).setText("成功领取粉丝专属勋章")
        }else if(dialogType == RENEW_SUCC_DIALOG){
            findViewById<TextView>(R.id.lineOneTv).setText("成功续费粉丝团")
            findViewById<TextView>(R.id.lineTwoTv).setText("重新点亮粉丝专属勋章")
        }
    }

    private fun initListener() {
        findViewById<YYTextView>(R.id.btn_cancel).setOnClickListener { dismiss() }
        findViewById<YYTextView>(R.id.btn_ok).setOnClickListener {
            // With an empty URL the OK button does nothing, and the dialog is not dismissed
            // either.
            if(!StringUtils.isEmpty(url)){
                if (canClick()) {
                    val fansclubRuleWebComponent = FansclubRuleWebComponent.newInstance(url, "粉丝团规则说明", false)
                    // The rules page is shown through the activity's fragment manager before this
                    // dialog is dismissed.
                    fansclubRuleWebComponent.show(activity?.supportFragmentManager, "FansclubRuleWebComponent")
                    dismiss()
                }
            }
        }
    }

    private fun canClick(): Boolean {
        val curSysTime = System.currentTimeMillis()
        // A tap within 800 ms of the last accepted one, with 800 itself included, is refused and
        // does not reset the timer: after a tap at 1000 ms, a tap at 1800 is refused and one at
        // 1801 is accepted.
        if (currentClickTime != 0L && curSysTime - currentClickTime <= 800) {
            return false
        }
        currentClickTime = curSysTime
        return true
    }

    inner class Builder(private val mContex: FragmentActivity, private var dialogType: Int) {
        private var title: String? = null
        private var contentStr: String? = null
        private var level: Int = 0
        private var sureStr: String? = null
        private var clubName: String? = null
        private var expTime: String? = null
        private var cancleAble: Boolean = true
        private var surebtnUrl :String = ""
        fun setTitle(title: String): FansClubSuccessDialog.Builder {
            this.title = title
            return this
        }
        fun setContent(content: String): FansClubSuccessDialog.Builder {
            this.contentStr = content
            return this
        }

        fun setLevel(level: Int): FansClubSuccessDialog.Builder {
            this.level = level
            return this
        }
        fun setSureBtnUrl(url: String): FansClubSuccessDialog.Builder {
            this.surebtnUrl = url
            return this
        }
        fun setSureStr(sureStr: String): FansClubSuccessDialog.Builder {
            this.sureStr = sureStr
            return this
        }

        fun setClubName(clubName: String): FansClubSuccessDialog.Builder {
            this.clubName = clubName
            return this
        }
        fun setExpTime(expTime: String): FansClubSuccessDialog.Builder {
            this.expTime = expTime
            return this
        }

        fun setCancleAble(cancleAble: Boolean): FansClubSuccessDialog.Builder {
            this.cancleAble = cancleAble
            return this
        }

        /**
         * The dialog is created for the activity passed here, not for the one given to the Builder
         * constructor.
         */
        fun build(activity: FragmentActivity): FansClubSuccessDialog {
            val dialog = FansClubSuccessDialog(activity)
            dialog.dialogType = dialogType
            dialog.mCancleAble = cancleAble
            dialog.url = surebtnUrl
            return dialog
        }
    }


}
