package account

import android.os.Looper
import eu.fenrifen.mbd.MBDApplication
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import session.LoadResult

/** Runs the main looper until [read] gives a value or 20 seconds have passed. */
internal fun <T> await(read: () -> T?): T? {
    val deadline = System.currentTimeMillis() + 20_000
    while (System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        read()?.let { return it }
        Thread.sleep(20)
    }
    return null
}

/** This test's own start-up load (AppRegistry still holds the previous test's repositories until it ends). */
internal fun awaitStart() = assertTrue(await {
    (RuntimeEnvironment.getApplication() as MBDApplication).adManager!!.getResult().value?.peekContent()
        ?.takeIf { it is LoadResult.SyncStateReady || it is LoadResult.Loaded }
} != null)
