/* Stand-in for the host's sniper API: a class that binds and unbinds its @BusEvent methods. */
package com.yy.android.sniper.api.event;

public interface EventCompat {
    void onEventBind();

    void onEventUnBind();
}
