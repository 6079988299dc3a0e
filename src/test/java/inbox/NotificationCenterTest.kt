/*
 * Checks how NotificationCenter2 delivers values: an observer gets only the posts made after it
 * starts observing, and only for the name it observes. A name that was never posted still delivers
 * its first post, null included. Owner keeps its lifecycle RESUMED, so the owner's state never
 * holds delivery back.
 */
package inbox

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.notifications2.NotificationCenter2
import app.notifications2.NotificationName
import app.notifications2.NotificationObserver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The in-app notifications the favourites, alerts and account screens pass to each other. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NotificationCenterTest {

    private class Owner : LifecycleOwner {
        /**
         * Set to RESUMED as it is built, before any observe call uses the owner.
         */
        val registry = LifecycleRegistry(this).also { it.currentState = Lifecycle.State.RESUMED }
        override fun getLifecycle(): Lifecycle = registry
    }

    private class Received : NotificationObserver {
        val values = mutableListOf<Any?>()
        override fun onNotification(notificationName: NotificationName, objectValue: Any?) {
            values.add(objectValue)
        }
    }

    @Test
    fun aFavouriteChangedBeforeObservingIsNotReplayedButLaterOnesArrive() {
        val center = NotificationCenter2()
        // Posted before anyone observes, so this 1 must not reach the observer.
        center.post(NotificationName.Favorites, 1)
        val received = Received()
        center.observe(NotificationName.Favorites, Owner(), received)
        center.post(NotificationName.Favorites, 2)
        // Another name, so the Favorites observer must not get 3.
        center.post(NotificationName.Viewed, 3)
        assertEquals(listOf<Any?>(2), received.values)
    }

    @Test
    fun aChannelNeverPostedDeliversItsFirstValue() {
        val center = NotificationCenter2()
        val received = Received()
        center.observe(NotificationName.Login, Owner(), received)
        // A null value is delivered and recorded as a null entry, not skipped.
        center.post(NotificationName.Login, null)
        assertEquals(listOf<Any?>(null), received.values)
    }
}
