/*
 * One page of the user's medal rows; end is a boxed Integer, so a missing key leaves null rather
 * than 0.
 */
package com.yy.mobile.fansclub.bean;

import com.yy.mobile.fansclub.common.IFansclubMedalItem;

import java.util.List;

/**
 * 我的粉丝团勋章（一页），end 为 0 时还有下一页
 */
public class MedalsBean {
    private Integer end;
    private List<String> tips;
    /**
     * Each non-null element is a FansClubMedalBean, built through the adapter in
     * UnionFansclubCoreImpl.
     */
    private List<IFansclubMedalItem> medalsData;

    public Integer getEnd() {
        return end;
    }

    public List<String> getTips() {
        return tips;
    }

    public List<IFansclubMedalItem> getMedalsData() {
        return medalsData;
    }
}
