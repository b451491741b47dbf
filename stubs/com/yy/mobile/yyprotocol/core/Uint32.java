/* Stand-in for the host's yyprotocol: an unsigned 32-bit value. */
package com.yy.mobile.yyprotocol.core;

public class Uint32 extends Number {
    private final int value;

    public Uint32(int value) {
        this.value = value;
    }

    @Override
    public int intValue() {
        return value;
    }

    @Override
    public long longValue() {
        return value & 0xFFFFFFFFL;
    }

    @Override
    public float floatValue() {
        return longValue();
    }

    @Override
    public double doubleValue() {
        return longValue();
    }

    @Override
    public String toString() {
        return Long.toString(longValue());
    }
}
