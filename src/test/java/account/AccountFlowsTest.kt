/*
 * Robolectric tests, run with a paused main looper, that drive the account screens and view models
 * against SeedServer. The server starts once for the whole class. Helpers open screens in a bare
 * activity, tap views, and then idle the main looper so that posted work and fragment transactions
 * run. Several tests first call signIn, which stores a session in the app's shared repositories;
 * other tests then read that state or depend on it. Results are collected through await, either
 * from view-model state or from what the server recorded.
 */
package account

import accounts.AuthCallback
import accounts.AuthServiceImpl
import android.app.NotificationManager
import android.content.DialogInterface
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.menu.ActionMenuItemView
import app.createaddress.CreateAddressFragment
import eu.fenrifen.core.models.ModelAddress
import listeners.CreateAddressViewListener
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.account.AccountSettingsFragment
import app.account.ContactUsFragment
import app.account.AddressPickerFragment
import app.account.NotificationSettingsViewModel
import app.account2.LoginFragment
import app.account2.LoginViewModel
import app.classifieds.state.NotificationType
import app.core.ModelUpdate
import app.countrypicker.CountryPickerViewModel
import app.countrypicker.EmailChangeState
import app.countrypicker.EmailChangeViewModel
import app.countrypicker.PhoneEntryState
import app.countrypicker.PickerState
import app.forgot.ForgotFragment
import app.info2.InfoFragment
import app.forgot.ForgotViewModel
import app.catalog.SelectionState
import app.config2.SelectableList
import app.forms.SelectableItem
import selection.search.SelectionViewModel
import app.navigation.NavigationHostFragment
import app.optionparameter.presenter.OptionParameterPresenter
import app.parameter.FieldValue
import app.parameters2.ParameterPresenter
import app.root.AppContainer
import com.mbdiffusion.truckscorner.R
import eu.fenrifen.core.models.ModelMainUser
import eu.fenrifen.mbd.backend.models.FormField
import listeners.EditAddressListener
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
import app.navigation.ModalWrapperFragment
import support.SeedServer
import support.allFragments
import support.restoredAfterProcessDeath
import support.awaitStart
import support.await
import ui.helpers.showModal

