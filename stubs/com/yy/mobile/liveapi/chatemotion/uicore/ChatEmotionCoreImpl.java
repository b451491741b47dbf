/* Stand-in for the host's chat core: holds whether the live room's chat input is shown. */
package com.yy.mobile.liveapi.chatemotion.uicore;

public class ChatEmotionCoreImpl implements IChatEmotionCore {
    private boolean chatInputShown;

    @Override
    public void showChatInputBroadcast(boolean show) {
        chatInputShown = show;
    }

    public boolean isChatInputShown() {
        return chatInputShown;
    }
}
