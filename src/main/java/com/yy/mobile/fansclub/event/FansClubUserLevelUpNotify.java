/*
 * Parsed from the userLevelUp broadcast and delivered to FansClubMgr on the main thread through
 * its event binder.
 */
package com.yy.mobile.fansclub.event;

import java.util.Map;

/**
 * 粉丝勋章升级通知，extend 中 anchorid 为主播 uid
 */
public class FansClubUserLevelUpNotify {
    private int level;
    private Map<String, String> extend;

    public int getLevel() {
        return level;
    }

    public Map<String, String> getExtend() {
        return extend;
    }
}
