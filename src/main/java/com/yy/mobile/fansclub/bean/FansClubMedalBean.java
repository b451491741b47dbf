/*
 * One medal row, built by Gson for each item of MedalsBean's list through the adapter in
 * UnionFansclubCoreImpl; fields are protected so ExpiredFansClubMedalBean can copy them into an
 * expired row.
 */
package com.yy.mobile.fansclub.bean;

import com.yy.mobile.R;
import com.yy.mobile.fansclub.common.IFansclubMedalItem;

/**
 * 粉丝团勋章：id 为主播 uid，expired_at 单位为秒，screen_name 为 Base64 的主播昵称
 */
public class FansClubMedalBean implements IFansclubMedalItem {
    /**
     * The layout id serves as the view type, so rows are told apart by the layout they use.
     */
    public static final int VIEWTYPE = R.layout.rs_live_fansclub_medal_item;

    protected long id;
    protected int medal_status;
    protected String club_name;
    protected int intimacy_level;
    protected int validity_overlong;
    /**
     * Seconds, not milliseconds: compare it with System.currentTimeMillis() / 1000.
     */
    protected long expired_at;
    protected String avatar;
    protected String screen_name;
    protected long living_id;

    @Override
    public int getItemViewType() {
        return VIEWTYPE;
    }

    public long getId() {
        return id;
    }

    public int getMedal_status() {
        return medal_status;
    }

    public String getClub_name() {
        return club_name;
    }

    public int getIntimacy_level() {
        return intimacy_level;
    }

    public int getValidity_overlong() {
        return validity_overlong;
    }

    public long getExpired_at() {
        return expired_at;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public long getLiving_id() {
        return living_id;
    }
}
