/*
 * Runs the caller's hiding once the slide-out of view ends, so the slide is seen before the view
 * goes.
 */
package com.yy.mobile.fansclub.audience

import android.view.View
import android.view.animation.Animation

internal class HideAnimationListener(view: View, private val listener: () -> Unit) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        listener.invoke()
    }
}
