/*
 * Holds two constant string keys under the RSMedalConfig companion object.
 */
package com.yy.mobile.medal

class RSMedalConfig {
    companion object {
        const val PublicChatPenetrateMedalsKey = "PublicChatPenetrateMedals"
        const val PublicChatFansClubSubbizKey = "fansSubbiz"
    }
}
