/*
 * Base for Robolectric tests that run the example host activity. Before each test it clears static
 * singletons and registered cores by reflection, sets billing to unpaid and runs RxJava io work on
 * the calling thread; after each test the Rx hooks are reset. Helpers start the host with intent
 * extras, post events, drain the main looper and read back dialogs, fragments, toasts, popups and
 * shown texts.
 */
package com.yy.mobile

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.yy.mobile.example.ExampleHostActivity
import com.yy.mobile.fansclub.event.FansClubOpenDialogEvent
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.ent.FansClubServer
import com.yymobile.core.recharge.RechargeCore
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Starts the example host as a fresh host process would (the stand-ins' singletons made anew,
 * billing unpaid), with the medal core's io work run in place.
 */
@RunWith(RobolectricTestRunner::class)
abstract class HostTest {
    /**
     * Set by start; reading host or activity before start throws
     * UninitializedPropertyAccessException.
     */
    lateinit var host: ActivityController<ExampleHostActivity>
    val activity: ExampleHostActivity get() = host.get()
    /**
     * Read through getInstance on every access, so it follows the field that freshHost nulls.
     */
    val server: FansClubServer get() = FansClubServer.getInstance()

    @Before
    fun freshHost() {
        // Each named static field is nulled so no object held there by an earlier test is reused;
        // a renamed field makes getDeclaredField throw NoSuchFieldException.
        for ((cls, name) in listOf(RxBus::class.java to "sDefault", ICoreManagerBase::class.java to "sChannelLinkCore",
                ICoreManagerBase::class.java to "sEntCore", FansClubServer::class.java to "instance")) {
            // The first null is the receiver, since the fields are static.
            cls.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        (ICoreManagerBase::class.java.getDeclaredField("sCores").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        setPaid(false)
        // trampoline runs io work at once on the subscribing thread, so its results exist when the
        // call returns and idle only needs to drain the main looper.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun resetRx() {
        RxJavaPlugins.reset()
    }

    fun start(uid: Long, anchor: Long = 2001, audience: Boolean = true, follow: Boolean = true, sid: Long = 5001): ExampleHostActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ExampleHostActivity::class.java)
                .putExtra("uid", uid).putExtra("sid", sid).putExtra("anchor", anchor).putExtra("name", "星星主播")
                .putExtra("avatar", "").putExtra("liveId", "20011").putExtra("audience", audience).putExtra("follow", follow)
        // setup() takes the activity through create, start and resume; idle then runs the
        // main-thread work they posted.
        host = Robolectric.buildActivity(ExampleHostActivity::class.java, intent).setup()
        idle()
        return activity
    }

    /** Billing answers paid: only tests set it. */
    fun setPaid(paid: Boolean) {
        RechargeCore::class.java.getDeclaredField("sPaid").apply { isAccessible = true }.set(null, paid)
    }

    fun offline() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network info, ConnectivityManager reports no connection.
        shadowOf(manager).setActiveNetworkInfo(null)
    }

    fun idle(duration: Duration = Duration.ZERO) {
        // Runs main-looper tasks due by now plus duration: Duration.ZERO runs only what is already
        // due, while Duration.ofSeconds(3) also runs a task delayed by 3 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(duration)
    }

    /** What the room's fans-club entry does: asks the host for the fans-club dialog. */
    fun openFansClub(): DialogFragment? {
        RxBus.getDefault().post(FansClubOpenDialogEvent(true, mutableMapOf()))
        idle()
        return dialog()
    }

    fun dialog(tag: String = ExampleHostActivity.FANS_CLUB_DIALOG_TAG) =
            (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?)?.takeIf { it.isAdded }

    /** The first added fragment of cls, searching child fragment managers too. */
    fun <T : Fragment> fragment(cls: Class<T>, manager: FragmentManager = activity.supportFragmentManager): T? =
            manager.fragments.filter { it.isAdded }.firstNotNullOfOrNull { if (cls.isInstance(it)) cls.cast(it) else fragment(cls, it.childFragmentManager) }

    fun click(view: View) {
        view.performClick()
        idle()
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun latestPopup() = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow

    /** The texts of the shown TextViews under view, in layout order. */
    fun texts(view: View): List<String> = when {
        // Hidden views and everything below them add nothing, and empty texts are dropped, so a
        // group with shown "A", gone "B" and shown "" gives ["A"].
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
