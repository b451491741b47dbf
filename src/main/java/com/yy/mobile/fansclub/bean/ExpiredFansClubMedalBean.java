/*
 * A medal row that reuses FansClubMedalBean's data but reports the expired-medal layout as its
 * view type.
 */
package com.yy.mobile.fansclub.bean;

import com.yy.mobile.R;

/**
 * 已过期的粉丝团勋章
 */
public class ExpiredFansClubMedalBean extends FansClubMedalBean {
    public static final int VIEWTYPE = R.layout.rs_live_fansclub_expired_medal_item;

    private boolean expired;

    @Override
    public int getItemViewType() {
        return VIEWTYPE;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    /**
     * Copies all nine fields of bean one by one, so a field added to FansClubMedalBean needs a
     * line here too; the expired flag is left as it was.
     */
    public void changeToExpired(FansClubMedalBean bean) {
        id = bean.id;
        medal_status = bean.medal_status;
        club_name = bean.club_name;
        intimacy_level = bean.intimacy_level;
        validity_overlong = bean.validity_overlong;
        expired_at = bean.expired_at;
        avatar = bean.avatar;
        screen_name = bean.screen_name;
        living_id = bean.living_id;
    }
}
