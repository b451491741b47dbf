/* What the sniper annotation processor generates for FansClubMgr's @BusEvent methods. */
package com.yy.mobile.fansclub;

import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.RxBus;
import com.yy.mobile.fansclub.event.FanClubRelatRspEvent;
import com.yy.mobile.fansclub.event.FansClubBasicInfoEvent;
import com.yy.mobile.fansclub.event.FansClubUserLevelUpNotify;
import com.yy.mobile.fansclub.event.FansClubUserOpenEvent;
import com.yy.mobile.plugin.main.events.IAuthClient_onLogout_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public class FansClubMgr$$EventBinder implements EventBinder {
    /**
     * Collects every subscription made by bindEvent so unBindEvent can end them together; clear()
     * disposes them but keeps the container usable, so the binder can be bound again later.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void bindEvent(Object target) {
        // A target that is not a FansClubMgr fails here with ClassCastException before any
        // subscription is made.
        FansClubMgr mgr = (FansClubMgr) target;
        // Each bindEvent call adds six new subscriptions, so binding twice without unBindEvent
        // leaves two subscriptions per event class.
        disposables.add(RxBus.getDefault().register(FansClubBasicInfoEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(mgr::onFansClubBasicInfoEvent));
        disposables.add(RxBus.getDefault().register(IChannelLinkClient_leaveCurrentChannel_EventArgs.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(mgr::onLeaveCurrentChannel));
        // Unlike the other five, logout has no observeOn, so onLogout runs on whichever thread
        // delivers the logout event.
        disposables.add(RxBus.getDefault().register(IAuthClient_onLogout_EventArgs.class)
                .subscribe(mgr::onLogout));
        disposables.add(RxBus.getDefault().register(FansClubUserLevelUpNotify.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(mgr::onPMobUserLevelUpNotifyRecevier));
        disposables.add(RxBus.getDefault().register(FanClubRelatRspEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(mgr::onMPQryFanClubRelatRspRecevier));
        disposables.add(RxBus.getDefault().register(FansClubUserOpenEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(mgr::onPMpOpenUpFanClubRspRecevier));
    }

    @Override
    public void unBindEvent() {
        // After this, none of the six handlers is called until bindEvent runs again.
        disposables.clear();
    }
}
