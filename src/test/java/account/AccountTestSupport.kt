package account

import eu.fenrifen.mbd.MBDApplication
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import session.LoadResult
import support.await

/** This test's own start-up load (AppRegistry still holds the previous test's repositories until it ends). */
internal fun awaitStart() = assertTrue(await {
    (RuntimeEnvironment.getApplication() as MBDApplication).adManager!!.getResult().value?.peekContent()
        ?.takeIf { it is LoadResult.SyncStateReady || it is LoadResult.Loaded }
} != null)
