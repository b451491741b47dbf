/* Stand-in for the host's channel info. */
package com.yymobile.core.channel;

public class ChannelInfo {
    public long topSid;
}
