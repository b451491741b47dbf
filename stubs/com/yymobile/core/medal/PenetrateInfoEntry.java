/* Stand-in for the host's medal values carried with a chat line. */
package com.yymobile.core.medal;

import java.util.Map;

public class PenetrateInfoEntry {
    public Map<String, String> values;
}
