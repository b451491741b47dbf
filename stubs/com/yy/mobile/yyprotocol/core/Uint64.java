/* Stand-in for the host's yyprotocol: a 64-bit value (ids and times fit below 2^63). */
package com.yy.mobile.yyprotocol.core;

public class Uint64 extends Number {
    private final long value;

    public Uint64(long value) {
        this.value = value;
    }

    @Override
    public int intValue() {
        return (int) value;
    }

    @Override
    public long longValue() {
        return value;
    }

    @Override
    public float floatValue() {
        return value;
    }

    @Override
    public double doubleValue() {
        return value;
    }

    @Override
    public String toString() {
        return Long.toString(value);
    }
}
