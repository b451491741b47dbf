/* Stand-in for the host's notice line in a channel's chat. */
package com.yymobile.core.channel;

public class NoticeMessage extends ChannelMessage {
}
