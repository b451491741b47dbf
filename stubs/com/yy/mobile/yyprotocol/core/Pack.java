/*
 * Stand-in for the host's yyprotocol writer. Layout, big-endian: Uint32 4 bytes, Uint64 8 bytes,
 * boolean 1 byte, string a Uint32 byte count then UTF-8, string map a Uint32 count then key, value
 * pairs.
 */
package com.yy.mobile.yyprotocol.core;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class Pack {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    private Pack write(long value, int size) {
        for (int shift = 8 * (size - 1); shift >= 0; shift -= 8) {
            bytes.write((int) (value >>> shift));
        }
        return this;
    }

    public Pack pushUint32(Uint32 value) {
        return write(value.intValue(), 4);
    }

    public Pack pushUint64(Uint64 value) {
        return write(value.longValue(), 8);
    }

    public Pack pushBoolean(boolean value) {
        return write(value ? 1 : 0, 1);
    }

    public Pack pushString(String value) {
        byte[] utf8 = value.getBytes(StandardCharsets.UTF_8);
        pushUint32(new Uint32(utf8.length));
        bytes.write(utf8, 0, utf8.length);
        return this;
    }

    public Pack pushMap(Map<String, String> map) {
        pushUint32(new Uint32(map.size()));
        for (Map.Entry<String, String> entry : map.entrySet()) {
            pushString(entry.getKey());
            pushString(entry.getValue());
        }
        return this;
    }

    public byte[] toByteArray() {
        return bytes.toByteArray();
    }
}
