/*
 * Checks the fans-club page dialogs for non-members, members and expired members under
 * Robolectric. The helpers read the current dialog fragment: view finds a child by id, web returns
 * the embedded web panel, loadedUrl reads the last address loaded by the single WebView in the
 * dialog's child fragments, and back sends a back key down and up to the dialog window. Tests open
 * a page with openFansClub, click buttons and confirmations, and then check texts, visibility,
 * toasts, RxBus events and loaded addresses.
 */
package com.yy.mobile.fansclub.audience

import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.yy.mobile.HostTest
import com.yy.mobile.R
import com.yy.mobile.RxBus
import com.yy.mobile.event.OpentGiftComponent
import com.yy.mobile.fansclub.common.FansClubDialogWebView
import com.yy.mobile.fansclub.common.SecondConfirmationDialog
import com.yy.mobile.fansclub.core.IUnionFansclubCore
import com.yy.mobile.fansclub.event.FansClubTaskShareLiveEvent
import com.yy.mobile.liveapi.chatemotion.uicore.ChatEmotionCoreImpl
import com.yy.mobile.liveapi.chatemotion.uicore.IChatEmotionCore
import com.yymobile.core.ICoreManagerBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class FansClubDialogsTest : HostTest() {
    private fun view(id: Int): View = dialog()!!.view!!.findViewById(id)
    private fun web() = view(R.id.fansclub_web_container) as FansClubDialogWebView
    /**
     * single throws unless the dialog has exactly one child fragment, so this fails fast if the
     * web page fragment is missing or added twice.
     */
    private fun loadedUrl() = shadowOf(dialog()!!.childFragmentManager.fragments.single().view as WebView).lastLoadedUrl
    /**
     * An Android dialog acts on back at the key-up that follows a tracked key-down, so both events
     * are sent; idle then lets queued hide work run.
     */
    private fun back() {
        val window = dialog()!!.dialog!!
        window.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        window.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        idle()
    }

    @Test
    fun nonMemberPageShowsTheClubAndHidesAFanSlotWithoutAvatar() {
        start(uid = 1004)
        assertTrue(openFansClub() is NoneOpenedDialog)
        assertEquals(listOf("星星主播", "4人", "粉丝团周榜第3名", "加入粉丝团，领取专属勋章，做任务提升亲密度", "加入粉丝团（30水晶/月）"),
                texts(dialog()!!.view!!))
        // The third fan slot is gone because that fan has no avatar; the first two stay visible.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE),
                listOf(R.id.live_1th_fans_head, R.id.live_2th_fans_head, R.id.live_3th_fans_head).map { view(it).visibility })
    }

    @Test
    fun joinAsksOnlineOnlyAndConfirmingShutsBothDialogs() {
        start(uid = 1004)
        openFansClub()
        // Confirming the join closes both the page and the confirmation, and with no payment set a
        // recharge confirmation takes their place.
        click(view(R.id.live_go2_opening))
        val confirmation = fragment(SecondConfirmationDialog::class.java)!!
        assertEquals(listOf("确定加入", "取消"), texts(confirmation.view!!))
        click(confirmation.view!!.findViewById(R.id.ok_btn))
        assertNull(dialog())
        assertEquals(listOf("余额不足，是否前往充值？", "去充值", "取消"), texts(fragment(SecondConfirmationDialog::class.java)!!.view!!))

        fragment(SecondConfirmationDialog::class.java)!!.dismiss()
        // Offline, the join button only toasts and opens no confirmation.
        offline()
        openFansClub()
        click(view(R.id.live_go2_opening))
        assertEquals("无网络连接，请检查网络设置", toast())
        assertNull(fragment(SecondConfirmationDialog::class.java))
    }

    @Test
    fun memberPageShowsLevelProgressMedalAndTasksByStatus() {
        start(uid = 1001)
        assertTrue(openFansClub() is AudienceFansClubDialog)
        assertEquals(listOf("星星主播", "4人", "粉丝团周榜第3名", "成员 >", "我的勋章", "亲密度：1250"), texts(dialog()!!.view!!).take(6))
        assertEquals("Lv.7 (1250/1700)", (view(R.id.text_my_current_level) as TextView).text)
        assertEquals("Lv.8", (view(R.id.text_my_target_level) as TextView).text)
        assertEquals(10, (view(R.id.progressBar_my_hot) as ProgressBar).progress)
        val tip = view(R.id.text_madel_level_tip) as TextView
        assertTrue(tip.text.startsWith("勋章有效期至"))
        // The active medal's tip uses rs_black_40; the expired case below uses rs_ea3447_color_70.
        assertEquals(activity.resources.getColor(R.color.rs_black_40), tip.currentTextColor)
        val tasks = view(R.id.layout_task_container) as LinearLayout
        val buttons = (0 until tasks.childCount).map { tasks.getChildAt(it).findViewById<TextView>(R.id.button_send_gift) }
        // There is one row per task, and only the finished task's button is disabled.
        assertEquals(listOf("已完成", "去评论", "去分享", "去送礼"), buttons.map { it.text.toString() })
        assertEquals(listOf(false, true, true, true), buttons.map { it.isEnabled })
        assertEquals(listOf("多次送礼", "+30亲密度", "未开启"), texts(view(R.id.layout_addtask_container)))

        // Requesting the page again must replace the rows rather than add to them, so the counts
        // stay at 4 and 1.
        ICoreManagerBase.getCore(IUnionFansclubCore::class.java).onMobUserFanclubPageReq(1001, 2001)
        idle()
        assertEquals(4, tasks.childCount)
        assertEquals(1, (view(R.id.layout_addtask_container) as LinearLayout).childCount)
    }

    @Test
    fun expiredClubShowsRenewalInsteadOfTasksAndRenewingShutsBoth() {
        start(uid = 1001, anchor = 2002)
        openFansClub()
        // An expired club hides the tasks and shows a renew button with its monthly price; the
        // rank reads as not ranked.
        assertEquals(View.GONE, view(R.id.layout_task_container).visibility)
        assertEquals("立即续费(20水晶/月)", (view(R.id.button_renew_club) as TextView).text)
        assertEquals("暂未上榜", (view(R.id.text_fans_rank) as TextView).text)
        assertEquals(activity.resources.getColor(R.color.rs_ea3447_color_70), (view(R.id.text_madel_level_tip) as TextView).currentTextColor)

        click(view(R.id.button_renew_club))
        val confirmation = fragment(SecondConfirmationDialog::class.java)!!
        assertEquals(listOf("确定续费粉丝团吗？", "确定续费", "取消"), texts(confirmation.view!!))
        click(confirmation.view!!.findViewById(R.id.ok_btn))
        assertNull(dialog())
        assertEquals(listOf("余额不足，是否前往充值？", "去充值", "取消"), texts(fragment(SecondConfirmationDialog::class.java)!!.view!!))
    }

    @Test
    fun taskButtonsAskTheRoomAndShutTheDialog() {
        start(uid = 1002)
        val gifts = RxBus.getDefault().register(OpentGiftComponent::class.java).test()
        val shares = RxBus.getDefault().register(FansClubTaskShareLiveEvent::class.java).test()
        // Each of the four task buttons closes the dialog; together they post two gift events, the
        // first not exclusive and the second exclusive, post one share event, and show the chat
        // input.
        for (index in 0..3) {
            openFansClub()
            val tasks = view(R.id.layout_task_container) as LinearLayout
            click(tasks.getChildAt(index).findViewById(R.id.button_send_gift))
            assertNull(dialog())
        }
        assertEquals(listOf(false, true), gifts.values().map { it.isExclusive })
        shares.assertValueCount(1)
        assertTrue((ICoreManagerBase.getCore(IChatEmotionCore::class.java) as ChatEmotionCoreImpl).isChatInputShown)

        openFansClub()
        // After leaving the channel, a task button only toasts that the anchor is not live and
        // keeps the dialog open.
        ICoreManagerBase.getChannelLinkCore().leaveChannel()
        click((view(R.id.layout_task_container) as LinearLayout).getChildAt(0).findViewById(R.id.button_send_gift))
        assertEquals("主播暂未开播", toast())
        assertTrue(dialog() != null)
    }

    @Test
    fun webPagesOpenOnlyWithDataAndLoadTheServersAddresses() {
        start(uid = 1001)
        RxBus.getDefault().post(com.yy.mobile.fansclub.event.FansClubOpenDialogEvent(true, mutableMapOf()))
        // The looper runs one task at a time, only until the dialog's view exists, so the page
        // data has not arrived yet and the question mark leaves the web panel hidden; after idle
        // the same click shows the rules page.
        while (dialog()?.view == null) shadowOf(Looper.getMainLooper()).runOneTask()
        click(view(R.id.image_question))
        assertEquals(View.GONE, web().visibility)

        idle()
        click(view(R.id.image_question))
        assertEquals(View.VISIBLE, web().visibility)
        assertEquals(listOf("粉丝团规则说明"), texts(web()))
        assertEquals("http://localhost/fansclub/rule?anchor=2001", loadedUrl())

        // The rank text and the members arrow reuse the same web panel, each loading the server's
        // address for anchor 2001; the explanation icon pops up the week-rank tips.
        click(view(R.id.text_fans_rank))
        assertEquals("http://localhost/fansclub/weekrank?anchor=2001", loadedUrl())
        click(web().findViewById(R.id.explanation_iv))
        assertEquals(listOf("粉丝团周榜", "1、本周榜于每周日21:00进行结算，并于次日00:00恢复数据统计。\n2、第一名的主播将获得一条世界横幅展示。"),
                texts(latestPopup().contentView))

        click(view(R.id.view_right_arrow))
        assertEquals(listOf("粉丝团成员(4)"), texts(web()))
        assertEquals("http://localhost/fansclub/members?anchor=2001", loadedUrl())
    }

    @Test
    fun backShutsAnOpenPanelThenTheDialog() {
        start(uid = 1001)
        // Runs the same check with the member page's help and settings ids, then with the
        // non-member page's ids.
        backShutsOneAtATime(R.id.image_question, R.id.image_about)
        start(uid = 1004)
        backShutsOneAtATime(R.id.live_fans_help, R.id.live_fans_setting)
    }

    /**
     * Back first hides an open web panel and then the medal manager panel, and only a third back
     * closes the dialog; the 300 ms idle lets the delayed hide finish before visibility is read.
     */
    private fun backShutsOneAtATime(help: Int, settings: Int) {
        openFansClub()
        click(view(help))
        back()
        idle(Duration.ofMillis(300))
        assertEquals(View.GONE, web().visibility)

        click(view(settings))
        assertEquals(View.VISIBLE, view(R.id.layout_fans_manager).visibility)
        back()
        assertEquals(View.GONE, view(R.id.layout_fans_manager).visibility)
        back()
        assertNull(dialog())
    }
}
