/*
 * Checks the consent SDK's TV flow against the seeded server. loadedConfiguration builds the SDK's
 * configuration repository by hand from its helper and configuration modules. The first test reads
 * it in the default mode on the test thread, then in television mode on a worker thread. The
 * second initializes the app's ServiceLocator, lets prepare start the TV notice activity, builds
 * that activity from the same intent, taps agree and reads the saved token. The television UI mode
 * is set through the UiModeManager shadow before each step that depends on it.
 */
package consent

import android.app.Application
import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import app.consent.inject.ConfigurationModule
import app.consent.inject.HelperModule
import io.didomi.sdk.ConsentConfigHolder
import io.didomi.sdk.Didomi
import io.didomi.sdk.NoticeDialog
import io.didomi.sdk.TVNoticeDialog
import io.didomi.sdk.TVNoticeDialogActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import support.SeedServer

/**
 * The consent notice on a TV's first start, as the app asks for it (ServiceLocator.prepare): the
 * configuration comes from the console (the server stand-in), the notice opens as the TV's screen
 * and shows the app link's QR code; accepting saves the choice.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TvNoticeTest {

    /**
     * The server runs for the whole class, started before its first test and stopped after its
     * last.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = SeedServer.start()

        @AfterClass
        @JvmStatic
        fun stopServer() = SeedServer.stop()
    }

    /** The SDK's configuration as its component loads it, with the parameters the app gives (Didomi.initialize). */
    private fun loadedConfiguration(app: Application) = HelperModule().run {
        val parameters = ConsentConfigHolder("", e = true)
        val contextHelper = createContextHelper(app, parameters)
        val files = createRemoteFilesHelper(app, createConnectivityHelper(app), createHttpRequestHelper(contextHelper))
        ConfigurationModule().createConfigurationRepository(app, contextHelper, parameters, files).getConfig()
    }

    @Test
    fun onlyTheBundledConfigurationIsMarkedAsReadFromTheAssets() {
        val app: Application = RuntimeEnvironment.getApplication()
        assertTrue(loadedConfiguration(app).app.vendors.iab.fromAssets)
        shadowOf(app.getSystemService(UiModeManager::class.java)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION)
        var console: Boolean? = null
        // Run on a worker thread and joined; the join makes the thread's write to console visible
        // here.
        Thread { console = loadedConfiguration(app).app.vendors.iab.fromAssets }.apply { start(); join() }
        assertEquals(false, console)
    }

    @Test
    fun theTvNoticeShowsTheAppLinkQrCodeAndAcceptSavesTheChoice() {
        val app: Application = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(UiModeManager::class.java)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION)
        // The console's configuration is read over the network: off the main thread.
        Thread { ServiceLocator.initialize(app) }.apply { start(); join() }
        val start = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // On TV, prepare starts the notice's own activity; its callback is left empty.
        ServiceLocator.prepare(start) {}
        val tvScreen = shadowOf(start).nextStartedActivity
        assertEquals(TVNoticeDialogActivity::class.java.name, tvScreen.component?.className)
        // The activity is built from the started intent, so it gets the same extras.
        val activity = Robolectric.buildActivity(TVNoticeDialogActivity::class.java, tvScreen).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val notice = activity.supportFragmentManager.findFragmentByTag(NoticeDialog.FRAGMENT_TAG) as DialogFragment

        // The QR image is found by its tag; a missing drawable leaves qr null and fails the
        // assert.
        val qr = notice.requireView().findViewWithTag<ImageView>(TVNoticeDialog.TAG_QR_CODE).drawable as BitmapDrawable?
        assertNotNull(qr?.bitmap)
        notice.requireView().findViewWithTag<View>(NoticeDialog.TAG_AGREE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The default shared preferences file is named after the package with a _preferences
        // suffix.
        val prefs = app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE)
        assertNotNull(prefs.getString(Didomi.TOKEN_KEY, null))
        assertTrue(activity.isFinishing)
    }
}
