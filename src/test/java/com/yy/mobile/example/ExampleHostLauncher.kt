package com.yy.mobile.example

import com.yy.mobile.HostTest
import com.yy.mobile.RxBus
import com.yy.mobile.fansclub.event.FansClubOpenDialogEvent
import com.yymobile.core.ICoreManagerBase
import org.junit.Test
import org.junit.runner.JUnitCore
import java.time.Duration
import kotlin.system.exitProcess

/**
 * Starts the example host under Robolectric, which runs only inside its JUnit runner, and prints
 * what the live room shows: the tip three minutes on, then the fans-club dialog that tapping it (or
 * the room's fans-club entry, with no tip) opens, and the chat lines.
 * Input: key=value arguments, see README.
 */
class ExampleHostLauncher : HostTest() {
    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            // the test runs in Robolectric's own class loader: the input goes through a system property
            System.setProperty("example.host.input", args.joinToString("\n"))
            val result = JUnitCore.runClasses(ExampleHostLauncher::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }

    @Test
    fun run() {
        val input = System.getProperty("example.host.input", "").lines().map { it.split("=", limit = 2) }
                .filter { it.size == 2 }.associate { it[0] to it[1] }
        start(input["uid"]?.toLong() ?: 1001, input["anchor"]?.toLong() ?: 2001, input["audience"]?.toBoolean() ?: true,
                input["follow"]?.toBoolean() ?: true, input["sid"]?.toLong() ?: 5001)
        idle(Duration.ofMinutes(3))
        val tip = latestPopup()?.takeIf { it.isShowing }
        println("tip: " + (tip?.let { texts(it.contentView) } ?: "none"))
        if (tip != null) tip.contentView.performClick() else RxBus.getDefault().post(FansClubOpenDialogEvent(true, mutableMapOf()))
        idle()
        // an unanswered membership query opens nothing the first time; the answer is in by now
        if (dialog() == null) RxBus.getDefault().post(FansClubOpenDialogEvent(true, mutableMapOf()))
        idle()
        val dialog = dialog()
        println("dialog: " + (dialog?.javaClass?.simpleName ?: "none"))
        dialog?.view?.let { println("  " + texts(it).joinToString("\n  ")) }
        println("chat: " + ICoreManagerBase.getChannelLinkCore().channelMessages.map { it.spannable.toString() })
        host.destroy()
        idle()
        println("after destroy, dialog: " + if (dialog()?.isAdded == true) "open" else "shut")
    }
}
