/* Stand-in for the host's chat core: the live room's chat input. */
package com.yy.mobile.liveapi.chatemotion.uicore;

public interface IChatEmotionCore {
    void showChatInputBroadcast(boolean show);
}
