/* What the sniper annotation processor generates for MedalCoreImpl's @BusEvent methods. */
package com.yy.mobile.medal.core;

import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.RxBus;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_updateCurrentChannelInfo_EventArgs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public class MedalCoreImpl$$EventBinder implements EventBinder {
    /**
     * Holds both subscriptions so unBindEvent can end them together; clear() keeps the container
     * usable for a later bindEvent.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void bindEvent(Object target) {
        // Any target other than a MedalCoreImpl fails here with ClassCastException.
        MedalCoreImpl core = (MedalCoreImpl) target;
        // No observeOn here, so onUpdateCurrentChannelInfo runs on the posting thread, while
        // onLeaveChannel is moved to the main thread.
        disposables.add(RxBus.getDefault().register(IChannelLinkClient_updateCurrentChannelInfo_EventArgs.class)
                .subscribe(core::onUpdateCurrentChannelInfo));
        disposables.add(RxBus.getDefault().register(IChannelLinkClient_leaveCurrentChannel_EventArgs.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(core::onLeaveChannel));
    }

    @Override
    public void unBindEvent() {
        // Calling bindEvent twice without this leaves two subscriptions per event class.
        disposables.clear();
    }
}
