/*
 * Stand-in for the host's core registry: getCore gives one instance per registered core, created
 * on first use; the host's own cores are registered here, a plug-in's by its generated registry.
 */
package com.yymobile.core;

import com.yy.mobile.liveapi.chatemotion.uicore.ChatEmotionCoreImpl;
import com.yy.mobile.liveapi.chatemotion.uicore.IChatEmotionCore;
import com.yymobile.core.channel.ChannelLinkCore;
import com.yymobile.core.ent.EntCore;
import com.yymobile.core.mobilelive.IMobileLiveCore;
import com.yymobile.core.mobilelive.MobileLiveCoreImpl;

import java.util.HashMap;
import java.util.Map;

public class ICoreManagerBase {
    private static final Map<Class<?>, Class<?>> sImpls = new HashMap<>();
    private static final Map<Class<?>, Object> sCores = new HashMap<>();
    private static ChannelLinkCore sChannelLinkCore;
    private static EntCore sEntCore;

    static {
        registerCore(IMobileLiveCore.class, MobileLiveCoreImpl.class);
        registerCore(IChatEmotionCore.class, ChatEmotionCoreImpl.class);
    }

    public static synchronized <T> void registerCore(Class<T> api, Class<? extends T> impl) {
        sImpls.put(api, impl);
    }

    /** Null when no core is registered for api. */
    public static synchronized <T> T getCore(Class<T> api) {
        Object core = sCores.get(api);
        if (core == null && sImpls.containsKey(api)) {
            try {
                core = sImpls.get(api).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            sCores.put(api, core);
        }
        return api.cast(core);
    }

    public static synchronized ChannelLinkCore getChannelLinkCore() {
        if (sChannelLinkCore == null) {
            sChannelLinkCore = new ChannelLinkCore();
        }
        return sChannelLinkCore;
    }

    public static synchronized EntCore getEntCore() {
        if (sEntCore == null) {
            sEntCore = new EntCore();
        }
        return sEntCore;
    }
}
