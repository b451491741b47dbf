/*
 * Hosts a rule-explanation panel made of a title, optional back and explanation icons, and a
 * container that holds a web-view fragment. loadWebUrl sets the title and hides the container. It
 * then either points an existing fragment tagged TAG at the new URL or builds a new fragment
 * through createWebViewFragment and adds it. The page-finished listener built there shows the
 * container again, so content appears only after a page has loaded. loadWebUrl writes isPullEnable
 * before createWebViewFragment reads it, and the explanation icon builds one tips popup lazily and
 * reuses it on later taps.
 */
package com.yy.mobile.fansclub.common

import android.content.Context
import android.support.v4.app.FragmentManager
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.yy.mobile.R
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.liveapi.help.WebViewEventListener
import com.yy.mobile.ui.BaseLinkFragment
import com.yy.mobile.util.ResolutionUtils
import com.yy.mobile.util.log.MLog
import com.yy.mobile.utils.RSFontUtil
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.mobile.ylink.bridge.coreapi.IWebViewFragmentInterface
import com.yy.mobile.ylink.bridge.coreapi.WebViewFragmentApi

class FansClubDialogWebView : FrameLayout {
    companion object {
        const val TAG = "FansClubDialogWebView"
    }

    var mImageBack: ImageView? = null
    private var mExplanationIv: ImageView? = null
    private var mFansClubPopWindow: FansClubTipsPopuwindow? = null
    /**
     * Set only when this view creates the fragment itself. When loadWebUrl reuses a fragment found
     * by TAG, this field is left unchanged, so stopLoadWebUrl acts only on a fragment this view
     * created.
     */
    private var mWVFragment: IWebViewFragmentInterface? = null
    private var webUrl = ""
    /**
     * Copied from the most recent loadWebUrl call and read from the field by createWebViewFragment
     * when it builds the fragment.
     */
    private var isPullEnable = false

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attri: AttributeSet) : super(context, attri) {
        init(context)
    }

    constructor(context: Context, attri: AttributeSet, deftype: Int) : super(context, attri, deftype) {
        init(context)
    }


    private fun init(context: Context) {
        val root =
                LayoutInflater.from(context).inflate(R.layout.rs_fansclub_rule_explanation, this)
        mImageBack = root.findViewById(R.id.rule_image_back)
        mExplanationIv = root.findViewById(R.id.explanation_iv)
        // The back icon starts hidden, and needImageBackIcon is the shown method that makes it
        // visible.
        mImageBack?.takeIf { it.visibility != View.GONE }?.let {
            it.visibility = View.GONE
        }
        RSFontUtil.setFont(findViewById<TextView>(R.id.rule_title), true)
        // Returning true consumes every touch on the panel, so taps on its empty areas never reach
        // views underneath.
        setOnTouchListener { v, event ->
            true
        }
    }

    fun needImageBackIcon() {
        mImageBack?.takeIf { it.visibility != View.VISIBLE }?.let {
            it.visibility = View.VISIBLE
        }
    }

    /**
     * 显示说明图标，点击后弹出提示
     */
    fun setExplanationIconShow(title: String, content: String) {
        mExplanationIv?.takeIf { it.visibility != View.VISIBLE }?.let {
            it.visibility = View.VISIBLE
        }
        mExplanationIv?.setOnClickListener {
            //首次初始化
            if (mFansClubPopWindow == null) {
                mFansClubPopWindow = FansClubTipsPopuwindow(context)
            }
            mFansClubPopWindow?.setInfo(title, content)
            // Both offsets are given in dp and converted to pixels for the screen density; for
            // example, 4dp becomes 12px at a density of 3.
            val margintop = ResolutionUtils.convertDpToPixel(4f, BasicConfig.getInstance().appContext).toInt()
            val paddingTop = ResolutionUtils.convertDpToPixel(50f, BasicConfig.getInstance().appContext).toInt()
            mFansClubPopWindow?.show(this, Gravity.TOP or Gravity.RIGHT, margintop, paddingTop)
        }
    }

    fun hideExplanationIcon() {
        mExplanationIv?.takeIf { it.visibility != View.GONE }?.let {
            it.visibility = View.GONE
        }
    }


    fun loadWebUrl(url: String, title: String, supportFragmentManager: FragmentManager, isPullEnable: Boolean) {
        // An empty URL returns early and leaves the panel, title and fragment as they were.
        if (url.isEmpty()) {
            MLog.info(TAG, "url isempty")
            return
        }
        val fansclub_rule_web_container = findViewById<FrameLayout>(R.id.fansclub_rule_web_container)
        // INVISIBLE keeps the container's layout space while the page loads. The listener from
        // createWebViewFragment makes it visible again in onPageFinished.
        fansclub_rule_web_container.takeIf { it.visibility != View.INVISIBLE }?.visibility = View.INVISIBLE
        val ruletitle = findViewById<TextView>(R.id.rule_title)
        ruletitle.text = title
        // Stored before the fragment branch because createWebViewFragment reads this field rather
        // than the parameter.
        this.isPullEnable = isPullEnable
        // A fragment already registered under TAG is reused and only its URL and pull/load-more
        // flags change, so repeated calls do not stack fragments in the container.
        supportFragmentManager.findFragmentByTag(TAG)?.let {
            (it as IWebViewFragmentInterface).setUrl(url, true)
            it.setEnablePullRefresh(isPullEnable)
            it.setEnableLoadMore(isPullEnable)
        } ?: let {
            mWVFragment = createWebViewFragment(url) as IWebViewFragmentInterface
            mWVFragment?.setEnablePullRefresh(isPullEnable)
            mWVFragment?.setEnableLoadMore(isPullEnable)
            with(supportFragmentManager.beginTransaction()) {
                // A detached fragment is reattached rather than added again. A fragment that is
                // already added is left alone, and the transaction is committed in every case.
                if ((mWVFragment as BaseLinkFragment<*, *>).isDetached) {
                    attach(mWVFragment as BaseLinkFragment<*, *>)
                } else if (!(mWVFragment as BaseLinkFragment<*, *>).isAdded) {
                    add(R.id.fansclub_rule_web_container, mWVFragment as BaseLinkFragment<*, *>, TAG)
                }
                // commitAllowingStateLoss does not throw if the host's state has already been
                // saved, though the change may then be lost when state is restored.
                commitAllowingStateLoss()
            }
        }
    }

    /**
     * 停止加载当前网页
     */
    fun stopLoadWebUrl() {
        mWVFragment?.stopLoading()
    }

    private fun createWebViewFragment(url: String): BaseLinkFragment<*, *> {
        val listener = object : WebViewEventListener() {
            // Runs for each finished page, so every load that loadWebUrl hid becomes visible again
            // here.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                MLog.info(TAG, " WebViewEventListener is  onPageFinished! $url")
                val fansclub_rule_web_container = findViewById<FrameLayout>(R.id.fansclub_rule_web_container)
                fansclub_rule_web_container.takeIf { it.visibility != View.VISIBLE }?.visibility = View.VISIBLE
            }

        }
        // If no WebViewFragmentApi is registered, no fragment can be built, and a
        // NullPointerException propagates out of loadWebUrl.
        val webViewFragmentApi = CoreApiManager.getInstance().getApi<WebViewFragmentApi>(WebViewFragmentApi::class.java)
        if (webViewFragmentApi != null) {
            return webViewFragmentApi.createWebViewFragment(url, true, listener, isPullEnable)
        }
        throw NullPointerException()
    }
}
