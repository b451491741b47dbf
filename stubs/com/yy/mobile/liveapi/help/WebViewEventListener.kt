/* Stand-in for the host's web view callbacks, which its web fragment reports to. */
package com.yy.mobile.liveapi.help

import android.webkit.WebView

open class WebViewEventListener {
    open fun onPageFinished(view: WebView?, url: String?) {
    }
}
