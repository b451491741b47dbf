/* Stand-in for the host's event: asks the live room to open its gift panel (exclusive: the fans-club gift tab). */
package com.yy.mobile.event;

public class OpentGiftComponent {
    private final boolean open;
    private final boolean exclusive;

    public OpentGiftComponent(boolean open) {
        this(open, false);
    }

    public OpentGiftComponent(boolean open, boolean exclusive) {
        this.open = open;
        this.exclusive = exclusive;
    }

    public boolean isExclusive() {
        return exclusive;
    }
}
