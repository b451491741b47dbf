/*
 * Posted on RxBus to request the dialog, as HostTest.openFansClub does with true and an empty map;
 * open has no getter.
 */
package com.yy.mobile.fansclub.event;

import java.util.Map;

/**
 * 请宿主打开粉丝团弹窗（FansClubMgr.createFansClubDialog），extendInfo 为弹窗参数
 */
public class FansClubOpenDialogEvent {
    private final boolean open;
    private final Map<String, Object> extendInfo;

    public FansClubOpenDialogEvent(boolean open, Map<String, Object> extendInfo) {
        this.open = open;
        this.extendInfo = extendInfo;
    }

    public Map<String, Object> getExtendInfo() {
        return extendInfo;
    }
}
