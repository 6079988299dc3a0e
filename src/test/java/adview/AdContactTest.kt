/*
 * Drives the ad screen's contact section against the seeded server. openContactSection is the
 * shared path: it waits for the start-up load, hosts an AdScreen whose factory builds the
 * AdViewModel, loads the ad into that model and only then adds the section as a child, so the
 * section starts with a loaded ad. chooseContact taps a choice in the call dialog and returns the
 * intent that choice started. The message tests fill the form and read the enabled state of its
 * toolbar action. With the looper paused, each step that posts main-thread work is followed by an
 * idle or a wait.
 */
package adview

import ad.view.AdViewModel
import ad.view.SubmitResult
import android.content.Intent
import android.content.ComponentName
import android.content.IntentFilter
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.actions.AdCntActionsSectionFragment
import app.contacts.ContactDescriptor
import app.contacts.MessageFragment
import app.navigation.ModalWrapperFragment
import app.navigation.NavigationHostFragment
import app.root.AppContainer
import com.mbdiffusion.truckscorner.R
import eu.fenrifen.core.models.ModelContact
import eu.fenrifen.core.models.ModelUserWrapper
import eu.fenrifen.mbd.MBDApplication
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowAlertDialog
import session.LoadResult
import ui.helpers.showModal
import support.SeedServer
import support.allFragments
import support.awaitStart
import support.waitUntil