/**
 * The account part's other jobs against the API server stand-in, through the code the screens
 * run: choosing one of several accounts, the password reminder, the change of
 * email address, the sign-up form, the links of its info and a country's regions, a new address and the town search, the notification settings and the settings screen's version
 * and legal links and its logout.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class AccountFlowsTest {

    /**
     * server is read again from SeedServer.api on each use. The server is started once before the
     * first test and stopped after the last one.
     */
    companion object {
        private val server get() = SeedServer.api

        @BeforeClass
        @JvmStatic
        fun startServer() = SeedServer.start()

        @AfterClass
        @JvmStatic
        fun stopServer() = SeedServer.stop()
    }

    /** The login form's answer for [email] and [password], as LoginFragment receives it. */
    private fun login(email: String, password: String): LoginFragment.LoginState.Success {
        // awaitStart is called before any view model or service is built, in this helper and in
        // every test that builds its own.
        awaitStart()
        val viewModel = LoginViewModel()
        AuthCallback(AppContainer.services().authService(), viewModel).login(email, password)
        // The view model's state is a pair, and the login answer is its second value. The cast
        // makes the caller fail if that answer is anything other than Success.
        return await { viewModel.getState().value?.second } as LoginFragment.LoginState.Success
    }

    private fun authService() = AuthServiceImpl(RuntimeEnvironment.getApplication())

    /** Logs in as the login screen does on success: the one account of the user is taken. */
    private fun signIn(email: String, password: String): ModelMainUser {
        val success = login(email, password)
        // Calls onLoginSuccess with a fresh LoginFragment as the screen, so the session is stored
        // just as after a real login.
        authService().onLoginSuccess(LoginFragment(), success.user, success.token, false)
        return success.user
    }

    /**
     * Reads the session from the app-wide repositories, which signIn and the login screen both
     * write.
     */
    private fun currentSession() = AppContainer.repositories().sessions().currentSession()

    @Test
    fun theChosenOfSeveralAccountsBecomesTheSessionsAccount() {
        // With notifications off, no push token is asked for (Firebase's messaging is not here).
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        // completed records whether the completion passed to the login flow was run.
        val service = authService()
        var completed = false
        val activity = openLogin(service) { completed = true }
        activity.findViewById<EditText>(R.id.etEmail)!!.setText("carla@example.com")
        activity.findViewById<EditText>(R.id.etPassword)!!.setText("carla-pass-3")
        tap(activity, R.id.btnConfirm)
        // Carla manages two accounts: the login screen gives way to the account picker.
        val accounts = await { activity.findViewById<RecyclerView>(R.id.rvMultiAccount)?.takeIf { it.adapter != null } }!!
        assertEquals(2, accounts.adapter!!.itemCount)
        // Measuring and laying out the list creates its view holders; before that,
        // findViewHolderForAdapterPosition returns null.
        accounts.measure(0, 0)
        accounts.layout(0, 0, 1080, 1920)
        // Position 1 is the second of the two accounts, and 604 is the id the seed gives that
        // account.
        accounts.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        tap(activity, R.id.btnConfirm)
        assertEquals(604, currentSession()?.selectedAccount?.id)
        assertTrue(completed)
    }

    private fun askReminder(email: String): ForgotFragment.ForgotState? {
        awaitStart()
        val viewModel = ForgotViewModel()
        OptionParameterPresenter(viewModel).loadOptions(email)
        // Loading states are skipped, so the helper returns the first final answer: success or
        // error.
        return await { viewModel.state.value?.second?.takeIf { it !is ForgotFragment.ForgotState.LoadingState } }
    }

    /** The login screen, as the program shows it when a signed-in user is needed. */
    private fun openLogin(service: AuthServiceImpl, completion: () -> Unit = {}): AppCompatActivity {
        awaitStart()
        // setup takes the activity through create, start and resume, so fragments can be added to
        // it.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setContentView(R.layout.frame)
        // Shows the login screen in the activity's fragment manager; idling runs the pending
        // fragment transaction.
        service.login(activity.supportFragmentManager, activity, null, completion)
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun aPasswordReminderIsSent() {
        val activity = openLogin(authService())
        tap(activity, R.id.tvForgotPasswordLogin)
        activity.findViewById<EditText>(R.id.etEmailForgotPassword)!!.setText("anna@example.com")
        tap(activity, R.id.btnSendRequest)
        // The server records each reminder's email address, and exactly one entry is expected.
        assertEquals(listOf("anna@example.com"), await { server.passwordReminders.toList().takeIf { it.isNotEmpty() } })
    }

    @Test
    fun aReminderForAnUnknownEmailFails() {
        assertTrue(askReminder("nobody@example.com") is ForgotFragment.ForgotState.ErrorState)
    }

    @Test
    fun theEmailAddressIsChanged() {
        awaitStart()
        val viewModel = EmailChangeViewModel.EmailChangeViewModelFactory("bruno@example.com", "2", "601")
            .create(EmailChangeViewModel::class.java)
        viewModel.newEmail = "bruno.martin@example.com"
        viewModel.submitChange()
        assertEquals(EmailChangeState.Success, await { viewModel.state.value?.second?.takeIf { it != EmailChangeState.Loading } })
        // Logging in with the new address and the old password shows the change took effect on the
        // server; login's cast fails the test otherwise.
        login("bruno.martin@example.com", "bruno-pass-2")
    }

    /** The sign-up form's fields as the sign-up screen loads them. */
    private fun signUpForm(): Pair<CountryPickerViewModel, List<FormField>> {
        awaitStart()
        val viewModel = CountryPickerViewModel.Factory().create(CountryPickerViewModel::class.java)
        viewModel.loadCountries()
        // The countries are loaded, then the state that carries the form's fields is picked.
        val state = await { viewModel.states.value?.second } as PickerState.ParametersState
        return viewModel to state.parameters
    }

    /** A filled-in value for each field of the sign-up form. */
    private fun filledIn(field: FormField, email: String): FieldValue = when (field.key) {
        "email" -> FieldValue.EmailValue(email, email)
        "password" -> FieldValue.TextValue("carla-pass-9", null)
        "country_code" -> FieldValue.ObjectValue(field.selectableValues!!.first { it.value == "ES" })
        "activity_domain_id" -> FieldValue.ObjectValue(field.selectableValues!!.first())
        else -> FieldValue.TextValue("Dora", null)
    }

    @Test
    fun aFilledInSignUpFormCreatesTheAccount() {
        val (viewModel, fields) = signUpForm()
        // Only mandatory fields are filled, and the LinkedHashMap keeps them in the form's field
        // order.
        val values = fields.filter { it.mandatory == true }.associateWithTo(LinkedHashMap()) { filledIn(it, "dora@example.com") }
        // The screen shares its form values with the view model, which reads the email from them.
        viewModel.countries = LinkedHashMap(values)
        viewModel.submitContact(values, true)
        // The test waits for the action that says the form is ready to submit, then checks it
        // carries the email typed into the form.
        val ready = await { viewModel.actions.value?.peekContent() as? PhoneEntryState.SubmitReady }
        assertEquals("dora@example.com", ready?.email)
    }

    @Test
    fun aSignUpWithAnEmailInUseGetsTheErrorUnderTheEmailField() {
        val (viewModel, fields) = signUpForm()
        val values = fields.filter { it.mandatory == true }.associateWithTo(LinkedHashMap()) { filledIn(it, "anna@example.com") }
        viewModel.countries = LinkedHashMap(values)
        viewModel.submitContact(values, true)
        val errors = await { viewModel.actions.value?.peekContent() as? PhoneEntryState.ValidationErrors }!!.errors
        // The server's rejection comes back as messages keyed by field, so the error belongs to
        // the email field alone.
        assertEquals(mapOf("email" to "An account already uses this email"), errors)
    }

    @Test
    fun anEmptyRequiredSignUpFieldShowsItsError() {
        val (_, fields) = signUpForm()
        val form = ParameterPresenter()
        // Every mandatory field except last_name gets a value.
        val filledIn = fields.filter { it.mandatory == true && it.key != "last_name" }
        form.setData(fields, filledIn.associateWithTo(LinkedHashMap()) { filledIn(it, "eve@example.com") })
        // A mandatory field left empty makes the form's check return false.
        assertFalse(form.updateSelectionState())
        val lastName = fields.first { it.key == "last_name" }
        // A missing last_name value must resolve to a message shown for that field.
        assertNotNull(FieldValue.resolveMessage(lastName, form.getValues()[lastName]))
    }

    /** The notification settings as the server keeps them, read the way the screen reads them. */
    private fun storedNotifications(): Pair<NotificationSettingsViewModel, ModelUpdate.Notified> {
        val viewModel = NotificationSettingsViewModel.NotificationViewModelFactory().create(NotificationSettingsViewModel::class.java)
        viewModel.loadUserNotifications()
        // New view model on each call, so each call reads the server again rather than cached
        // state.
        return viewModel to await { viewModel.observeState().value?.second as? ModelUpdate.Notified }!!
    }

    @Test
    fun aNotificationTypeIsSwitchedOffFromTheSettings() {
        signIn("anna@example.com", "anna-pass-1")
        val activity = openSettings()
        tap(activity, R.id.layoutNotifications)
        // The messages switch shows the stored setting (on), then is switched off and confirmed.
        val messages = await { activity.findViewById<Switch>(R.id.switchAlertPush)?.takeIf { it.isChecked } }!!
        messages.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Switching the setting off asks for confirmation, and the dialog's positive button
        // confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val (viewModel, stored) = await {
            // Reads the stored settings again and again until the second type shows as off.
            storedNotifications().takeIf { (model, s) -> !model.isNotificationEnabled(NotificationType.SwitchTypeSecond, s.modelNotifications) }
        }!!
        // The first type is still on, so only the switch that was tapped changed on the server.
        assertTrue(viewModel.isNotificationEnabled(NotificationType.SwitchTypeFirst, stored.modelNotifications))
    }

    @Test
    fun anAddressAndAContactArePickedForTheAds() {
        signIn("anna@example.com", "anna-pass-1")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setContentView(R.layout.frame)
        var chosen: Triple<List<Int>, Int, List<Int>>? = null
        // The account screen that opens the picker for some of the user's ads
        val accountScreen = object : EditAddressListener {
            override fun onAddressChosen(classifiedIds: List<Int>, next: Int, accountUserIds: List<Int>) {
                chosen = Triple(classifiedIds, next, accountUserIds)
            }
            override fun dismissAddressFragment() = Unit
        }
        // The picker is opened for ad 11.
        activity.supportFragmentManager.showModal(AddressPickerFragment.newInstance(listOf(11), accountScreen), activity, "EditAddressFragment_TAG")
        shadowOf(Looper.getMainLooper()).idle()
        // Saving stays disabled until an address and a contact are picked.
        assertFalse(activity.findViewById<View>(R.id.btnSaveAddress)!!.isEnabled)
        // Rows: the location title, Anna's address, the contacts title, Anna as contact.
        val rows = activity.findViewById<RecyclerView>(R.id.recyclerView)!!
        rows.measure(0, 0)
        rows.layout(0, 0, 1080, 1920)
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        rows.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        tap(activity, R.id.btnSaveAddress)
        // Expected result: the ad ids passed in, the seed address id 501, and the seed contact id
        // 501.
        assertEquals(Triple(listOf(11), 501, listOf(501)), chosen)
    }

    @Test
    fun aNewAddressIsCreatedWithTheCountryPickedInItsForm() {
        awaitStart()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setContentView(R.layout.frame)
        var created: ModelAddress? = null
        val form = CreateAddressFragment.newInstance()
        form.listener = object : CreateAddressViewListener {
            override fun onAddressCreated(address: ModelAddress) { created = address }
        }
        // Opened as the posting form's address step opens it: a modal holding the form's own host.
        activity.supportFragmentManager.showModal(NavigationHostFragment.create(form), activity, "CreateAddressFragment_TAG")
        shadowOf(Looper.getMainLooper()).idle()
        tap(activity, R.id.layoutSelectable)
        // The country list is pushed on the form's host; choosing a country closes it.
        val countries = views(activity.window.decorView).filterIsInstance<RecyclerView>().first()
        countries.measure(0, 0)
        countries.layout(0, 0, 1080, 1920)
        val spain = views(countries).first { it is TextView && it.text == "Spain" }
        // Walks up from the "Spain" label, itself included, and clicks the first clickable view it
        // meets.
        generateSequence(spain) { it.parent as? View }.first { it.isClickable }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<EditText>(R.id.etAddressValue)!!.setText("Calle Mayor 5")
        activity.findViewById<EditText>(R.id.etCityValue)!!.setText("Sevilla")
        // The toolbar's save item
        views(activity.window.decorView).first { it is ActionMenuItemView }.performClick()
        // The created address must carry the country picked in the list and the town that was
        // typed.
        assertEquals("ES" to "Sevilla", created?.let { it.countryCode to it.city })
    }

    @Test
    fun theTownSearchOfAnAddressListsTheCountrysMatchingTowns() {
        awaitStart()
        // The selection screen as an address's town field opens it: a search in the chosen country.
        val search = SelectionViewModel().apply { searchSource = SelectableList(SelectionState.CountrySelectedState("FR"), true) }
        var towns: List<SelectableItem>? = null
        // The results arrive through the callback, and the test waits until it has been called.
        search.search("35") { towns = it }
        assertEquals(listOf("35000 Rennes", "35200 Rennes"), await { towns }!!.map { it.title })
    }

    @Test
    fun aCountryPickedInTheSignUpFormLoadsItsRegions() {
        val (viewModel, fields) = signUpForm()
        // As the form does when its country area field is given a country (the seed's form names its country country_code).
        viewModel.loadAreas(FieldValue.ObjectValue(fields.first { it.key == "country_code" }.selectableValues!!.first { it.value == "FR" }))
        val loaded = await { viewModel.actions.value?.peekContent() as? PhoneEntryState.RegionsLoaded }!!
        // The regions are expected in the order the server lists them.
        assertEquals(listOf("Bretagne", "Normandie", "Occitanie", "Grand Est"), loaded.regions.map { it.title })
    }

    @Test
    fun aMailLinkInTheSignUpInfoOpensAMailApp() {
        awaitStart()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setContentView(R.layout.frame)
        // Shown as the sign-up form shows it, with its links, so that its text is read as HTML.
        val info = InfoFragment.FACTORY.create("ES", "Write to <a href=\"mailto:dpo@example.com\">our officer</a>.", HashMap())
        activity.supportFragmentManager.showModal(info, activity, "InfoFragmentSignUp_TAG")
        shadowOf(Looper.getMainLooper()).idle()
        val text = info.requireView().findViewById<TextView>(R.id.infoTextView)!!
        (text.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single() }.onClick(text)
        // The shadow records started activities, so the intent can be checked without a mail app
        // installed.
        assertEquals("mailto:dpo@example.com", shadowOf(activity).nextStartedActivity.data.toString())
    }

    @Test
    fun theSignUpInfoRestoredAfterTheProcessWasKilledShowsItsTitleAndTextAgain() {
        awaitStart()
        val before = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        before.get().setContentView(R.layout.frame)
        before.get().supportFragmentManager.showModal(InfoFragment.FACTORY.create("ES", "Write to our officer.", HashMap()), before.get(), "InfoFragmentSignUp_TAG")
        shadowOf(Looper.getMainLooper()).idle()
        val after = restoredAfterProcessDeath(before)
        // Exactly one InfoFragment must exist among the restored activity's fragments, and its
        // recreated view is the one checked.
        val view = allFragments(after.supportFragmentManager).filterIsInstance<InfoFragment>().single().requireView()
        assertEquals("ES", view.findViewById<TextView>(R.id.titleTextView)!!.text.toString())
        assertEquals("Write to our officer.", view.findViewById<TextView>(R.id.infoTextView)!!.text.toString())
    }

    /**
     * Returns the view and all its descendants, depth first with the parent before its children.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Opens the account settings screen inside a navigation host shown as a modal, then idles so
     * the screen is laid out before the caller taps anything.
     */
    private fun openSettings(): AppCompatActivity {
        awaitStart()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setContentView(R.layout.frame)
        activity.supportFragmentManager.showModal(
            NavigationHostFragment.newInstance(AccountSettingsFragment.create(null, false)), activity, "SettingsAccountFragment_TAG"
        )
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * The looper is paused, so the work the click posts runs only once the main looper is idled.
     */
    private fun tap(activity: AppCompatActivity, id: Int) {
        activity.findViewById<View>(id)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theVersionScreenShowsTheAppVersion() {
        val activity = openSettings()
        tap(activity, R.id.layoutVersion)
        // Finds the modal opened under the version screen's tag, then reads its root fragment's
        // view.
        val modal = activity.supportFragmentManager.fragments
            .filterIsInstance<ModalWrapperFragment>().single { it.fragmentName == "VersionFragment_TAG" }
        val version = (modal.fragment as NavigationHostFragment).rootFragment!!.requireView().findViewById<TextView>(R.id.versionTextView)!!
        assertTrue(version.text.toString(), version.text.startsWith("2.7.000-"))
    }

    @Test
    fun theLegalMentionsOpenInTheBrowser() {
        val activity = openSettings()
        tap(activity, R.id.layoutLegalMentions)
        val intent = shadowOf(activity).nextStartedActivity
        // The intent that is started should open the legal page, whose address ends in /legal.
        assertTrue(intent.data.toString(), intent.data.toString().endsWith("/legal"))
    }

    @Test
    fun theContactFormOpensOverTheSettings() {
        val activity = openSettings()
        tap(activity, R.id.layoutContactUs)
        // The contact form is searched among the activity's fragments and must be the only
        // ContactUsFragment there.
        val form = support.allFragments(activity.supportFragmentManager).filterIsInstance<ContactUsFragment>().single()
        assertTrue(form.requireView().isShown)
    }

    @Test
    fun loggingOutFromTheSettingsHidesTheSignedInItems() {
        signIn("anna@example.com", "anna-pass-1")
        val activity = openSettings()
        tap(activity, R.id.tvLogout)
        // Once logged out, the logout item and the notification settings entry are no longer
        // shown.
        assertFalse(activity.findViewById<View>(R.id.tvLogout)!!.isShown)
        assertFalse(activity.findViewById<View>(R.id.layoutNotifications)!!.isShown)
    }
}
