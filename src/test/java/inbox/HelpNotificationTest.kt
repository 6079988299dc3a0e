/*
 * Drives ParameterPresenter.showHelp with properties from the rubric catalogue that the start-up
 * load stored, and records the help it asks for through a FragmentHost. The recorded help text is
 * then shown in a NotificationFragment inside a real activity, and read back from the view.
 * SeedServer runs for the whole class, and awaitStart() must finish before the repository is read.
 * In PAUSED looper mode, posted work runs only when the main looper is idled, so the test idles it
 * before looking for the view.
 */
package inbox

import support.awaitStart
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import app.parameter.FieldValue
import app.parameter.Parameter
import app.parameters2.FragmentHost
import app.parameters2.ParameterPresenter
import app.root.AppContainer
import com.mbdiffusion.truckscorner.R
import eu.fenrifen.core.models.parameters.HelpType
import notification.NotificationContent
import notification.NotificationFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import support.SeedServer
import ui.helpers.showModal

/**
 * The notifications screen as a form row's help opens it: a property the server gives a small help
 * (the posting form's Year) hands its text to the form's host, which shows it in the screen.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class HelpNotificationTest {

    /**
     * The server starts once before all tests in the class and stops after the last one.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = SeedServer.start()

        @AfterClass
        @JvmStatic
        fun stopServer() = SeedServer.stop()
    }

    /** The form's host: it hears the help asked for. */
    private class Host : FragmentHost {
        /**
         * Holds the last help that showHelpDialog received; it stays null while the presenter has
         * asked for none. The other overrides do nothing, and the host offers no fragment manager
         * or activity.
         */
        var help: Triple<HelpType, String, String>? = null
        override fun onParameterSelected(parameter: Parameter) = Unit
        override fun scrollToPosition(position: Int) = Unit
        override fun reloadParameters() = Unit
        override fun dismissSelection() = Unit
        override fun onParameterValueChanged(value: FieldValue?, parameter: Parameter) = Unit
        override fun showHelpDialog(type: HelpType, title: String, text: String) { help = Triple(type, title, text) }
        override fun hostFragmentManager(): FragmentManager? = null
        override fun hostActivity(): AppCompatActivity? = null
    }

    @Test
    fun aRowsSmallHelpIsShownInTheNotificationsScreen() {
        awaitStart()
        // The rubric's properties as the start-up load stored them
        val properties = AppContainer.repositories().rubrics().findRubric(101)!!.propertyCatalogs!!.values.first()
        val host = Host()
        // The presenter reports to the view set here, so setView must be called before showHelp.
        val presenter = ParameterPresenter().apply { setView(host) }
        presenter.showHelp(properties.first { it.code == "mileage" })
        // The mileage property leads to no showHelpDialog call, so the host still holds null. This
        // proves that the later value comes from the year property.
        assertNull(host.help)
        presenter.showHelp(properties.first { it.code == "year" })
        val (type, _, text) = host.help!!
        assertEquals(HelpType.Small, type)

        // setup() takes the activity through create, start and resume before the modal is shown.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setContentView(R.layout.frame)
        // Only the help's text is carried over from the host; the title and button label here are
        // fixed.
        activity.supportFragmentManager.showModal(NotificationFragment.newInstance(NotificationContent(null, "Help", text, "OK"), "SHOW_SMALL_MODAL_KEY"),
            activity, "NotificationComponentFragment_TAG", false)
        // Without idling, the fragment transaction has not run yet and findViewById would find no
        // caption.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("The year the vehicle was first registered.", activity.findViewById<TextView>(R.id.buttonCaption)!!.text.toString())
    }
}
