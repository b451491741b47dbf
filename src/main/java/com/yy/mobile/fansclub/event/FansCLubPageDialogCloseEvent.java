/*
 * Posted on RxBus; AudienceFanclubInfoViewModel copies close into mAnchorLiveIsEnd.
 */
package com.yy.mobile.fansclub.event;

/**
 * 关闭已打开的粉丝团页面弹窗
 */
public class FansCLubPageDialogCloseEvent {
    private final boolean close;

    public FansCLubPageDialogCloseEvent(boolean close) {
        this.close = close;
    }

    public boolean getClose() {
        return close;
    }
}
