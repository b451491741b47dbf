/*
 * Answer to optUserMedals; every live instance of either view model copies it into its LiveData.
 */
package com.yy.mobile.fansclub.event;

/**
 * 佩戴/取消佩戴勋章回应：result 0 成功；opt 1 佩戴，0 取消佩戴
 */
public class FansClubUserOptMedalEvent {
    private int result;
    private int opt;
    private String retmsg;

    public int getResult() {
        return result;
    }

    public int getOpt() {
        return opt;
    }

    public String getRetmsg() {
        return retmsg;
    }
}
