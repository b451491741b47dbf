/*
 * Wraps a PopupWindow, 219 dp wide, that shows a title and explanation text at a position the
 * caller gives. The constructor builds and configures the window. setInfo fills the two text
 * views, and show places the window with showAtLocation, so setInfo can be called before or while
 * the window is shown.
 */
package com.yy.mobile.fansclub.common

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.yy.mobile.R
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.util.ResolutionUtils
import com.yy.mobile.utils.RSFontUtil

class FansClubTipsPopuwindow {
    lateinit var mPopupWindow: PopupWindow
    private lateinit var mView: View
    private var titleTv: TextView? = null
    private var contentTv: TextView? = null

    companion object {
        const val TAG = "FansClubTipsPopuwindow"
    }


    constructor(context: Context) {
        mView = LayoutInflater.from(context).inflate(R.layout.rs_popwindow_ly, null)
        mPopupWindow = PopupWindow(context)
        mPopupWindow.contentView = mView
        mPopupWindow.setBackgroundDrawable(BitmapDrawable())
        mPopupWindow.isOutsideTouchable = true
        // Because the window is focusable, touchable outside and has a background set, a tap
        // outside it or the back key closes it.
        mPopupWindow.isFocusable = true
        mPopupWindow.width = ResolutionUtils.convertDpToPixel(219f, BasicConfig.getInstance().appContext).toInt()
        titleTv = mView.findViewById(R.id.popwindow_explanation_title)
        contentTv = mView.findViewById(R.id.explanation_content)
        RSFontUtil.setFont(titleTv,false)
        RSFontUtil.setFont(contentTv,false)
    }
    fun setInfo(title: String, content: String) {
        titleTv?.text = title
        contentTv?.text = content
    }
    fun show(anchorView: View, gravity: Int, x: Int, y: Int) {
        mPopupWindow.showAtLocation(anchorView, gravity, x, y)
    }



}
