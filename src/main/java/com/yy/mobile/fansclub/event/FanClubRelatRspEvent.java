/*
 * Answer to qryFanClubRelat, filled by Gson from the JSON keys anchorId and status.
 */
package com.yy.mobile.fansclub.event;

/**
 * 粉丝团关系查询回应：status 0 未开通，1 已开通，2 已过期
 */
public class FanClubRelatRspEvent {
    private long anchorId;
    private int status;

    public long getAnchorId() {
        return anchorId;
    }

    public int getStatus() {
        return status;
    }
}
