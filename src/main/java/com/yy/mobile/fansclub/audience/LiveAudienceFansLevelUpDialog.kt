/*
 * Shows the fans-club medal level-up popup. onCreate inflates the layout, fills two labels from
 * the level string and hides them along with the heart image. It then scales all three from zero
 * to full size together over 1500 ms. The views only become visible when that combined animation
 * starts, and tapping the content dismisses the dialog and ends the animators.
 */
package com.yy.mobile.fansclub.audience

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.yy.mobile.R
import com.yy.mobile.utils.RSFontUtil

/**
 * level is display text that goes into both labels as it is; it is never parsed as a number.
 */
class LiveAudienceFansLevelUpDialog(context: Context, private var level: String) : Dialog(context) {
    private var image: FrameLayout? = null
    private var textUpDescribe: TextView? = null
    private var textLevelupTv: TextView? = null
    /**
     * These lateinit sets are only assigned in onCreate, so dismiss depends on onCreate having run
     * first.
     */
    private lateinit var animatorLevel: AnimatorSet
    private lateinit var animatorImage: AnimatorSet
    private lateinit var viewAnimatorSet: AnimatorSet
    private lateinit var animatorLevel2 : AnimatorSet

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Replaces the default dialog window background so that only the layout's own drawing
        // shows.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        val levelUpView = View.inflate(getContext(), R.layout.rs_live_fans_level_up_layout, null)
        setContentView(levelUpView)
        textUpDescribe = levelUpView.findViewById(R.id.text_up_describe)
        textLevelupTv = levelUpView.findViewById(R.id.text_levelup)
        textLevelupTv?.text = level
        RSFontUtil.setFont(textLevelupTv, true)
        RSFontUtil.setFont(textUpDescribe, true)
        image = levelUpView.findViewById(R.id.image_heart)
        // For example, level "5" makes this text end in lv5, while textLevelupTv shows just 5.
        textUpDescribe?.text = "恭喜你，粉丝勋章升至lv" + level
        levelUpView.setOnClickListener(View.OnClickListener { dismiss() })
        // Starting invisible keeps the views hidden until onAnimationStart, so no frame shows them
        // unscaled before the scale begins.
        if (textUpDescribe?.getVisibility() != View.INVISIBLE) {
            textUpDescribe?.setVisibility(View.INVISIBLE)
        }
        if (image?.getVisibility() != View.INVISIBLE) {
            image?.setVisibility(View.INVISIBLE)
        }
        if (textLevelupTv?.getVisibility() != View.INVISIBLE) {
            textLevelupTv?.setVisibility(View.INVISIBLE)
        }
         // These casts assume findViewById found each view; a missing id makes them fail.
         animatorLevel = startAnimation(textUpDescribe as View)
         animatorImage = startAnimation(image as View)
         animatorLevel2 = startAnimation(textLevelupTv as View)
        viewAnimatorSet = AnimatorSet()
        viewAnimatorSet.playTogether(animatorLevel, animatorImage, animatorLevel2)
        // setDuration on the outer set applies to every child animator, so each scale runs 1500
        // ms.
        viewAnimatorSet.setDuration(1500)
        viewAnimatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
                if (textUpDescribe?.visibility != View.VISIBLE) {
                    textUpDescribe?.visibility = View.VISIBLE
                }
                if (image?.getVisibility() != View.VISIBLE) {
                    image?.setVisibility(View.VISIBLE)
                }
                if (textLevelupTv?.visibility != View.VISIBLE) {
                    textLevelupTv?.visibility  = View.VISIBLE
                }
            }

        })

        viewAnimatorSet.start()
    }

    /**
     * super.dismiss runs first, then end jumps the listed animators to their final values.
     */
    override fun dismiss() {
        super.dismiss()
        animatorImage.end()
        animatorLevel.end()
        viewAnimatorSet.end()
    }

    /**
     * Builds a set that scales the view on both axes from 0 to 1 but does not start it; onCreate
     * nests it in viewAnimatorSet, which controls timing.
     */
    private fun startAnimation(obj: View): AnimatorSet {
        val animationSet = AnimatorSet()
        val ofFloatWidth = ObjectAnimator.ofFloat(obj, "scaleX", 0f, 1f)
        val ofFloatHeight = ObjectAnimator.ofFloat(obj, "scaleY", 0f, 1f)
        animationSet.playTogether(ofFloatWidth, ofFloatHeight)
        return animationSet
    }
    companion object{
        const val TAG = "LiveAudienceFansLevelUpDialog"
    }
}
