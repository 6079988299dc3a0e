/*
 * Opens the publish result screen from ServiceHolder.payment for a closed payment, checks its
 * texts against the translations, and reads back the choice its button returns through a fragment
 * result listener on the activity.
 */
package insertion

import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.checkout.model.PaymentFlow
import app.codes.FieldCode
import app.legal.ServiceHolder
import app.repos.AppRegistry
import support.SeedServer
import ui.binding.form.ToolbarBinding
import eu.fenrifen.mbd.MBDApplication
import org.robolectric.RuntimeEnvironment
import session.LoadResult
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode

/**
 * The publish result screen, as the ad form opens it once the ad is sent (ServiceHolder.payment,
 * which the container sets up) after a free ad is published: it says the ad is published and
 * awaits moderation, and its "see my ads" button hands the user's choice back to the form.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class PublishResultTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = SeedServer.start()

        @AfterClass
        @JvmStatic
        fun stopServer() = SeedServer.stop()
    }

    /** Runs this application's start-up load to its end. */
    private fun awaitStart() {
        var loaded: LoadResult? = null
        (RuntimeEnvironment.getApplication() as MBDApplication).adManager!!.getResult().observeForever { loaded = it.peekContent() }
        // Polls by hand with a 30-second limit; each turn idles the paused main looper so posted
        // results reach the observer, then sleeps 20 ms for work off the main thread.
        val deadline = System.currentTimeMillis() + 30_000
        while (loaded == null || loaded == LoadResult.SyncStateLoading) {
            assertTrue("the start-up load did not end", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // A load that ended in anything but Ready fails here.
        assertEquals(LoadResult.SyncStateReady, loaded)
    }

    @Test
    fun aPublishedAdsResultHandsTheChoiceToSeeMyAdsBack() {
        awaitStart()
        val result = PaymentFlow.PaymentResult.Closed
        // The result screen for the key "publish"; its fragment result comes back under that same
        // key.
        val screen = ServiceHolder.payment.createAdSearch("publish", result, true).state
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var choice: Bundle? = null
        // Registered before the fragment is added, with the started activity as owner, so the
        // result is delivered on the next idle.
        activity.supportFragmentManager.setFragmentResultListener("publish", activity) { _, bundle -> choice = bundle }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        // Idling runs the posted work, so the screen's texts are bound before they are read.
        shadowOf(Looper.getMainLooper()).idle()

        val view = ToolbarBinding.bind(screen.requireView())
        val translations = AppRegistry.instance.repos.translationRepository
        // Compared with the translated codes rather than fixed text, so the check holds in
        // whatever language the translations load.
        assertEquals(translations.translate(FieldCode.Code74427.code), view.captionView.text.toString())
        assertEquals(translations.translate(FieldCode.Code78024.code), view.bodyView.text.toString())
        // No transfer details for this result: the actions container stays hidden.
        assertEquals(View.GONE, view.actionsContainer.visibility)
        assertEquals(View.VISIBLE, view.primaryButton.visibility)

        view.primaryButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The choice is a parcelable NavigationAction under this key; the button's choice is
        // Navigate with SeeMyAds.
        val action = choice!!.getParcelable<PaymentFlow.NavigationAction>("OUTPUT_CLOSE_TYPE_KEY")
        assertEquals(PaymentFlow.AdAction.SeeMyAds, (action as PaymentFlow.NavigationAction.Navigate).type)
    }
}
