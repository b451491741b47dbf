/*
 * The club summary inside FansClubBean; Gson reads each field from the JSON key of the same name,
 * so the club name's key must be mClubName, and missing numbers stay 0.
 */
package com.yy.mobile.fansclub.bean;

import java.util.List;

/**
 * 粉丝团信息
 */
public class FansClubInfo {
    private String avatar;
    private String nickName;
    private int fansCount;
    private String clubRank;
    private List<TopFans> topFans;
    private String mClubName;
    private int price;

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public int getFansCount() {
        return fansCount;
    }

    public String getClubRank() {
        return clubRank;
    }

    public List<TopFans> getTopFans() {
        return topFans;
    }

    public String getMClubName() {
        return mClubName;
    }

    public int getPrice() {
        return price;
    }
}
