/*
 * The user's intimacy, medal validity and task list inside FansClubBean, read by Gson; each JSON
 * key equals the field name, m prefix included, such as mCurrentIntimacy. The object only carries
 * values, and nothing here derives one field from another.
 */
package com.yy.mobile.fansclub.bean;

import java.util.List;

/**
 * 我的亲密度、勋章与粉丝团任务
 */
public class FansTask {
    private long mCurrentIntimacy;
    private long mNextLevelIntimacy;
    private int mCurrentIntimacyLevel;
    private int mNextIntimacyLevel;
    private int mMedalValidity;
    private String mCopy;
    /**
     * Taken as sent; it is neither computed from the two intimacy counts here nor clamped to any
     * range.
     */
    private float mPercent;
    /**
     * Each element is one FansSubTask row; null when the key is missing.
     */
    private List<FansSubTask> mProgress;

    public long getMCurrentIntimacy() {
        return mCurrentIntimacy;
    }

    public long getMNextLevelIntimacy() {
        return mNextLevelIntimacy;
    }

    public int getMCurrentIntimacyLevel() {
        return mCurrentIntimacyLevel;
    }

    public int getMNextIntimacyLevel() {
        return mNextIntimacyLevel;
    }

    public int getMMedalValidity() {
        return mMedalValidity;
    }

    public String getMCopy() {
        return mCopy;
    }

    public float getMPercent() {
        return mPercent;
    }

    public List<FansSubTask> getMProgress() {
        return mProgress;
    }

    /**
     * 粉丝团任务
     */
    public static class FansSubTask {
        /**
         * Task row fields are read under these exact names, so the JSON key must be btntxt, not
         * btnTxt.
         */
        private String icon;
        private String name;
        private int intimacy;
        private String behaviourMark;
        private int status;
        private String btntxt;

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public int getIntimacy() {
            return intimacy;
        }

        public String getBehaviourMark() {
            return behaviourMark;
        }

        public int getStatus() {
            return status;
        }

        public String getBtntxt() {
            return btntxt;
        }
    }
}
