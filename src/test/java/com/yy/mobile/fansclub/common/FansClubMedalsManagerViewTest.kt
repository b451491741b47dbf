/*
 * Checks the medal manager panel inside the fans-club dialog: the list of a user's medals, paging,
 * the empty and offline panels, tips, and the wear and renew buttons. openManager starts a room,
 * subscribes to MedalsBean events before opening the dialog so that every page answer is counted
 * in pages, and clicks the id that opens the panel. row reads the item view at an adapter
 * position, and pullUp drags the refresh layout upward to ask for more.
 */
package com.yy.mobile.fansclub.common

import android.os.Looper
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import com.yy.mobile.HostTest
import com.yy.mobile.R
import com.yy.mobile.RxBus
import com.yy.mobile.fansclub.bean.ExpiredFansClubMedalBean
import com.yy.mobile.fansclub.bean.MedalsBean
import com.yy.mobile.fansclub.common.adpater.FansclubMedalsAdpater
import com.yy.mobile.fansclub.event.FansClubOpenDialogEvent
import io.reactivex.observers.TestObserver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date

class FansClubMedalsManagerViewTest : HostTest() {
    private lateinit var pages: TestObserver<MedalsBean>

    private fun view(id: Int): View = dialog()!!.view!!.findViewById(id)
    private fun list() = view(R.id.medal_list_view) as RecyclerView
    /**
     * findViewHolderForAdapterPosition gives null for rows that are not attached, so the `!!`
     * fails unless the row is laid out; tests scroll first where a row may be off screen.
     */
    private fun row(position: Int): View = list().findViewHolderForAdapterPosition(position)!!.itemView

    private fun openManager(uid: Long, settings: Int = R.id.image_about) {
        start(uid)
        pages = RxBus.getDefault().register(MedalsBean::class.java).test()
        openFansClub()
        click(view(settings))
    }

