/*
 * Polling helpers for tests with a paused main looper: each round runs the queued main-thread
 * tasks, checks, then sleeps briefly so background threads progress, until a deadline throws.
 */
package support

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [done] holds, failing after 60 seconds with what was awaited (a loaded machine can take over 30). */
fun waitUntil(what: () -> String, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 60_000
    while (System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(20)
    }
    // what is called only here, so a costly description is built only when the wait fails.
    error("timed out waiting for ${what()}")
}

fun waitUntil(what: String, done: () -> Boolean) = waitUntil({ what }, done)

/** The fragments of [manager] and, depth first, of their child managers. */
fun allFragments(manager: FragmentManager): List<Fragment> =
    manager.fragments.flatMap { listOf(it) + allFragments(it.childFragmentManager) }
