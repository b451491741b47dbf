/*
 * One top fan in FansClubInfo's list; only the avatar is read.
 */
package com.yy.mobile.fansclub.bean;

public class TopFans {
    private String avatar;

    public String getAvatar() {
        return avatar;
    }
}
