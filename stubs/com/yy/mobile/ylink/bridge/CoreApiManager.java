/* Stand-in for the host's API registry: hands out the host APIs a plug-in asks for. */
package com.yy.mobile.ylink.bridge;

import com.yy.mobile.ylink.bridge.coreapi.WebViewFragmentApi;

import java.util.HashMap;
import java.util.Map;

public class CoreApiManager {
    private static final CoreApiManager INSTANCE = new CoreApiManager();
    private final Map<Class<?>, Object> apis = new HashMap<>();

    private CoreApiManager() {
        apis.put(WebViewFragmentApi.class, new WebViewFragmentApi());
    }

    public static CoreApiManager getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T> T getApi(Class<T> api) {
        return (T) apis.get(api);
    }
}
