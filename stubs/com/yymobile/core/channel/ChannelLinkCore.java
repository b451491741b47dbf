/*
 * Stand-in for the host's channel-link core: which channel the user is in, who is on the top mic,
 * and the channel's chat lines in order. Entering and leaving post the host's events on RxBus.
 */
package com.yymobile.core.channel;

import com.yy.mobile.RxBus;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_updateCurrentChannelInfo_EventArgs;

import java.util.ArrayList;
import java.util.List;

public class ChannelLinkCore {
    private ChannelState channelState = ChannelState.No_Channel;
    private ChannelInfo currentChannelInfo = new ChannelInfo();
    private long currentTopMicId;
    private final List<ChannelMessage> channelMessages = new ArrayList<>();

    public ChannelState getChannelState() {
        return channelState;
    }

    public ChannelInfo getCurrentChannelInfo() {
        return currentChannelInfo;
    }

    /** The uid on the top mic, 0 when nobody is on it. */
    public long getCurrentTopMicId() {
        return currentTopMicId;
    }

    public void joinChannel(long topSid, long topMicId) {
        currentChannelInfo = new ChannelInfo();
        currentChannelInfo.topSid = topSid;
        currentTopMicId = topMicId;
        channelState = ChannelState.In_Channel;
        channelMessages.clear();
        RxBus.getDefault().post(new IChannelLinkClient_updateCurrentChannelInfo_EventArgs(currentChannelInfo));
    }

    public void leaveChannel() {
        currentChannelInfo = new ChannelInfo();
        currentTopMicId = 0;
        channelState = ChannelState.No_Channel;
        RxBus.getDefault().post(new IChannelLinkClient_leaveCurrentChannel_EventArgs());
    }

    public void appendChannelMsg(ChannelMessage message) {
        channelMessages.add(message);
    }

    public List<ChannelMessage> getChannelMessages() {
        return channelMessages;
    }
}