    private fun pullUp() {
        val time = SystemClock.uptimeMillis()
        // All three events share one timestamp, and y goes from 300 to 100 with x fixed at 50, so
        // the gesture is a 200-pixel drag upward.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 300f, MotionEvent.ACTION_MOVE to 100f, MotionEvent.ACTION_UP to 100f)) {
            view(R.id.refresh_layout).dispatchTouchEvent(MotionEvent.obtain(time, time, action, 50f, y, 0))
        }
        idle()
    }

    @Test
    fun managerListsMyMedalsActiveFirstWithTheirWearButtons() {
        openManager(1001)
        // The expiry is now plus 20 days, 1,728,000 seconds, cut to whole seconds and formatted
        // the way the row shows it.
        val expiry = SimpleDateFormat("yyyy/MM/dd").format(Date((System.currentTimeMillis() / 1000 + 20 * 24 * 3600) * 1000))
        assertEquals(listOf("星星主播", "$expiry 到期", "续费", "取消佩戴"), texts(row(0)))
        // Among rows 1 to 4, only row 2 ends with the level it needs instead of the wear label.
        assertEquals(listOf("佩戴勋章", "Lv7可佩戴", "佩戴勋章", "佩戴勋章"), (1..4).map { texts(row(it)).last() })
        // Row 5 is the header above the expired medals.
        assertEquals(listOf("以下勋章已过期，续费可重新点亮"), texts(row(5)))
        assertEquals(listOf("月亮主播", "立即续费"), texts(row(6)))
    }

    @Test
    fun reopeningTheManagerListsTheSameRows() {
        openManager(1001)
        val rows = { (0 until list().adapter!!.itemCount).map { texts(row(it)) } }
        val first = rows()
        click(view(R.id.layout_fans_manager).findViewById(R.id.image_back))
        idle(Duration.ofMillis(300))
        assertEquals(View.GONE, view(R.id.layout_fans_manager).visibility)
        click(view(R.id.image_about))
        assertEquals(first.size, list().adapter!!.itemCount)
        assertEquals(first, rows())
    }

    @Test
    fun reopeningClearsTheListBeforeTheAnswerAndHidesAnEarlierEmptyPanel() {
        // Opening the panel before the page data arrives shows the empty panel; reopening hides it
        // and lists 11 rows, and a third open followed by a 2000-pixel scroll still has 11 rows,
        // so the list is cleared before each answer and never doubled.
        start(1005)
        RxBus.getDefault().post(FansClubOpenDialogEvent(true, mutableMapOf()))
        while (dialog()?.view == null) shadowOf(Looper.getMainLooper()).runOneTask()
        click(view(R.id.image_about))
        assertEquals(View.VISIBLE, view(R.id.text_empty).visibility)

        click(view(R.id.layout_fans_manager).findViewById(R.id.image_back))
        click(view(R.id.image_about))
        assertEquals(View.GONE, view(R.id.text_empty).visibility)
        assertEquals(11, list().adapter!!.itemCount)

        click(view(R.id.layout_fans_manager).findViewById(R.id.image_back))
        view(R.id.image_about).performClick()
        list().scrollBy(0, 2000)
        idle()
        assertEquals(11, list().adapter!!.itemCount)
    }

    @Test
    fun pullingUpAtTheEndAsksTheNextPageUntilTheLast() {
        openManager(1005)
        // After pulling up at the last row, a second page brings the items to 13, with one tip row
        // and three expired medals; pulling up again at row 12 asks nothing more.
        assertEquals(11, list().adapter!!.itemCount)
        list().scrollToPosition(10)
        idle()
        pullUp()
        assertEquals(2, pages.valueCount())
        val items = (list().adapter as FansclubMedalsAdpater).mMedalBeans
        assertEquals(13, items.size)
        assertEquals(1, items.count { it is FansclubMedalTipView })
        assertEquals(3, items.count { it is ExpiredFansClubMedalBean })

        list().scrollToPosition(12)
        idle()
        pullUp()
        assertEquals(2, pages.valueCount())
    }

    @Test
    fun noMedalsShowTheEmptyPanelAndOfflineTheRetryPanel() {
        // uid 1004 opens the panel through the non-member settings id and sees the empty panel
        // with the list hidden; offline, the network error panel shows until idle, and the first
        // open, the retry and the reopen make three page events.
        openManager(1004, R.id.live_fans_setting)
        assertEquals(View.VISIBLE, view(R.id.text_empty).visibility)
        assertEquals(View.GONE, view(R.id.refresh_layout).visibility)

        offline()
        view(R.id.retry_btn).performClick()
        view(R.id.live_fans_setting).performClick()
        assertEquals(View.VISIBLE, view(R.id.net_error).visibility)
        idle()
        assertEquals(View.GONE, view(R.id.net_error).visibility)
        assertEquals(3, pages.valueCount())
    }

    @Test
    fun questionMarkShowsTheServersTips() {
        openManager(1001)
        click(dialog()!!.view!!.findViewById<View>(R.id.layout_fans_manager).findViewById(R.id.explanation_iv))
        assertEquals(listOf("粉丝团勋章", "1、佩戴粉丝勋章后，发言时展示在昵称前。\n2、勋章Lv7及以上才能佩戴。\n3、勋章过期后变灰，续费即可重新点亮。"),
                texts(latestPopup().contentView))
    }

    @Test
    fun wearAndUnwearAskTheServerWhenTheMedalMayBeWorn() {
        openManager(1001)
        // Row 0 is worn and unwears; row 1 wears; row 2, below the needed level, shows no new
        // toast; row 3 toasts to do fan tasks; and row 4's anchor is not live.
        click(row(0).findViewById(R.id.button_use_model))
        assertEquals("取消佩戴成功", toast())
        click(row(1).findViewById(R.id.button_use_model))
        assertEquals("佩戴成功", toast())
        val shown = ShadowToast.shownToastCount()
        click(row(2).findViewById(R.id.button_use_model))
        assertEquals(shown, ShadowToast.shownToastCount())
        click(row(3).findViewById(R.id.button_use_model))
        assertEquals("去做粉丝任务即可点亮粉丝牌哦", toast())
        click(row(4).findViewById(R.id.button_use_model))
        assertEquals("主播暂未开播", toast())
    }

    @Test
    fun renewingFromTheListConfirmsUnlessTooLongOrNotLive() {
        openManager(1001)
        click(row(1).findViewById(R.id.button_renew_fans_club))
        // Row 1 is past the 24-month limit and row 4's anchor is not live, so both only toast; row
        // 0's renew button and expired row 6's button both go through the confirmation to the
        // recharge prompt.
        assertEquals("此勋章有效期已超24个月，晚些再来续费吧~", toast())
        click(row(4).findViewById(R.id.button_renew_fans_club))
        assertEquals("主播暂未开播", toast())

        for (button in listOf(row(0).findViewById<View>(R.id.button_renew_fans_club), row(6).findViewById(R.id.button_use_model))) {
            click(button)
            val confirmation = fragment(SecondConfirmationDialog::class.java)!!
            assertEquals(listOf("确定续费粉丝团吗？", "确定续费", "取消"), texts(confirmation.view!!))
            click(confirmation.view!!.findViewById(R.id.ok_btn))
            val recharge = fragment(SecondConfirmationDialog::class.java)!!
            assertEquals(listOf("余额不足，是否前往充值？", "去充值", "取消"), texts(recharge.view!!))
            // Closed and idled so that the next pass's fragment lookup finds the new confirmation
            // and not this one.
            recharge.dismiss()
            idle()
        }
    }
}
