/*
 * Stand-in for the host's medal center: builds a chat line's shown nick from its medal values,
 * "[fans-club name Lv level] [V user level] nickname", each tag only when its value is there.
 */
package com.yymobile.core.medal;

import com.yymobile.core.channel.ChannelMessage;

import java.util.Map;

public class MedalCenter {
    private static final MedalCenter INSTANCE = new MedalCenter();

    public static MedalCenter getInstance() {
        return INSTANCE;
    }

    public void createMedalEntry(ChannelMessage message, PenetrateInfoEntry entry) {
        StringBuilder nick = new StringBuilder();
        String fansLevel = valueEndingWith(entry, "_fansclub_level");
        if (fansLevel != null) {
            nick.append('[').append(valueEndingWith(entry, "_fansclub_medal_name")).append(" Lv").append(fansLevel).append("] ");
        }
        String userLevel = entry.values.get("op_privilege_user_level");
        if (userLevel != null) {
            nick.append("[V").append(userLevel).append("] ");
        }
        message.formatNick = nick.append(message.nickname).toString();
    }

    private static String valueEndingWith(PenetrateInfoEntry entry, String ending) {
        for (Map.Entry<String, String> value : entry.values.entrySet()) {
            if (value.getKey().endsWith(ending)) {
                return value.getValue();
            }
        }
        return null;
    }
}
