package support

import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.mbdiffusion.truckscorner.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Runs the main looper until [done] holds, failing after 60 seconds with what was awaited (a loaded machine can take over 30). */
fun waitUntil(what: () -> String, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 60_000
    while (System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(20)
    }
    error("timed out waiting for ${what()}")
}

fun waitUntil(what: String, done: () -> Boolean) = waitUntil({ what }, done)

/** The fragments of [manager] and, depth first, of their child managers. */
fun allFragments(manager: FragmentManager): List<Fragment> =
    manager.fragments.flatMap { listOf(it) + allFragments(it.childFragmentManager) }

/** [before] stopped and rebuilt as a new activity from its saved state alone, as after the process was killed: no view model is kept. */
fun restoredAfterProcessDeath(before: ActivityController<AppCompatActivity>): AppCompatActivity {
    val saved = Bundle().also { before.pause().stop().saveInstanceState(it) }
    val state = Parcel.obtain().apply { writeBundle(saved); setDataPosition(0) }.readBundle(AppCompatActivity::class.java.classLoader)
    val after = Robolectric.buildActivity(AppCompatActivity::class.java).create(state)
    after.get().setContentView(R.layout.frame)
    after.start().postCreate(state).resume().visible()
    shadowOf(Looper.getMainLooper()).idle()
    return after.get()
}
