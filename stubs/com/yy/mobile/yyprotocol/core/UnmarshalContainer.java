/* Stand-in for the host's yyprotocol container reader. */
package com.yy.mobile.yyprotocol.core;

import java.util.Map;

public class UnmarshalContainer {
    /** Reads a string map as Pack.pushMap writes it, adding its entries to map. */
    public static void unmarshalMapStringString(Unpack up, Map<String, String> map) {
        long count = up.popUint32().longValue();
        for (long i = 0; i < count; i++) {
            String key = up.popString();
            map.put(key, up.popString());
        }
    }
}
