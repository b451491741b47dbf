/* Stand-in for the host's web fragment API. */
package com.yy.mobile.ylink.bridge.coreapi;

public interface IWebViewFragmentInterface {
    void setUrl(String url, boolean reload);

    void setEnablePullRefresh(boolean enable);

    void setEnableLoadMore(boolean enable);

    void stopLoading();
}
