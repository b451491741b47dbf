/*
 * share is stored with no getter, so the event's class is its whole message.
 */
package com.yy.mobile.fansclub.event;

/**
 * 粉丝团任务：分享直播间
 */
public class FansClubTaskShareLiveEvent {
    private final boolean share;

    public FansClubTaskShareLiveEvent(boolean share) {
        this.share = share;
    }
}
