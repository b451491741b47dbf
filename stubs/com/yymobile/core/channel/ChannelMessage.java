/* Stand-in for the host's chat line in a channel. */
package com.yymobile.core.channel;

import android.text.Spannable;

public class ChannelMessage {
    public enum ChannelMsgType {
        NOTICE_MESSAGE_TYPE
    }

    public ChannelMsgType channelMessageType;
    public String nickname;
    public String text;
    public String formatNick;
    public Spannable spannable;
}
