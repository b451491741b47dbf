/*
 * Checks the medal core's store of the signed-in user's current medals, keyed by subbiz, across
 * channel joins and leaves, server broadcasts and club renames. broadcast has the test server push
 * one medal for uid 1001, with its cross and active flags as strings in extend, and then idles so
 * that the core merges it before the store is read.
 */
package com.yy.mobile.medal.core

import com.yy.mobile.HostTest
import com.yymobile.core.ICoreManagerBase
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test

class MedalCoreImplTest : HostTest() {
    private val core get() = ICoreManagerBase.getCore(IMedalCore::class.java)
    private val medals get() = core.userCurrentMedalInfo()

    private fun broadcast(subbiz: String, aid: Long, level: Int, cross: Boolean, active: Boolean) {
        server.putMedal(1001, JSONObject().put("subbiz", subbiz).put("aid", aid).put("level", level)
                .put("extend", JSONObject().put("cross", cross.toString()).put("active", active.toString())))
        idle()
    }

    @Test
    fun enteringAChannelHoldsTheUsersUnexpiredMedalsAndLeavingDropsThem() {
        start(uid = 1001)
        // Only unexpired medals are held: fansclub at level 7 and noble at level 3.
        assertEquals(mapOf("fansclub" to 7, "noble" to 3), medals.mapValues { it.value.level.toInt() })
        assertEquals("星光团", medals.getValue("fansclub").extend["fanName"])

        ICoreManagerBase.getChannelLinkCore().leaveChannel()
        idle()
        assertEquals(emptyMap<String, MedalInfo>(), medals)
        ICoreManagerBase.getChannelLinkCore().joinChannel(5002, 2003)
        idle()
        assertEquals(setOf("fansclub", "noble"), medals.keys)
    }

    @Test
    fun aFailedQueryChangesNothing() {
        // The query for uid 9999 fails, and the store stays empty.
        start(uid = 9999)
        assertEquals(emptyMap<String, MedalInfo>(), medals)
    }

    @Test
    fun medalBroadcastsFollowTheMergeRules() {
        start(uid = 1001)
        // A cross fansclub broadcast for another anchor keeps anchor 2001, and an inactive one for
        // 2001 drops the level to 0; noble changes only when cross is true; a non-cross guard adds
        // no key, while a cross vip adds one at level 0 while inactive, and a later active vip
        // replaces its anchor.
        broadcast("fansclub", 2003, 9, cross = true, active = true)
        assertEquals(2001L, medals.getValue("fansclub").aid.toLong())

        broadcast("fansclub", 2001, 9, cross = false, active = false)
        assertEquals(0, medals.getValue("fansclub").level.toInt())

        broadcast("noble", 0, 5, cross = false, active = true)
        assertEquals(0, medals.getValue("noble").level.toInt())
        broadcast("noble", 0, 5, cross = true, active = true)
        assertEquals(5, medals.getValue("noble").level.toInt())

        broadcast("guard", 2003, 4, cross = false, active = true)
        broadcast("vip", 2003, 4, cross = true, active = false)
        assertEquals(setOf("fansclub", "noble", "vip"), medals.keys)
        assertEquals(0, medals.getValue("vip").level.toInt())
        broadcast("vip", 2004, 6, cross = true, active = true)
        assertEquals(2004L, medals.getValue("vip").aid.toLong())
    }

    @Test
    fun clubRenameChangesTheFanNameOfAHeldMedalOnly() {
        start(uid = 1001)
        // The rename changes only the fanName of the held fansclub medal and adds no key.
        server.renameClub(2001, "新星团")
        idle()
        assertEquals("新星团", medals.getValue("fansclub").extend["fanName"])
        assertEquals(setOf("fansclub", "noble"), medals.keys)
    }

    @Test
    fun queryUserMedalsAnswersWithTheServersMedalsOfThatUid() {
        start(uid = 1002)
        // The answer is for the uid that was asked for, 1001, although 1002 is signed in.
        val answer = core.queryUserMedals(1001, "publicScreen", "noble", mutableMapOf()).test()
        idle()
        assertEquals(listOf("骑士"), answer.values().single().medals.map { it.name })
    }
}
