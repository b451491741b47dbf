/*
 * Parsed from the basicInfo broadcast and handed to FansClubMgr on the main thread through its
 * event binder.
 */
package com.yy.mobile.fansclub.event;

import java.util.Map;

/**
 * 用户粉丝团资格变化广播，extend 中 anchorId 为主播 uid
 */
public class FansClubBasicInfoEvent {
    private long uid;
    private int status;
    private Map<String, String> extend;

    public long getUid() {
        return uid;
    }

    public int getStatus() {
        return status;
    }

    public Map<String, String> getExtend() {
        return extend;
    }
}
