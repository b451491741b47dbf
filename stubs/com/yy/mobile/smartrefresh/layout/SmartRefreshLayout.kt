/*
 * Stand-in for the host's pull-to-refresh layout: wraps one scrolling child; pulling up when the
 * child is at its end calls the load-more listener once, until finishLoadmore.
 */
package com.yy.mobile.smartrefresh.layout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout

class SmartRefreshLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    fun interface OnLoadmoreListener {
        fun onLoadmore(refreshLayout: SmartRefreshLayout)
    }

    private var listener: OnLoadmoreListener? = null
    private var loading = false
    private var downY = 0f

    fun setOnLoadmoreListener(listener: OnLoadmoreListener) {
        this.listener = listener
    }

    fun finishLoadmore() {
        loading = false
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = ev.y
            MotionEvent.ACTION_MOVE -> if (!loading && downY - ev.y > ViewConfiguration.get(context).scaledTouchSlop
                    && getChildAt(0)?.canScrollVertically(1) != true) {
                loading = true
                listener?.onLoadmore(this)
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
