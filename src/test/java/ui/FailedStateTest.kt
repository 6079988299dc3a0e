/*
 * Builds MBDFailedStateComponent in a plain activity, binds a FailedState with a message and an
 * icon, and counts the RetryListener calls that taps on the whole component produce.
 */
package ui

import android.app.Activity
import android.widget.FrameLayout
import app.failure.FailedState
import app.failure.RetryListener
import com.mbdiffusion.truckscorner.R
import eu.fenrifen.mbd.components.failedstate.MBDFailedStateComponent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The error state shown after a call fails: its message, and retry asked for once per failure. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FailedStateTest {

    /**
     * Starts at zero in each test, since JUnit makes a new instance for every test method.
     */
    private var retries = 0
    private val screen = object : RetryListener {
        override fun onRetryClicked() {
            retries++
        }
    }

    private fun failedState(): MBDFailedStateComponent {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val component = MBDFailedStateComponent(activity, null)
        // Attached to the activity's content, so the component sits in a window like one that is
        // shown.
        activity.setContentView(FrameLayout(activity).apply { addView(component) })
        component.setListener(screen)
        component.bind(FailedState("Could not load", R.drawable.ic_retry))
        return component
    }

    @Test
    fun aFailedCallShowsItsMessageAndRetriesOnTap() {
        val component = failedState()

        component.performClick()

        assertEquals("Could not load", component.findViewById<android.widget.TextView>(R.id.messageTextView)!!.text.toString())
        assertEquals(1, retries)
    }

    @Test
    fun aSecondTapBeforeTheNextFailureIsIgnored() {
        val component = failedState()

        component.performClick()
        component.performClick()
        // setClicked(false) re-arms the component, as the next failure would. Of the three taps,
        // the first and third count and the second is ignored, giving 2.
        component.setClicked(false)
        component.performClick()

        assertEquals(2, retries)
    }
}
