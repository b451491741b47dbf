/*
 * Stand-in for the host's web fragment API: a fragment holding an android WebView that loads the
 * url and reports onPageFinished to the listener.
 */
package com.yy.mobile.ylink.bridge.coreapi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.yy.mobile.liveapi.help.WebViewEventListener
import com.yy.mobile.ui.BaseLinkFragment

class WebViewFragmentApi {
    fun createWebViewFragment(url: String, reload: Boolean, listener: WebViewEventListener, isPullEnable: Boolean): BaseLinkFragment<*, *> =
            WebViewFragment().apply {
                this.url = url
                this.listener = listener
            }

    class WebViewFragment : BaseLinkFragment<WebView, Any>(), IWebViewFragmentInterface {
        var url = ""
        var listener: WebViewEventListener? = null
        var webView: WebView? = null

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val view = WebView(inflater.context)
            view.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    listener?.onPageFinished(view, url)
                }
            }
            view.loadUrl(url)
            webView = view
            return view
        }

        override fun setUrl(url: String, reload: Boolean) {
            this.url = url
            webView?.loadUrl(url)
        }

        // No pull-to-refresh or load-more frame around this WebView.
        override fun setEnablePullRefresh(enable: Boolean) {
        }

        override fun setEnableLoadMore(enable: Boolean) {
        }

        override fun stopLoading() {
            webView?.stopLoading()
        }
    }
}
