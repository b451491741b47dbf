/*
 * Shows a web page in a bottom-anchored popup whose URL, title and pull flag travel through
 * fragment arguments. newInstance packs these values into a Bundle and onCreate reads them back.
 * onCreateDialog then shapes the window, and onCreateView hands the values to the embedded
 * FansClubDialogWebView. Because the values live in the arguments, they are read again whenever
 * the framework recreates the fragment.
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

import com.yy.mobile.R
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent
import com.yy.mobile.util.ResolutionUtils

import kotlin.jvm.JvmStatic

class FansclubRuleWebComponent : BasePopupComponent() {

    private var url : String = ""
    private var title : String = ""
    private var isPullEnable : Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run here, before onCreateDialog builds the dialog, or the style is not
        // applied.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        // If the arguments are missing, for example when the fragment is built without
        // newInstance, the fields fall back to empty strings and false.
        url = arguments?.getString("url", "") ?: ""
        isPullEnable = arguments?.getBoolean("isPullEnable", false) ?: false
        title = arguments?.getString("title","") ?: ""
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        dialog.apply {
            setCanceledOnTouchOutside(true)
            // Window features must be requested before content is set on the dialog, which happens
            // after this method returns.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window!!.setBackgroundDrawableResource(R.color.transparent)
            window!!.setGravity(Gravity.BOTTOM)
            window!!.setWindowAnimations(R.style.DialogAnimation)
            // The window is full width with a fixed 496.33dp height, and dimming is cleared below
            // so the content behind it stays undimmed.
            window!!.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    ResolutionUtils.convertDpToPixel(496.33f, BasicConfig.getInstance().appContext).toInt()
            )
            window!!.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.rs_live_fansclub_ruleweb_ly, container)
        val webView = view.findViewById<FansClubDialogWebView>(R.id.fansclub_rule_explanation)
        // This runs after onCreate, so the fields already hold the argument values.
        webView.loadWebUrl(url, title, childFragmentManager, isPullEnable)

        return view
    }

    companion object {
        const val TAG = "FansclubRuleWebComponent"
        @JvmStatic
        fun newInstance(url: String, title: String, isPullEnable: Boolean): FansclubRuleWebComponent {
            return FansclubRuleWebComponent().apply {
                val bundle = Bundle()
                bundle.putString("url", url)
                bundle.putString("title", title)
                bundle.putBoolean("isPullEnable", isPullEnable)
                arguments = bundle
            }
        }
    }
}