/**
 * The ad's contact actions (the bottom section of the ad screen), against the API server
 * stand-in: calling offers the seller's number and dials it (and their e-mail, which opens a mail
 * app), and the message button opens the form (as a read-only list of contacts does), which can only be sent once its required fields
 * (the message among them) are filled.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class AdContactTest {

    /**
     * JUnit 4 runs class hooks only as static methods, hence JvmStatic; one server serves every
     * test of the class and is stopped after the last one.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = SeedServer.start()

        @AfterClass
        @JvmStatic
        fun stopServer() = SeedServer.stop()
    }

    /** The ad screen's part the sections rest on: it holds the ad's view model, as the ad screen does. */
    class AdScreen : Fragment() {
        /**
         * Lazy because the factory takes the fragment itself; it is first read when
         * ViewModelProvider(screen) asks for the default factory, once the fragment is attached.
         */
        private val factory by lazy { AdViewModel.Factory(null, false, false, this) }
        override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory = factory
        /**
         * The container carries the id the contact section is added under in openContactSection;
         * without it that child transaction has no view to attach to.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context).apply { id = R.id.bottomSectionContainer }
    }

    private fun translate(code: String) = AppContainer.resources.translation.translate(code)

    /** Opens ad [adId] with its contact section; the activity it is shown in. */
    private fun openContactSection(adId: Int): AppCompatActivity {
        val application = RuntimeEnvironment.getApplication() as MBDApplication
        var loaded: LoadResult? = null
        application.adManager!!.getResult().observeForever { loaded = it.peekContent() }
        // The observer is never removed; the wait ends on the first result that is neither null
        // nor the loading state.
        waitUntil("the start-up load") { loaded != null && loaded != LoadResult.SyncStateLoading }

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setContentView(R.layout.frame)
        val screen = AdScreen()
        // commitNow attaches the screen synchronously, so its view and view-model store exist
        // before the model is read and the child is added.
        activity.supportFragmentManager.beginTransaction().add(R.id.rootContainer, screen).commitNow()
        val model = ViewModelProvider(screen)[AdViewModel::class.java]
        model.loadClassified(adId)
        // The section is added only once the ad's state is Success, so it starts with the ad
        // already loaded.
        waitUntil("the ad") { model.viewState.value is SubmitResult.Success }
        screen.childFragmentManager.beginTransaction().add(R.id.bottomSectionContainer, AdCntActionsSectionFragment()).commitNow()
        // In paused looper mode posted work waits; idling runs what the section posted on start,
        // so its buttons exist when they are looked up.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun button(activity: AppCompatActivity, label: String): Button {
        val section = activity.findViewById<ViewGroup>(R.id.actionsSectionComponent)!!
        // Every child of the actions section is cast to Button, and single fails unless exactly
        // one of them shows the label.
        return (0 until section.childCount).map { section.getChildAt(it) as Button }.single { it.text.toString() == label }
    }

    /** Ad 1's contact section (its account managed by Carla: her number, then her e-mail), the call
     * button's choice at [position], which shows [label]: the activity that the choice starts, on a
     * device with a dialer and a mail app. */
    private fun chooseContact(position: Int, label: String): Intent {
        // Registers a dial activity and a compose activity with filters for tel and mailto URIs,
        // each with the default category that implicit startActivity intents need, so both choices
        // resolve to an app.
        val dialer = ComponentName("dialer", "dialer.Dialer")
        val mail = ComponentName("mail", "mail.Compose")
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            addActivityIfNotPresent(dialer)
            addIntentFilterForActivity(dialer, IntentFilter(Intent.ACTION_DIAL).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("tel") })
            addActivityIfNotPresent(mail)
            addIntentFilterForActivity(mail, IntentFilter(Intent.ACTION_SENDTO).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("mailto") })
        }
        val activity = openContactSection(1)

        button(activity, translate("80006")).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val choice = ShadowAlertDialog.getLatestAlertDialog()!!
        // The label at position is checked before tapping, so a change in the list's order fails
        // here rather than in the intent asserts.
        assertEquals(label, choice.listView.adapter.getItem(position).toString())
        shadowOf(choice).clickOnItem(position)
        // The first activity started from the test activity since the last read, as its shadow
        // recorded it.
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun callingOffersTheSellersNumberAndDialsIt() {
        // Worked example: the list shows "+34 600 000 003" while the dial URI carries the same
        // digits with the plus written as 00, "tel:0034600000003".
        val started = chooseContact(0, "+34 600 000 003")
        assertEquals(Intent.ACTION_DIAL, started.action)
        assertEquals("tel:0034600000003", started.data.toString())
    }

    @Test
    fun choosingTheSellersEmailOpensAMailAppToWriteToIt() {
        val started = chooseContact(1, "carla@example.com")
        assertEquals(Intent.ACTION_SENDTO, started.action)
        assertEquals("mailto:carla@example.com", started.data.toString())
    }

    @Test
    fun theMessageFormSendsOnlyWhenFilledAndTheMessageIsSent() {
        val activity = openContactSection(1)

        button(activity, translate("80007")).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The form opens inside a modal wrapper added under the tag "Modal"; fragmentName tells
        // which screen the wrapper holds.
        val modal = activity.supportFragmentManager.findFragmentByTag("Modal") as ModalWrapperFragment
        assertEquals("MessageFragment_TAG", modal.fragmentName)
        val form = (modal.fragment as NavigationHostFragment).rootFragment as MessageFragment
        val view = form.requireView()
        // done is the first menu item of the only toolbar found in the modal's view.
        val done = modal.requireView().toolbars().single().menu.getItem(0)

        view.findViewById<EditText>(R.id.etName)!!.setText("Carl")
        // The country is chosen through the form's selection callback, as the country list would
        // report it, not through a text field.
        form.onItemSelected(AppContainer.repositories().countries.countries.first())
        view.findViewById<EditText>(R.id.etEmailMessage)!!.setText("carl@example.com")
        view.findViewById<EditText>(R.id.etMobileNumberOne)!!.setText("0600000000")
        // Without the message the form cannot be sent.
        assertFalse(done.isEnabled)

        view.findViewById<EditText>(R.id.etMessageBox)!!.setText("Is the truck still available?")
        // No idle between setText and this check: the enabled state follows the text change at
        // once.
        assertTrue(done.isEnabled)
        // The click goes straight to the form's menu listener, not through the toolbar.
        form.onMenuItemClick(done)
        waitUntil("the answer") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }

        // The sent dialog, not the failure one.
        assertEquals(translate("83176"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
    }

    @Test
    fun theMessageFormOpensForAReadOnlyListOfContacts() {
        awaitStart()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setContentView(R.layout.frame)
        val contacts = listOf(ModelUserWrapper(3, ModelContact(3, null, "Carla", null, null, null, null, listOf())))
        val form = MessageFragment.newInstance(contacts, ContactDescriptor.ContactDescriptorPrimary(1, null, null), "AdContactTest_REQUEST_KEY")
        activity.supportFragmentManager.showModal(NavigationHostFragment.newInstance(form), activity, "MessageFragment_TAG")
        shadowOf(Looper.getMainLooper()).idle()
        // isShown requires the field and all its ancestors to be visible and attached.
        assertTrue(form.requireView().findViewById<EditText>(R.id.etName)!!.isShown)
    }

    /** A plain activity that shows the app's frame again when the system recreates it (the device turned). */
    class FrameActivity : AppCompatActivity() {
        /**
         * recreate builds a new instance of this class, so the layout is set in onCreate; a plain
         * AppCompatActivity would come back without rootContainer for the restored fragments.
         */
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.frame)
        }
    }

    /** An activity chosen, then the form recreated (the device turned), which clears its labels: the message is sent without the activity. */
    @Test
    fun anActivityClearedWhenTheFormIsRecreatedIsNotSent() {
        awaitStart()
        val shown = Robolectric.buildActivity(FrameActivity::class.java).setup()
        val contacts = listOf(ModelUserWrapper(3, ModelContact(3, null, "Carla", null, null, null, null, listOf())))
        val opened = MessageFragment.newInstance(contacts, ContactDescriptor.ContactDescriptorPrimary(1, null, null), "AdContactTest_REQUEST_KEY")
        shown.get().supportFragmentManager.showModal(NavigationHostFragment.newInstance(opened), shown.get(), "MessageFragment_TAG")
        shadowOf(Looper.getMainLooper()).idle()
        opened.onItemSelected(AppContainer.repositories().activityDomains.domains.first())

        // The fragments are restored into a new FrameActivity, so the form is looked up again
        // rather than reusing opened.
        shown.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val form = allFragments(shown.get().supportFragmentManager).filterIsInstance<MessageFragment>().single()
        val view = form.requireView()
        assertEquals("", view.findViewById<TextView>(R.id.tvActivity)!!.text.toString())
        view.findViewById<EditText>(R.id.etName)!!.setText("Carl")
        form.onItemSelected(AppContainer.repositories().countries.countries.first())
        view.findViewById<EditText>(R.id.etEmailMessage)!!.setText("carl@example.com")
        view.findViewById<EditText>(R.id.etMobileNumberOne)!!.setText("0600000000")
        view.findViewById<EditText>(R.id.etMessageBox)!!.setText("Is the truck still available?")
        val modal = shown.get().supportFragmentManager.findFragmentByTag("Modal") as ModalWrapperFragment
        // The modal is read from the recreated activity, since the old activity's views are gone.
        form.onMenuItemClick(modal.requireView().toolbars().single().menu.getItem(0))
        waitUntil("the answer") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }

        // The read holds api's monitor, ordering it against any writer that locks the same object;
        // last is the form just sent.
        val sent = synchronized(SeedServer.api) { SeedServer.api.contactForms.last() }
        assertEquals("Carl", sent["name"])
        assertNull(sent["activity_domain_id"])
    }

    /**
     * Depth-first search; the Toolbar case precedes ViewGroup because a Toolbar is itself a
     * ViewGroup, so a toolbar is returned without searching inside it.
     */
    private fun View.toolbars(): List<Toolbar> = when (this) {
        is Toolbar -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).toolbars() }
        else -> emptyList()
    }
}
