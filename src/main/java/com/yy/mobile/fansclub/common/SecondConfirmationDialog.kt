/*
 * Shows a bottom-anchored confirmation sheet whose tip and confirm label depend on a
 * SecondConfirmationType passed through the fragment arguments. newInstance stores the type in a
 * Bundle and onCreate reads it back. onCreateDialog sets up the window, onCreateView inflates the
 * layout, and onViewCreated looks up the views, fills their text and wires the two buttons. The
 * callbacks are read only when a button is clicked, so setClicklistner may be called before or
 * after the dialog is shown. Confirm leaves the dialog open, while cancel runs its callback and
 * then dismisses.
 */
package com.yy.mobile.fansclub.common

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import com.yy.mobile.R
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent
import com.yy.mobile.utils.LanguageUtils
import com.yy.mobile.utils.RSFontUtil

class SecondConfirmationDialog : BasePopupComponent() {
    companion object {
        const val TAG = "SecondConfirmationDialog"
        @JvmStatic
        fun newInstance(type: SecondConfirmationType): SecondConfirmationDialog {
            val dilaog = SecondConfirmationDialog();
            val bundle = Bundle();
            bundle.putSerializable("type", type);
            dilaog.setArguments(bundle);
            return dilaog;
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        // Without the argument, type is null and no branch of the when below sets the texts, so
        // the tip and confirm texts keep whatever the layout sets.
        type = arguments?.getSerializable("type") as SecondConfirmationType?;
        // This runs in onCreate, before onViewCreated reads any string resources.
        LanguageUtils.setdefaultLanguage(context!!, "zh");
    }

    private var type: SecondConfirmationType? = null;
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A tap outside the sheet cancels it the same way as back.
        dialog.setCanceledOnTouchOutside(true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawableResource(R.color.transparent)
        dialog.window!!.setGravity(Gravity.BOTTOM)
        dialog.window!!.setWindowAnimations(R.style.GiftDialogAnimation)
        val lp = dialog.window!!.attributes
        // The 0.4 dim only shows because FLAG_DIM_BEHIND is added after the attributes are
        // assigned back.
        lp.dimAmount = 0.4f
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // The changed params are assigned back so that the window applies the new dim, width and
        // height.
        dialog.window!!.attributes = lp
        dialog.window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is kept in rootView so that onViewCreated can look up the child views.
        rootView = LayoutInflater.from(context).inflate(R.layout.rs_live_second_confircomtion_ly, container);
        return rootView;
    }

    private var rootView: View? = null;
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If rootView is null, every view field stays null and each later ?. call does nothing.
        if (rootView != null) {
            pannelTip = rootView!!.findViewById<TextView>(R.id.pannel_tip);
            okTxt = rootView!!.findViewById<TextView>(R.id.okTxt);
            cancelTxt = rootView!!.findViewById<TextView>(R.id.cancelTxt);
            okBtn = rootView!!.findViewById(R.id.ok_btn);
            cancelBtn = rootView!!.findViewById(R.id.cancel_btn);
        }
        // setFont needs the TextViews, so it must run after the lookups above.
        setFont();
        when (type) {
            SecondConfirmationType.notEnoughBlance -> {
                pannelTip?.text = context?.resources?.getString(R.string.rs_notenoughblance_dialog_tip_text);
                okTxt?.text = context?.resources?.getString(R.string.rs_isrecharge_text);
            }
            SecondConfirmationType.renewal -> {
                pannelTip?.text = context?.resources?.getString(R.string.rs_renewal_dialog_tip_text);
                okTxt?.text = context?.resources?.getString(R.string.rs_isok_renewal_text);
            }
            SecondConfirmationType.isJoinFansClub -> {
                // For isJoinFansClub the tip is hidden instead of given text, and only the confirm
                // label changes.
                if (pannelTip?.visibility != View.GONE) {
                    pannelTip?.visibility = View.GONE;
                }
                okTxt?.text = context?.resources?.getString(R.string.rs_ok_button_text);
            }
            null -> {
            }
        }
        cancelTxt?.text = context?.resources?.getString(R.string.rs_cancel_button_text);
        // Confirm does not dismiss, so the caller's callback must dismiss if the sheet should
        // close.
        okBtn?.setOnClickListener { okCallBack?.invoke(it) }
        cancelBtn?.setOnClickListener {
            cancelCallBack?.invoke(it)
            // dismissAllowingStateLoss avoids an exception when the host's state has already been
            // saved.
            dismissAllowingStateLoss()
        }
    }

    private var pannelTip: TextView? = null;
    private var okTxt: TextView? = null;
    private var cancelTxt: TextView? = null;
    private var okBtn: View? = null;
    private var cancelBtn: View? = null;
    private fun setFont() {
        RSFontUtil.setFont(pannelTip, false)
        RSFontUtil.setFont(okTxt, false)
        RSFontUtil.setFont(cancelTxt, false)
    }


    /**
     * Both callbacks are null until setClicklistner is called. Before that, confirm does nothing
     * and cancel only dismisses.
     */
    private var okCallBack: ((View: View) -> Unit)? = null;
    private var cancelCallBack: ((View: View) -> Unit)? = null;
    fun setClicklistner(okClick: (View: View) -> Unit, cancelClick: (View: View) -> Unit) {
        okCallBack = okClick;
        cancelCallBack = cancelClick;
    }

}
