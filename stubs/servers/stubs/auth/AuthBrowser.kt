// Stand-in for the phone's browser and activity launcher under Robolectric (which starts no activity by
// itself). pump() takes the activities the app started: its own activities are created and run, a web
// page on the auth page stand-in is played by AuthPage and its pn<app_id>://callback deep link is
// delivered to the activity that handles it (WebActivity), any other web page is only recorded in opened.
package stubs.auth

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

class AuthBrowser(private val page: AuthPage) {
    /** Web pages the app opened that are not the auth page (buy, web wallet, loadURI). */
    val opened = mutableListOf<String>()
    private val live = mutableListOf<ActivityController<out Activity>>()

    /** Runs the main looper and the started activities until [done] holds; false after [timeoutMs]. */
    fun runUntil(timeoutMs: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            if (System.currentTimeMillis() > end) return false
            pump()
            Thread.sleep(5)
        }
        return true
    }

    fun pump() {
        val app = RuntimeEnvironment.getApplication()
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            val intent = shadowOf(app).nextStartedActivity ?: break
            val url = intent.dataString
            when {
                intent.component != null -> launch(intent)
                url != null && url.startsWith(page.url) -> deliver(Intent(Intent.ACTION_VIEW, Uri.parse(page.open(url))))
                url != null -> opened += url
            }
        }
        live.removeAll { c -> c.get().isFinishing.also { if (it) c.pause().stop().destroy() } }
    }

    private fun deliver(link: Intent) {
        val target = RuntimeEnvironment.getApplication().packageManager.resolveActivity(link, 0)?.activityInfo ?: return
        val running = live.firstOrNull { it.get().javaClass.name == target.name && !it.get().isFinishing }
        if (running != null) running.newIntent(link) else launch(link.setClassName(target.packageName, target.name))
    }

    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent) {
        live += Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
    }
}
