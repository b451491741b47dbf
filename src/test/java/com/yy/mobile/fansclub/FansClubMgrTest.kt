package com.yy.mobile.fansclub

import com.yy.mobile.HostTest
import org.junit.Assert.assertEquals
import org.junit.Test
import java.time.Duration

class FansClubMgrTest : HostTest() {
    @Test
    fun followerWhoIsNoMemberGetsTheJoinTipThreeMinutesLater() {
        start(uid = 1004)
        assertEquals(null, latestPopup())
        idle(Duration.ofMinutes(3))
        assertEquals(listOf("喜欢Ta，就加入Ta的粉丝团"), texts(latestPopup().contentView))
    }
}
