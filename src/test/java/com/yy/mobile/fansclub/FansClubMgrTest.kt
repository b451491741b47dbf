/*
 * Drives the live room's fans-club manager end to end under Robolectric, through HostTest's start,
 * idle, click and dialog helpers, checking when the join tip shows, which page the fans-club entry
 * opens, the join, renewal and recharge flows, and the level-up popup. Each test starts a room for
 * a uid, anchor, audience flag, follow flag and channel, then moves the virtual clock with idle so
 * delayed tips and server answers arrive. Some tests destroy the host and start it again within
 * one test to check what is remembered across rooms. Results are read from the showing popup,
 * dialog fragments, toasts, RxBus events and the channel message list.
 */
package com.yy.mobile.fansclub

import android.webkit.WebView
import com.google.gson.Gson
import com.yy.mobile.HostTest
import com.yy.mobile.R
import com.yy.mobile.RxBus
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.fansclub.audience.AudienceFansClubDialog
import com.yy.mobile.fansclub.audience.NoneOpenedDialog
import com.yy.mobile.fansclub.common.FansclubRuleWebComponent
import com.yy.mobile.fansclub.common.SecondConfirmationDialog
import com.yy.mobile.fansclub.event.FanClubRelatRspEvent
import com.yy.mobile.fansclub.event.FansClubBasicInfoEvent
import com.yy.mobile.fansclub.event.FansClubUserLevelUpNotify
import com.yymobile.core.ICoreManagerBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class FansClubMgrTest : HostTest() {
    /**
     * Gives the text lines of the latest popup only while it is still showing, so a dismissed or
     * never-shown tip reads as null rather than as stale text.
     */
    private fun showingTip() = latestPopup()?.takeIf { it.isShowing }?.let { texts(it.contentView) }

    @Test
    fun followerWhoIsNoMemberGetsTheJoinTipThreeMinutesLaterOncePerChannel() {
        start(uid = 1004)
        // Nothing shows one second before the three-minute mark, and the next second crosses it,
        // which pins the delay to exactly three minutes rather than merely at most three.
        idle(Duration.ofMinutes(3).minusSeconds(1))
        assertNull(showingTip())
        idle(Duration.ofSeconds(1))
        assertEquals(listOf("喜欢Ta，就加入Ta的粉丝团"), showingTip())

        // The tip is dismissed and the host destroyed before the same uid starts again in the same
        // channel, so the later null shows that the tip is remembered per channel and is not just
        // hidden behind the old popup.
        latestPopup().dismiss()
        host.destroy()
        start(uid = 1004)
        idle(Duration.ofMinutes(3))
        assertNull(showingTip())
    }

    @Test
    fun memberOrNonFollowerGetsNoTipUntilTheUserFollows() {
        // uid 1001 is a member here and gets no tip; the second room is a non-follower, who gets
        // one only after the follow event arrives with the user-subscribe state.
        start(uid = 1001)
        idle(Duration.ofMinutes(3))
        assertNull(showingTip())

        host.destroy()
        start(uid = 1004, follow = false)
        idle(Duration.ofMinutes(3))
        assertNull(showingTip())
        // A follow made by the user shows the tip at once, with no new three-minute wait, as the
        // single idle shows.
        activity.fansClubMgr.dealWithFollowOperator(true, FansClubMgr.FOLLOWSTATE_BY_USER_SURCRIBE)
        idle()
        assertEquals(listOf("喜欢Ta，就加入Ta的粉丝团"), showingTip())
    }

    @Test
    fun tipIsNotShownOnceTheRoomIsFinishing() {
        start(uid = 1004, follow = false)
        activity.fansClubMgr.dealWithFollowOperator(true, FansClubMgr.FOLLOWSTATE_BY_USER_SURCRIBE)
        // The activity finishes before the queued tip work runs, so that work has to notice the
        // room is finishing and show nothing.
        activity.finish()
        idle()
        assertNull(showingTip())
    }

    @Test
    fun noAnchorOnTheMicAsksNothing() {
        // Subscribed before start so that any membership answer posted during start-up is caught;
        // with anchor 0 no answer at all means no query was sent.
        val answers = RxBus.getDefault().register(FanClubRelatRspEvent::class.java).test()
        start(uid = 1004, anchor = 0)
        idle(Duration.ofMinutes(3))
        answers.assertNoValues()
        assertNull(showingTip())
    }

    @Test
    fun anchorGetsTheirTipOncePerUidAndTheirOwnClubPage() {
        // With audience false the user is the room's own anchor and sees the tip at once, with no
        // idle; tapping it opens the anchor's club page, whose address carries their uid.
        start(uid = 2001, audience = false)
        assertEquals(listOf("点这里查看粉丝团"), showingTip())
        click(latestPopup().contentView)
        val page = dialog() as FansclubRuleWebComponent
        assertEquals(listOf("我的粉丝团"), texts(page.view!!))
        val webView = page.childFragmentManager.fragments.single().view as WebView
        assertEquals("http://localhost/fansclub/anchor?uid=2001", shadowOf(webView).lastLoadedUrl)

        // Starting again as the same anchor uid shows no tip, so this tip is kept once per uid.
        latestPopup().dismiss()
        host.destroy()
        start(uid = 2001, audience = false)
        assertNull(showingTip())
    }

    @Test
    fun tipOpensThePageForTheMembershipAnswerAndAsksAgainWhileUnanswered() {
        start(uid = 1004)
        idle(Duration.ofMinutes(3))
        click(latestPopup().contentView)
        // uid 1004 has no membership, so the tip opens the page for non-members.
        assertTrue(dialog() is NoneOpenedDialog)

        dialog()!!.dismiss()
        // Leaving, rejoining and signing in as another uid clears what the manager knew; the first
        // open then shows nothing while exactly one membership answer is seen, and the next open
        // shows the member page.
        ICoreManagerBase.getChannelLinkCore().leaveChannel()
        ICoreManagerBase.getChannelLinkCore().joinChannel(5001, 2001)
        val answers = RxBus.getDefault().register(FanClubRelatRspEvent::class.java).test()
        LoginUtil.signIn(1001)
        idle()
        assertNull(openFansClub())
        answers.assertValueCount(1)
        assertTrue(openFansClub() is AudienceFansClubDialog)
    }

    @Test
    fun unpaidJoinAsksToRechargeAndRechargeCompletesNoPayment() {
        start(uid = 1004)
        // With no payment set, confirming the join leads to a recharge confirmation; confirming
        // that only toasts that the recharge did not finish, closes the confirmation and leaves
        // the user a non-member.
        click(openFansClub()!!.view!!.findViewById(R.id.live_go2_opening))
        click(fragment(SecondConfirmationDialog::class.java)!!.view!!.findViewById(R.id.ok_btn))
        val recharge = fragment(SecondConfirmationDialog::class.java)!!
        assertEquals(listOf("余额不足，是否前往充值？", "去充值", "取消"), texts(recharge.view!!))
        click(recharge.view!!.findViewById(R.id.ok_btn))
        assertEquals("充值未完成", toast())
        assertNull(fragment(SecondConfirmationDialog::class.java))
        assertTrue(openFansClub() is NoneOpenedDialog)
    }

    @Test
    fun paidJoinWelcomesTheNewMemberTellsTheChannelAndOpensTheRules() {
        // Payment is switched on before the room starts.
        setPaid(true)
        start(uid = 1004)
        // Subscribed after start, so only the membership event caused by the join is counted.
        val memberships = RxBus.getDefault().register(FansClubBasicInfoEvent::class.java).test()
        click(openFansClub()!!.view!!.findViewById(R.id.live_go2_opening))
        click(fragment(SecondConfirmationDialog::class.java)!!.view!!.findViewById(R.id.ok_btn))
        val success = ShadowDialog.getLatestDialog()
        assertEquals(listOf("欢迎加入粉丝团", "成功领取粉丝专属勋章", "取消", "查看特权"), texts(success.window!!.decorView))
        // The one membership event carries the joining uid 1004, with the anchor id stored as a
        // string under the anchorId key of extend.
        assertEquals(listOf(1004L to "2001"), memberships.values().map { it.uid to it.extend["anchorId"] })
        assertEquals(listOf("[星光团 Lv1] 新来的 加入了星光团粉丝团"),
                ICoreManagerBase.getChannelLinkCore().channelMessages.map { it.spannable.toString() })

        // The success dialog's btn_ok closes it and opens the rules page for anchor 2001; after
        // that, the entry opens the member page.
        click(success.findViewById(R.id.btn_ok))
        assertFalse(success.isShowing)
        val rules = fragment(FansclubRuleWebComponent::class.java)!!
        assertEquals(listOf("粉丝团规则说明"), texts(rules.view!!))
        assertEquals("http://localhost/fansclub/rule?anchor=2001", shadowOf(rules.childFragmentManager.fragments.single().view as WebView).lastLoadedUrl)
        assertTrue(openFansClub() is AudienceFansClubDialog)
    }

    @Test
    fun paidRenewalToastsAndShowsTheRenewedLines() {
        setPaid(true)
        // Anchor 2002 gives uid 1001 an expired club, which is why the renew button is on the
        // page.
        start(uid = 1001, anchor = 2002)
        click(openFansClub()!!.view!!.findViewById(R.id.button_renew_club))
        click(fragment(SecondConfirmationDialog::class.java)!!.view!!.findViewById(R.id.ok_btn))
        assertEquals("续费成功", toast())
        val success = ShadowDialog.getLatestDialog()
        assertEquals(listOf("成功续费粉丝团", "重新点亮粉丝专属勋章", "取消", "查看特权"), texts(success.window!!.decorView))
        click(success.findViewById(R.id.btn_cancel))
        assertFalse(success.isShowing)
    }

    @Test
    fun failedOpenShowsTheServerMessage() {
        // Anchor 2999 makes the open fail, and the server's message becomes the toast.
        start(uid = 1004, anchor = 2999)
        click(openFansClub()!!.view!!.findViewById(R.id.live_go2_opening))
        click(fragment(SecondConfirmationDialog::class.java)!!.view!!.findViewById(R.id.ok_btn))
        assertEquals("粉丝团不存在", toast())
    }

    @Test
    fun levelUpOfTheChannelsClubShowsTheNewLevelOnly() {
        start(uid = 1001)
        // The level-8 notify alone shows nothing; an intimacy change toward anchor 2003 still
        // shows no dialog, and only one toward the channel's anchor 2001 shows the popup with
        // level 8.
        RxBus.getDefault().post(Gson().fromJson("{\"level\":8,\"extend\":{}}", FansClubUserLevelUpNotify::class.java))
        idle()
        server.addIntimacy(1001, 2003, 500)
        idle()
        assertNull(ShadowDialog.getLatestDialog())
        server.addIntimacy(1001, 2001, 500)
        idle()
        assertEquals(listOf("8", "恭喜你，粉丝勋章升至lv8"), texts(ShadowDialog.getLatestDialog().window!!.decorView))
    }

    @Test
    fun leavingTheChannelDropsTheTipAndLogoutForgetsTheMembership() {
        start(uid = 1004)
        // Leaving the channel before the three minutes pass drops the pending tip.
        ICoreManagerBase.getChannelLinkCore().leaveChannel()
        idle(Duration.ofMinutes(3))
        assertNull(showingTip())

        host.destroy()
        start(uid = 1001)
        // Signing out forgets the membership, so the entry opens nothing.
        LoginUtil.signOut()
        idle()
        assertNull(openFansClub())
    }

    @Test
    fun destroyShutsTheOpenPageDialog() {
        start(uid = 1001)
        assertTrue(openFansClub() is AudienceFansClubDialog)
        // onDestory closes the open page dialog but leaves the activity running.
        activity.fansClubMgr.onDestory()
        idle()
        assertNull(dialog())
        assertFalse(activity.isFinishing)
    }
}
