/* Stand-in for the host's sniper API: what its annotation processor generates for a class with @BusEvent methods. */
package com.yy.android.sniper.api.event;

public interface EventBinder {
    void bindEvent(Object target);

    void unBindEvent();
}
