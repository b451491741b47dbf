/*
 * The fans-club page answer that UnionFansclubCoreImpl.request builds with Gson; with no setters
 * or constructor, fields get values only from JSON keys of the same names, and an absent key
 * leaves its field null or false.
 */
package com.yy.mobile.fansclub.bean;

/**
 * 粉丝团页面数据（粉丝团信息、我的任务、各网页地址）
 */
public class FansClubBean {
    private FansClubInfo clubInfo;
    private FansTask fanTask;
    private String detailUrl;
    private String weekRankUrl;
    private String intimatelistUrl;
    private boolean expired;
    private String notOpenBtnTxt;

    public FansClubInfo getClubInfo() {
        return clubInfo;
    }

    public FansTask getFanTask() {
        return fanTask;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getWeekRankUrl() {
        return weekRankUrl;
    }

    public String getIntimatelistUrl() {
        return intimatelistUrl;
    }

    public boolean getExpired() {
        return expired;
    }

    public String getNotOpenBtnTxt() {
        return notOpenBtnTxt;
    }
}
