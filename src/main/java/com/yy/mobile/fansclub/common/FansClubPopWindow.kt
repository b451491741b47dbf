/*
 * Shows a small tip bubble with the given text near a target view; tapping it posts a
 * FansClubOpenDialogEvent on RxBus. The constructor inflates the layout, wires the click handler
 * and sizes the window from the IMobileLiveCore flag isLoginUserMobileLive. pop stores the target,
 * checks that it is visible and that the activity is not finishing, then schedules caculateAndShow
 * on mHandler, either at once or after three seconds. dismiss clears every pending mHandler
 * callback, so a show queued by pop never runs after the window is dismissed.
 */
package com.yy.mobile.fansclub.common

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.support.v4.app.FragmentActivity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import com.yy.mobile.R
import com.yy.mobile.RxBus
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.fansclub.event.FansClubOpenDialogEvent
import com.yy.mobile.ui.widget.toast.ToastCompat
import com.yy.mobile.util.NetworkUtils
import com.yy.mobile.util.ResolutionUtils
import com.yy.mobile.utils.RSFontUtil
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.mobilelive.IMobileLiveCore

/**
 * 粉丝团弹窗
 */
class FansClubPopWindow: PopupWindow {

    companion object {
        const val TAG = "FansClubPopWindow"
        /**
         * Delay in milliseconds that pop uses when needDelay is true.
         */
        const val TREASURE_BOX_TIPS_SHOW_DURATION = 3000L

    }

    private var mContext: Context? = null
    internal var mHandler = Handler()
    private var mContentView: View? = null
    private var textTip: TextView? = null
    private var targetView: View? = null
    private var mTipsText: String = ""
    /**
     * Time of the last accepted tap on the path where the flag is false, 0 until the first tap,
     * used for the one-second debounce.
     */
    private var lastClickTime: Long = 0
    constructor(context: Context, text: String) : super(context){
        mContext = context
        mTipsText = text
        initPopWindow()
    }

    private fun initPopWindow() {
        var inflater = mContext?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mContentView = inflater.inflate(R.layout.rs_live_fans_club_pop_layout, null)
        mContentView?.setOnClickListener {
            // Without network the tap only shows a toast and posts no event.
            if(NetworkUtils.isNetworkAvailable(mContext)) {
                if (ICoreManagerBase.getCore(IMobileLiveCore::class.java)!!.isLoginUserMobileLive()) {
                    RxBus.getDefault().post(FansClubOpenDialogEvent(true, mutableMapOf()))
                } else {
                    // 防止连续点击，间隔不足 1 秒时忽略
                    val currentTime = System.currentTimeMillis()
                    // A rejected tap does not move lastClickTime, so taps at 5000, 5600 and 6100
                    // ms post only on the first and third: 600 is under 1000, but 1100 is not.
                    if (lastClickTime != 0L && currentTime - lastClickTime < 1000) {
                        return@setOnClickListener
                    }
                    lastClickTime = currentTime

                    RxBus.getDefault().post(FansClubOpenDialogEvent(true, mutableMapOf()))
                }
            } else {
                ToastCompat.makeText(mContext!!,
                        "网络有问题哦，请稍后重试",
                        Toast.LENGTH_SHORT).show()
            }
        }
        textTip = mContentView?.findViewById(R.id.live_fansclub_pop_content)
        textTip?.setText(mTipsText)
        RSFontUtil.setFont(textTip, true);
        this.contentView = mContentView
        var height = ResolutionUtils.convertDpToPixel(59f, BasicConfig.getInstance().appContext).toInt()
        this.height = height
        // The same flag later picks the offsets in caculateAndShow, so width and position follow
        // the same case: 132 dp wide when it is true, 198 dp when it is false, with a 59 dp height
        // either way.
        var isLogin = ICoreManagerBase.getCore(IMobileLiveCore::class.java)!!.isLoginUserMobileLive()
        if(isLogin){
            var widthPixel = ResolutionUtils.convertDpToPixel(132f, BasicConfig.getInstance().appContext).toInt()
            this.width = widthPixel
        }else{
            var widthPixel = ResolutionUtils.convertDpToPixel(198f, BasicConfig.getInstance().appContext).toInt()
            this.width = widthPixel
        }
        val dw = ColorDrawable(0x00000000)
        this.setBackgroundDrawable(dw)

    }




    fun pop(targetView: View, needDelay: Boolean) {
        this.targetView = targetView
        // Nothing is scheduled if the target is missing or hidden or the activity is finishing;
        // the check runs again when the delayed show fires.
        if (!checkNeedShow()) {
            return
        }
        mHandler.postDelayed({ if (checkNeedShow()) caculateAndShow() }, if (needDelay) TREASURE_BOX_TIPS_SHOW_DURATION else 0)
    }

    internal fun checkNeedShow(): Boolean {
        return if (targetView == null || targetView?.visibility != View.VISIBLE) {
            false
        } else !(mContext != null && (mContext as FragmentActivity).isFinishing)
    }

    internal fun caculateAndShow() {
        var x: Int = 0
        var y: Int = 0
        var targetView: View? = this.targetView
        var isLogin = ICoreManagerBase.getCore(IMobileLiveCore::class.java)!!.isLoginUserMobileLive()
        if(isLogin){
            x = ResolutionUtils.convertDpToPixel(61f, BasicConfig.getInstance().appContext).toInt()
            y = ResolutionUtils.convertDpToPixel(58f, BasicConfig.getInstance().appContext).toInt()
        }else{
            x = ResolutionUtils.convertDpToPixel(34.67f, BasicConfig.getInstance().appContext).toInt()
            y = this.targetView?.y?.toInt() ?: 0
            y += ResolutionUtils.convertDpToPixel(52f, BasicConfig.getInstance().appContext).toInt()
            // On this path y is the target's y within its parent plus 52 dp, and the parent
            // becomes the anchor for showAtLocation; the other path uses fixed offsets of 61 and
            // 58 dp with the target itself as anchor.
            targetView = this.targetView?.parent as View
        }

        this.showAtLocation(targetView, Gravity.NO_GRAVITY, x, y)
        this.update()
    }

    /**
     * Callbacks are removed before the window closes, so a pending delayed show cannot reopen it.
     */
    override fun dismiss() {
        onDestroy()
        super.dismiss()
    }

    private fun onDestroy() {
        mHandler.removeCallbacksAndMessages(null)
    }
}
