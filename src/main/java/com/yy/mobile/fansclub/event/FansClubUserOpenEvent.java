/*
 * Answer to openUpFanClub, filled by Gson and posted on RxBus, where FansClubMgr's handler and
 * AudienceFanclubInfoViewModel each receive it; url and retMsg come through as sent.
 */
package com.yy.mobile.fansclub.event;

import java.util.Map;

/**
 * 开通/续费粉丝团回应：result 非 0 为请求失败；status 0 成功，1 余额不足，2 购买失败，3 开通中；opt 1 开通，2 续费
 */
public class FansClubUserOpenEvent {
    private int result;
    private int status;
    private int opt;
    private String url;
    private String retMsg;
    private Map<String, String> extend;

    public int getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }

    public int getOpt() {
        return opt;
    }

    public String getUrl() {
        return url;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public Map<String, String> getExtend() {
        return extend;
    }
}
