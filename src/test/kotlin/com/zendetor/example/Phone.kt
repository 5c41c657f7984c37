package com.zendetor.example

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowDisplay
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.PrintStream
import java.time.Duration

/**
 * Stands in for the phone under Robolectric, which has no screen or fingers and starts no activity
 * by itself: runs the activities the app starts (results go back to the one that asked), hands other
 * intents (web pages, other apps) to [routes], and carries out one command line at a time.
 */
class Phone(private val out: PrintStream) {
    private val stack = mutableListOf<ActivityController<out Activity>>()

    /** Who answers an intent that is not one of the app's own activities; true when taken. */
    val routes = mutableListOf<(Intent) -> Boolean>()

    /** Host calls the start command offers (`call <name> args…`): they return what to print. */
    val calls = linkedMapOf<String, (List<String>) -> String>()

    val current: Activity? get() = stack.lastOrNull { !it.get().isFinishing }?.get()

    fun start(intent: Intent) {
        // a frame on each 16 ms the clock moves, as on a phone (a render loop that posts its next frame would never let the looper idle)
        ShadowChoreographer.setPaused(true)
        launch(intent)
        settle()
    }

    /** Runs the main looper, the started activities and finished ones until nothing moves. */
    fun settle(ms: Long = 50) {
        val app = RuntimeEnvironment.getApplication()
        val end = System.currentTimeMillis() + ms
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            recreateAsked()
            var intent = shadowOf(app).nextStartedActivity
            while (intent != null) {
                route(intent)
                shadowOf(Looper.getMainLooper()).idle()
                intent = shadowOf(app).nextStartedActivity
            }
            finishDone()
            Thread.sleep(5)
        } while (System.currentTimeMillis() < end)
    }

    fun route(intent: Intent) {
        val app = RuntimeEnvironment.getApplication()
        if (routes.any { it(intent) }) return
        val target = intent.component?.className
            ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.takeIf { it.packageName == app.packageName }?.name
        if (target == null) {
            out.println("(intent not handled here: ${intent.action} ${intent.dataString ?: ""} ${intent.`package` ?: ""})")
            return
        }
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) stack.forEach { it.get().finish() }   // a relaunch: a new task
        val running = stack.lastOrNull { it.get().javaClass.name == target && !it.get().isFinishing }
        if (running != null && intent.flags and (Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 ||
            running != null && intent.data != null && intent.component == null) {
            running.newIntent(intent)
        } else {
            launch(Intent(intent).setClassName(app.packageName, target))
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent) {
        val parent = current
        val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
        stack.lastOrNull { it.get() === parent }?.let { it.pause(); paused += it }   // covered: paused until it is on top again
        stack += controller
        controller.setup()
        if (parent != null) parentOf[controller.get()] = parent
    }

    private val parentOf = mutableMapOf<Activity, Activity>()

    /**
     * Activity.recreate (a night mode or language change recreates every activity) as the phone does it: one
     * activity after the other, once the looper is done with the task that asked, and none that is finishing
     * (Robolectric's own recreate runs the looper inside it, where the next activity's recreate would start, and
     * waits for a window focus that the paused Choreographer never draws).
     */
    @Implements(Activity::class)
    class RecreateShadow : ShadowActivity() {
        @Implementation
        override fun recreate() { asked += realActivity }

        companion object { val asked = mutableSetOf<Activity>() }
    }

    @Suppress("UNCHECKED_CAST")
    private fun recreateAsked() {
        for ((i, c) in stack.withIndex().toList()) {
            val old = c.get()
            if (!RecreateShadow.asked.remove(old) || old.isFinishing) continue
            val covered = paused.remove(c)
            val state = Bundle()
            (if (covered) c else c.pause()).stop().saveInstanceState(state).destroy()
            val fresh = Robolectric.buildActivity(old.javaClass as Class<Activity>, old.intent).setup(state)
            if (covered) paused += fresh.pause()
            stack[i] = fresh
            parentOf.remove(old)?.let { parentOf[fresh.get()] = it }
            parentOf.entries.filter { it.value === old }.forEach { it.setValue(fresh.get()) }
        }
        RecreateShadow.asked.clear()
    }

    private val paused = mutableSetOf<ActivityController<out Activity>>()

    private fun finishDone() {
        for (c in stack.filter { it.get().isFinishing }) {
            val activity = c.get()
            stack.remove(c)
            val parent = parentOf.remove(activity)
            val shadow = shadowOf(activity)
            if (parent != null && !parent.isFinishing) {
                val asked = shadowOf(parent).nextStartedActivityForResult
                if (asked != null) shadowOf(parent).receiveResult(asked.intent, shadow.resultCode, shadow.resultIntent)
            }
            c.pause().stop().destroy()
            paused.remove(c)
        }
        stack.lastOrNull { !it.get().isFinishing }?.takeIf { paused.remove(it) }?.resume()
    }

    private fun dialogRoot(): View? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }?.window?.decorView

    /** Popup windows (menus) on screen, the newest first. */
    @Suppress("UNCHECKED_CAST")
    private fun popupRoots(): List<View> = runCatching {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null)) as List<View>
        views.filter { (it.layoutParams as? WindowManager.LayoutParams)?.type == WindowManager.LayoutParams.TYPE_APPLICATION_PANEL && it.isShown }.reversed()
    }.getOrDefault(emptyList())

    private fun roots(): List<View> = popupRoots() + listOfNotNull(dialogRoot(), current?.window?.decorView)

    private fun views(root: View): Sequence<View> = sequence {
        yield(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) yieldAll(views(root.getChildAt(i)))
    }

    private fun shown(v: View): Boolean = v.isShown

    private fun idName(v: View): String? =
        if (v.id == View.NO_ID) null else runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull()

    private fun find(key: String): View? = roots().asSequence().flatMap { views(it) }.filter(::shown).firstOrNull { v ->
        idName(v) == key || (v is TextView && v.text?.toString()?.trim().equals(key, ignoreCase = true))
    }

    /** The current screen: activity, then each visible view with an id or text. */
    fun screen(): String = buildString {
        appendLine("screen ${current?.javaClass?.simpleName ?: "(none)"}${if (dialogRoot() != null) " + dialog" else ""}")
        for (root in roots()) for (v in views(root).filter(::shown)) {
            val id = idName(v)
            val text = (v as? TextView)?.text?.toString()?.trim()?.takeIf { it.isNotEmpty() }?.replace('\n', ' ')
            val hint = (v as? EditText)?.hint?.toString()?.takeIf { text == null && it.isNotEmpty() }
            if (id == null && text == null) continue
            append("  ").append(v.javaClass.simpleName)
            if (id != null) append(" #").append(id)
            if (text != null) append(" \"").append(text).append('"')
            if (hint != null) append(" (hint \"").append(hint).append("\")")
            (v as? EditText)?.error?.let { append(" (error \"").append(it).append("\")") }
            if (v is Button && !v.isEnabled) append(" (disabled)")
            if (v is RecyclerView) append(" [").append(v.adapter?.itemCount ?: 0).append(" rows]")
            appendLine()
        }
        ShadowToast.getLatestToast()?.takeIf { it !== toastShown }?.let { t ->
            toastShown = t
            appendLine("  toast \"${t.view?.let { v -> views(v).mapNotNull { (it as? TextView)?.text }.joinToString(" ") } ?: ShadowToast.getTextOfLatestToast()}\"")
        }
    }

    private var toastShown: android.widget.Toast? = null

    fun screenshot(file: File) {
        val root = current?.window?.decorView ?: return
        val w = 720
        val h = 1280
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, w, h)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        dialogRoot()?.let { d ->
            d.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST))
            d.layout(0, h - d.measuredHeight, w, h)
            Canvas(bitmap).apply { translate(0f, (h - d.measuredHeight).toFloat()); d.draw(this) }
        }
        file.absoluteFile.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * Typing opens the soft keyboard and the finger closes it after: under Robolectric the window's visible
     * frame is the display's, so the display loses the keyboard's height meanwhile, and a layout pass tells
     * the window's listeners of each change.
     */
    private fun keyboard(field: View, typing: () -> Unit) {
        val display = ShadowDisplay.getDefaultDisplay()
        val height = display.height
        shadowOf(display).setHeight(height / 2)
        field.viewTreeObserver.dispatchOnGlobalLayout()
        typing()
        shadowOf(display).setHeight(height)
        field.viewTreeObserver.dispatchOnGlobalLayout()
    }

    /** Carries out one command line; false on quit. */
    fun run(line: String): Boolean {
        val words = line.trim().split(Regex("\\s+"), limit = 3).filter { it.isNotEmpty() }
        if (words.isEmpty() || words[0].startsWith("#")) return true
        val arg = words.getOrNull(1)
        val rest = words.drop(1).joinToString(" ")
        try {
            when (words[0]) {
                "screen" -> out.print(screen())
                // a finger on a text lands on the first view under it that takes clicks (a list row, say)
                "click" -> find(rest)?.let { v -> (generateSequence(v) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() } ?: v)
                    .let { if (it.isEnabled) { it.performClick(); out.println("clicked $rest") } else out.println("disabled $rest") } } ?: out.println("no view $rest")
                "type" -> (find(arg ?: "") as? EditText)?.let { keyboard(it) { it.setText(words.getOrNull(2) ?: "") }; out.println("typed into $arg") }
                    ?: out.println("no field $arg")
                "enter" -> (find(rest) as? EditText)?.let { // the keyboard's action key (search, go, done…) on a field
                    it.onEditorAction(it.imeOptions and EditorInfo.IME_MASK_ACTION); out.println("pressed enter on $rest")
                } ?: out.println("no field $rest")
                "row" -> {
                    val list = find(arg ?: "") as? RecyclerView
                    val n = words.getOrNull(2)?.toIntOrNull() ?: 0
                    list?.scrollToPosition(n)
                    settle()
                    list?.findViewHolderForAdapterPosition(n)?.itemView?.let { views(it).firstOrNull(View::isClickable) ?: it } // the row's first view that takes a click
                        ?.performClick()?.also { out.println("clicked row $n of $arg") }
                        ?: out.println("no row $n in $arg")
                }
                "hold" -> { // a long press on row n of a list (on the row's first view that takes one)
                    val row = (find(arg ?: "") as? RecyclerView)?.findViewHolderForAdapterPosition(words.getOrNull(2)?.toIntOrNull() ?: 0)?.itemView
                    row?.let { views(it).firstOrNull(View::isLongClickable) }?.performLongClick()?.also { out.println("held row of $arg") }
                        ?: out.println("no row to hold in $arg")
                }
                "pull" -> (find(rest) as? SmartRefreshLayout)?.let { // what a finger's pull ends in: the layout's refresh listener
                    (SmartRefreshLayout::class.java.getDeclaredField("mRefreshListener").apply { isAccessible = true }.get(it) as OnRefreshListener?)?.onRefresh(it)
                    out.println("pulled $rest")
                } ?: out.println("no list $rest")
                "back" -> { current?.onBackPressed(); out.println("back") }
                "wait" -> { // at least that long on the phone's clock, however slowly the looper's work runs meanwhile
                    val ms = arg?.toLongOrNull() ?: 1000
                    val end = android.os.SystemClock.uptimeMillis() + ms
                    settle(ms)
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(maxOf(0, end - android.os.SystemClock.uptimeMillis())))
                    out.println("waited")
                }
                "open" -> { route(Intent(Intent.ACTION_VIEW, Uri.parse(rest))); out.println("opened $rest") }
                "shot" -> { screenshot(File(rest.ifEmpty { "screen.png" })); out.println("saved ${rest.ifEmpty { "screen.png" }}") }
                "call" -> {
                    val parts = rest.split(Regex("\\s+")).filter { it.isNotEmpty() }
                    val call = calls[parts.firstOrNull()]
                    out.println(call?.invoke(parts.drop(1)) ?: "calls: ${calls.keys.joinToString(" ")}")
                }
                "quit", "exit" -> return false
                else -> out.println("commands: screen | click <id|text> | hold <list id> <n> | type <id> <text> | enter <id> | row <list id> <n> | pull <list id> | back | wait [ms] | open <uri> | shot <file.png> | call <name> [args] | quit")
            }
        } catch (e: Throwable) {
            out.println("error: $e")
        }
        settle()
        return true
    }
}
