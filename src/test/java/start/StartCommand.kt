/*
 * Drives the app the way a user would, from its launcher activity. A SeedServer-seeded ApiServer
 * is started first unless mbd.api.url is already set. The start-up load is then settled according
 * to start.state, and the dialler, location and qualifiers are set up. settle() pumps the main
 * looper and acts on each started intent: it answers permission prompts and gallery picks, prints
 * intents meant for other apps, and launches the app's own activities. controller holds the shown
 * activity, and below holds the stack under it. perform() finds views from topRoot(), the popup,
 * else the dialog, else the window, and taps, types or scrolls them. printScreen() prints and
 * draws a numbered screen after each step.
 */
package start

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.appcompat.view.menu.ActionMenuItemView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import app.navigation.Event
import app.storage.FileStorage
import eu.fenrifen.mbd.MBDApplication
import mbdserver.ApiServer
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import session.LoadResult
import java.io.File

/**
 * The start command: runs the app in Robolectric as a user would see it. It creates the
 * application the manifest names, launches the launcher activity, runs the main looper (and
 * follows the activities the app starts), then prints the screen - the visible texts and the ids
 * of the visible views - and writes a PNG of it. Steps, separated by ';', are taken in order and
 * the screen is printed after each:
 *   tap:ID  tap:"TEXT"  tap:menu  type:ID=TEXT  back  wait  scroll  scroll:ID  swipe:ID  (ID#N, "TEXT"#N: the N-th view with that id or text)
 * System properties: start.steps, start.state (fresh or synced, see storedState), start.uri, start.location, start.out
 * (folder of the PNGs, default target/start),
 * mbd.api.url (the API server the app calls; without it the API server stand-in of stubs/server is
 * started on this machine and the app pointed at it; -Dmbd.api.url=http://localhost:9/ names a
 * server that is down), mbd.server.log (set: the server stand-in prints each call it answers).
 *
 *   mvn -B test -Dtest=StartCommand -Dsurefire.failIfNoSpecifiedTests=false -Dstart.steps='...'
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class StartCommand {

    companion object {
        /**
         * Set only when this class started the server itself, so stopServer leaves a server named
         * by mbd.api.url, and the property, untouched.
         */
        private var server: ApiServer? = null

        /** Before the application is created: it reads mbd.api.url when it builds the container. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            // A URL that was given wins, and no local server is started.
            if (System.getProperty("mbd.api.url") != null) return
            // The property has to be set here, before the application is created, because the
            // container reads it when it is built.
            server = ApiServer.fromSeed().start().also { System.setProperty("mbd.api.url", it.baseUrl) }
            println("API server: ${server?.baseUrl}")
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server?.let { it.stop(); System.clearProperty("mbd.api.url") }
        }
    }

    /**
     * The shown activity; null when the launched activity finished inside onCreate.
     */
    private var controller: ActivityController<out Activity>? = null
    /** The activities under the shown one, the last on top. */
    private val below = ArrayList<ActivityController<out Activity>>()
    private val activity: Activity? get() = controller?.get()
    /**
     * Numbers both the printed screens and the PNGs: screen-0.png is the screen after start, and
     * each step adds one.
     */
    private var screens = 0
    /**
     * Created when the test is constructed; a later run overwrites the PNGs that have the same
     * numbers.
     */
    private val out = File(System.getProperty("start.out", "target/start")).apply { mkdirs() }

    @Test
    fun start() {
        val application = RuntimeEnvironment.getApplication()
        println("application: ${application.javaClass.name}")
        // Runs before the launcher starts, so the launcher finds the stored state that was chosen.
        storedState(application)
        // A dialler, as on a phone: the app's dial intents resolve, and are printed like the other apps' intents.
        shadowOf(application.packageManager).run { val dialler = android.content.ComponentName("com.android.dialer", "com.android.dialer.DialtactsActivity"); addActivityIfNotPresent(dialler); addIntentFilterForActivity(dialler, android.content.IntentFilter(Intent.ACTION_DIAL).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("tel") }) }
        // Fails at once when the manifest names no launcher activity.
        val launch = application.packageManager.getLaunchIntentForPackage(application.packageName)
            ?: error("the manifest names no launcher activity")
        // start.uri: the launcher is opened with a link (an activation link, say), as a browser hands one over.
        System.getProperty("start.uri")?.let { launch.data = android.net.Uri.parse(it) }
        // start.qualifiers: the device the app runs on (e.g. +television), its UI mode as the configuration has it; the consent SDK, built with the application, is built again for it.
        System.getProperty("start.qualifiers")?.let { RuntimeEnvironment.setQualifiers(it); shadowOf(application.getSystemService(android.app.UiModeManager::class.java)).setCurrentModeType(application.resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_TYPE_MASK); Thread { consent.ServiceLocator.initialize(application) }.apply { start(); join() } }
        // start.location=LAT,LON: the device's position, the last fix of its network and GPS providers (location on).
        System.getProperty("start.location")?.split(',')?.map { it.trim().toDouble() }?.let { (lat, lon) -> shadowOf(application.getSystemService(android.location.LocationManager::class.java)).run { setLocationEnabled(true)
            // Both providers are enabled and given the same fix, stamped with the current time, so
            // either one the app asks for returns the position.
            listOf(android.location.LocationManager.NETWORK_PROVIDER, android.location.LocationManager.GPS_PROVIDER).forEach { setProviderEnabled(it, true); simulateLocation(android.location.Location(it).apply { latitude = lat; longitude = lon; time = System.currentTimeMillis() }) } } }
        // launch() builds the activity all the way to resumed, visible and focused.
        launch(launch)
        // The first screen is printed only after start-up work and any activities it started have
        // settled.
        settle()
        printScreen("start")
        // Steps are split on ';', trimmed, and empty ones dropped, so "tap:a; ;back" gives two
        // steps; a step can't contain ';'.
        System.getProperty("start.steps", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }
            .forEach { step ->
                perform(step)
                settle()
                printScreen(step)
            }
    }

    /**
     * The state the launcher finds (start.state): "fresh", a first start that no load has synced
     * yet (the default), or "synced", a start after a load. The application's own start-up load
     * runs in the background from its creation and may end first on this machine: it is awaited,
     * and for "fresh" its result is taken and the store marked as never synced.
     */
    private fun storedState(application: android.app.Application) {
        val results = (application as MBDApplication).adManager!!.getResult()
        var ended = false
        // Any result other than SyncStateLoading ends the wait, a failed load included.
        val observer = Observer<Event<LoadResult>> { ended = it.peekContent() != LoadResult.SyncStateLoading }
        // observeForever needs no lifecycle owner; the observer is removed again once the wait is
        // over.
        results.observeForever(observer)
        val deadline = System.currentTimeMillis() + 30_000
        // In PAUSED mode, posted main-thread work only runs when the looper is idled, so it is
        // pumped every 20 ms. After 30 s the code carries on even if no result has arrived.
        while (!ended && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        results.removeObserver(observer)
        // For "fresh", getContentIfNotHandled takes the finished result and marks the event
        // handled, and setInitialized(false) marks the store as never synced.
        if (System.getProperty("start.state", "fresh") == "fresh") {
            results.value?.getContentIfNotHandled()
            FileStorage.preferences().setInitialized(false)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent) {
        // Only intents that carry a component get here: the launch intent, or one that settle()
        // routes to the app itself.
        val name = intent.component?.className ?: error("no activity for $intent")
        println("launch: $name")
        // The class is loaded by name from the component, so any activity of the app can be built.
        val cls = Class.forName(name) as Class<Activity>
        // The activity is created first and checked for isFinishing before it starts: one that
        // finished in onCreate is destroyed, and controller becomes null.
        val created = Robolectric.buildActivity(cls, intent).create()
        // As on Android, an activity that finishes in onCreate is destroyed without being shown.
        controller = if (!created.get().isFinishing) created.start().postCreate(null).resume().visible().windowFocusChanged(true)
        else null.also { created.destroy() }
    }

    /** Runs the main looper until the app is quiet, following each activity it starts. */
    private fun settle() {
        // quietMs is how long nothing must happen before settle returns, 1500 ms by default;
        // timeoutMs caps the whole call, 30000 ms by default.
        val quietFor = System.getProperty("start.quietMs", "1500").toLong()
        val deadline = System.currentTimeMillis() + System.getProperty("start.timeoutMs", "30000").toLong()
        var lastBusy = System.currentTimeMillis()
        val looper = shadowOf(Looper.getMainLooper())
        while (System.currentTimeMillis() < deadline) {
            // Busy if work was queued before idle() ran it; idle() runs every task that is due.
            var busy = !looper.isIdle
            looper.idle()
            // nextStartedActivity takes the intent it returns, so each started intent is handled
            // once, one per pass, in the order the intents were started.
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            // The system's permission prompt is no activity of the app: the host leaves it unanswered,
            // or with -Dstart.grant=1 grants it as the user would.
            if (next?.action == "android.content.pm.action.REQUEST_PERMISSIONS" && System.getProperty("start.grant") != null) {
                val activity = controller!!.get()
                val request = shadowOf(activity).lastRequestedPermission
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*request.requestedPermissions)
                // The zeros in the results array equal PackageManager.PERMISSION_GRANTED, so every
                // requested permission comes back granted.
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
                println("permission request, granted: " + request.requestedPermissions.joinToString())
                busy = true
            }
            else if (next?.action == "android.content.pm.action.REQUEST_PERMISSIONS") println("permission request, not answered: " +
                next.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")?.joinToString())
            // A gallery pick is answered with the image file -Dstart.gallery names.
            else if (next?.action == Intent.ACTION_GET_CONTENT && System.getProperty("start.gallery") != null) {
                // The path is made absolute, so the result carries a full file URI; it is
                // delivered to the shown activity as RESULT_OK.
                val image = android.net.Uri.fromFile(java.io.File(System.getProperty("start.gallery")).absoluteFile)
                shadowOf(controller!!.get()).receiveResult(next, Activity.RESULT_OK, Intent().setData(image))
                println("gallery pick, answered: $image")
                busy = true
            }
            // Nor is a browser, a dialler or a share sheet: what the app asks of them is printed.
            else if (next != null && next.component == null && RuntimeEnvironment.getApplication().packageManager.resolveActivity(next, 0)?.activityInfo?.packageName != RuntimeEnvironment.getApplication().packageName)
                // An implicit intent that resolves outside the app's package is printed with its
                // data and extras, and never followed.
                println("for another app, not opened: $next ${next.dataString ?: ""} ${next.extras?.let { e -> e.keySet().associateWith { e.get(it) } } ?: ""}")
            else if (next != null) {
                // The screen left behind is gone when it finished or the new one clears its task.
                val cleared = next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0
                // The current activity is destroyed when it is finishing or the new intent clears
                // the task; otherwise it is pushed onto below. Clearing the task also empties
                // below, so back can't return to those activities.
                controller?.let { if (it.get().isFinishing || cleared) it.pause().stop().destroy() else below.add(it) }
                if (cleared) below.clear()
                launch(next)
                busy = true
            }
            // An activity that finished with none started after it: the one below it shows again.
            else if (activity?.isFinishing == true && below.isNotEmpty()) {
                // The finished top activity is destroyed, and the last activity in below becomes
                // the shown one again.
                controller!!.pause().stop().destroy()
                controller = below.removeAt(below.size - 1)
                busy = true
            }
            // Any action in a pass resets the quiet timer; settle only returns once quietFor has
            // passed with nothing left to do.
            if (busy) lastBusy = System.currentTimeMillis()
            else if (System.currentTimeMillis() - lastBusy > quietFor) return
            // The sleep gives background threads, such as network calls and the server, time to
            // progress between passes.
            Thread.sleep(20)
        }
    }

    private fun perform(step: String) {
        // Every step acts on the topmost root, and fails when there is none.
        val root = topRoot() ?: error("no screen")
        when {
            step == "back" -> {
                val dialog = shownDialog()
                // back goes to the shown dialog first, and to the activity only when no dialog is
                // showing.
                if (dialog != null) dialog.onBackPressed() else activity?.onBackPressed()
            }
            // wait does nothing itself; the settle that follows every step does the waiting.
            step == "wait" -> Unit
            // scroll: a swipe up over the top screen's first list that scrolls down (scroll:ID, that view); a screen height.
            step.startsWith("scroll") -> (if (step == "scroll") find(root) { it.isShown && it.canScrollVertically(1) } else byId(root, step.removePrefix("scroll:")))?.let { it.scrollBy(0, it.height) } ?: error("nothing scrolls")
            // swipe:ID: a swipe left over a row that scrolls sideways (such as home's rubrics), a view width.
            step.startsWith("swipe:") -> byId(root, step.removePrefix("swipe:")).let { it.scrollBy(it.width, 0) }
            // For example, tap:"Next"#2 gives the text Next and n = 2. --n counts exact,
            // whole-text matches among the shown TextViews in find's order, so the second one is
            // tapped; without #N, n is 1.
            step.startsWith("tap:\"") -> {
                val text = step.removePrefix("tap:\"").substringBeforeLast('"')
                var n = step.substringAfterLast("\"#", "1").toInt() // "TEXT"#N: the N-th view showing it
                val view = find(root) { it is TextView && it.isShown && it.text?.toString() == text && --n == 0 }
                    ?: error("no visible text \"$text\"")
                tap(view)
            }
            // The top screen's toolbar item that has neither id nor text (an icon, such as a form's next step).
            step == "tap:menu" -> tap(find(root) { it.isShown && it is ActionMenuItemView } ?: error("no menu item"))
            // This branch must come after the tap:" and tap:menu branches, because its prefix
            // matches them too.
            step.startsWith("tap:") -> tap(byId(root, step.removePrefix("tap:")))
            step.startsWith("type:") -> {
                // The limit of 2 lets the typed text contain '=': type:code=a=b types "a=b" into
                // code.
                val (id, text) = step.removePrefix("type:").split('=', limit = 2)
                val view = byId(root, id) as? EditText ?: error("$id is no text field")
                // The field gets focus before its text is set, as it would when a user types into
                // it.
                view.requestFocus()
                view.setText(text)
            }
            else -> error("unknown step $step")
        }
    }

    /** As a finger does: a list row is an item click of its list; a view is pressed while it is clicked. */
    private fun tap(view: View) {
        // Climbs to the ancestor that sits directly under an AdapterView. If there is one, the tap
        // becomes performItemClick with that row's position and item id, and nothing else is
        // clicked.
        var row: View = view
        while (row.parent is View && row.parent !is AdapterView<*>) row = row.parent as View
        (row.parent as? AdapterView<*>)?.let { list -> list.performItemClick(row, list.getPositionForView(row), list.getItemIdAtPosition(list.getPositionForView(row))); return }
        // Otherwise the nearest clickable ancestor is pressed around performClick, so code that
        // checks the pressed state sees the press.
        val target = clickable(view)
        target.isPressed = true
        target.performClick()
        target.isPressed = false
    }

    /**
     * The last shown dialog is taken as the one on top.
     */
    private fun shownDialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }

    /** A drop-down shown over the screen (a popup window, such as a search field's suggestions). */
    @Suppress("UNCHECKED_CAST")
    private fun shownPopup(): View? = Class.forName("android.view.WindowManagerGlobal").let { g -> g.getDeclaredField("mViews").apply { isAccessible = true }.get(g.getMethod("getInstance").invoke(null)) as List<View> }
        .lastOrNull { it.isShown && it.javaClass.name.endsWith("PopupDecorView") }

    /** The drop-down on top, else the dialog, else the activity's window. */
    private fun topRoot(): View? = shownPopup() ?: shownDialog()?.window?.decorView ?: activity?.window?.decorView

    /**
     * null for NO_ID, and for an id with no resource name, for which getResourceEntryName throws.
     */
    private fun idName(view: View): String? =
        if (view.id == View.NO_ID) null
        else runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull()

    /** The view with this id; ID#N: the N-th (from 1) of the views sharing it, in [find]'s order. */
    private fun byId(root: View, id: String): View {
        // "submit#3" gives the name submit and n = 3; without a '#', n is 1.
        val name = id.substringBefore('#')
        var n = id.substringAfter('#', "1").toInt()
        // Only shown views count towards N.
        return find(root) { it.isShown && idName(it) == name && --n == 0 } ?: error("no visible view $id")
    }

    /**
     * Falls back to the view itself when no ancestor is clickable.
     */
    private fun clickable(view: View): View {
        var v: View? = view
        while (v != null && !v.isClickable) v = v.parent as? View
        return v ?: view
    }

    /** The first match, children in order, except in a FrameLayout, whose later children lie on top (a screen pushed over another). */
    private fun find(view: View, match: (View) -> Boolean): View? {
        // Pre-order: a matching parent wins over its children, and the order in which views are
        // tested is the order --n counts in.
        if (match(view)) return view
        if (view !is ViewGroup) return null
        // A FrameLayout's children are visited from last to first, so of two stacked screens the
        // one on top is found first.
        val order = if (view is FrameLayout) (view.childCount - 1 downTo 0) else (0 until view.childCount)
        for (i in order) find(view.getChildAt(i), match)?.let { return it }
        return null
    }

    private fun printScreen(after: String) {
        val current = activity
        // Marks an activity that is finishing but still shown, for example when nothing is left
        // below it.
        val state = if (current?.isFinishing == true) " (finished)" else ""
        println("=== screen ${screens} after: $after | activity: ${current?.javaClass?.name}$state")
        // Activity views start at depth 1, and dialog and popup views at depth 2.
        current?.window?.decorView?.let { printViews(it, 1) }
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { dialog ->
            println("  [dialog]")
            dialog.window?.decorView?.let { printViews(it, 2) }
        }
        shownPopup()?.let { println("  [drop-down]"); printViews(it, 2) }
        // Only the top root is drawn, so a dialog's PNG shows the dialog's window alone.
        topRoot()?.let { writePng(it, File(out, "screen-$screens.png")) }
        screens++
    }

    private fun printViews(view: View, depth: Int) {
        // A hidden view's whole subtree is skipped.
        if (!view.isShown) return
        val id = idName(view)
        // An EditText is printed even when it is empty, with its hint; any other TextView is
        // printed only when it has text.
        val text = when (view) {
            is EditText -> "\"${view.text}\"" + (view.hint?.let { " hint=\"$it\"" } ?: "")
            is TextView -> view.text?.takeIf { it.isNotEmpty() }?.let { "\"$it\"" }
            else -> null
        }
        // A view with neither an id nor text isn't printed, but its children still are, one level
        // deeper.
        if (id != null || text != null) {
            println("  ".repeat(depth) + listOfNotNull(id?.let { "#$it" }, view.javaClass.simpleName, text).joinToString(" "))
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) printViews(view.getChildAt(i), depth + 1)
    }

    private fun writePng(view: View, file: File) {
        // createBitmap needs a width and height above 0, so a view that was never laid out gives a
        // 1×1 image.
        val width = view.width.coerceAtLeast(1)
        val height = view.height.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // A white background, so areas left transparent come out white in the PNG.
        canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  png: ${file.path}")
    }
}
