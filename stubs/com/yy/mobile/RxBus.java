/* Stand-in for the host's event bus: publish/subscribe over RxJava. */
package com.yy.mobile;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class RxBus {
    private static RxBus sDefault;
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static synchronized RxBus getDefault() {
        if (sDefault == null) {
            sDefault = new RxBus();
        }
        return sDefault;
    }

    /** Delivers the event, on the posting thread, to every subscriber of its class. */
    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> register(Class<T> eventType) {
        return bus.ofType(eventType);
    }
}
