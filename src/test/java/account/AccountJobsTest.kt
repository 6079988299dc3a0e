/*
 * Runs account flows against SeedServer through the production objects: login via AuthCallback
 * into LoginViewModel, activation links parsed and applied by ActivationViewModel (directly and
 * through RootActivity), currency choice in SettingsViewModel, AddressBuilder output, and
 * ContactUsPresenter sending a message. Each test drives an object, then polls its LiveData with
 * await until a value appears, because the looper is paused and answers arrive later. The server
 * runs once per class, and every test first waits for the app's start-up load.
 */
package account

import accounts.AuthCallback
import activation.ActivationState
import activation.ActivationViewModel
import address.AddressBuilder
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.mbdiffusion.truckscorner.R
import app.account.CountryViewModel
import app.account2.LoginFragment
import app.account2.LoginViewModel
import app.core.ContactUsPresenter
import app.core.ContactUsState
import app.core.SettingsViewModel
import app.codes.FieldCode
import app.repository.Category
import eu.fenrifen.mbd.frontend.RootActivity
import app.root.AppContainer
import eu.fenrifen.core.models.ModelCountry
import eu.fenrifen.core.models.ModelCurrency
import eu.fenrifen.mbd.backend.models.ModelServiceMessage
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.LooperMode
import support.SeedServer
import support.awaitStart
import support.await

/**
 * The account part's jobs against the API server stand-in, through the code the screens run:
 * the login form's logic, the activation link RootActivity hands over, the settings' currency
 * choice, the address form's builder and the contact-us form's presenter.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class AccountJobsTest {

    /**
     * One server serves every test in the class, so all tests see the same data.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = SeedServer.start()

        @AfterClass
        @JvmStatic
        fun stopServer() = SeedServer.stop()
    }

    /**
     * Waits for the start-up load, so the AppContainer services and repositories are ready before
     * any test uses them.
     */
    @Before
    fun startUpLoaded() = awaitStart()

    /**
     * Builds a fresh LoginViewModel per attempt so no state carries over; AuthCallback reports the
     * service's answer into it, and the result is the second half of the state pair once await
     * sees it set.
     */
    private fun login(email: String, password: String): LoginFragment.LoginState? {
        val viewModel = LoginViewModel()
        AuthCallback(AppContainer.services().authService(), viewModel).login(email, password)
        return await { viewModel.getState().value?.second }
    }

    @Test
    fun logsInWithEmailAndPassword() {
        val state = login("anna@example.com", "anna-pass-1")
        assertTrue(state is LoginFragment.LoginState.Success)
        assertEquals("anna@example.com", (state as LoginFragment.LoginState.Success).user.email)
    }

    @Test
    fun aWrongPasswordFails() {
        // A rejected password must surface as Failure, not as a missing state.
        assertTrue(login("anna@example.com", "wrong") is LoginFragment.LoginState.Failure)
    }

    /**
     * Builds the view model through its own factory, with no owner, as a plain instance.
     */
    private fun activationViewModel() =
        ActivationViewModel.ActivationViewModelFactory().create(ActivationViewModel::class.java)

    @Test
    fun activatesTheAccountOfTheLink() {
        val viewModel = activationViewModel()
        // parseDeepLink gives link data only when the parameters come in this order, and the
        // non-null assertion fails the test otherwise; getUid and getActivationUid then extract 2
        // and "a1b2".
        val link = viewModel.parseDeepLink(
            Intent(Intent.ACTION_VIEW, Uri.parse("https://www.truckscorner.com/activation?uid=2&activationUid=a1b2"))
        )!!
        viewModel.activate(viewModel.getUid(link)!!, viewModel.getActivationUid(link)!!)
        // peekContent reads the event without consuming it.
        assertTrue(await { viewModel.state.value?.peekContent() } is ActivationState.Success)
    }

    @Test
    fun theActivationLinkOpenedInTheAppActivatesItsAccount() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.truckscorner.com/activation?uid=2&activationUid=a1b2"))
            .setClass(RuntimeEnvironment.getApplication(), RootActivity::class.java)
        // setup takes the activity through create, start and resume, with the link as its starting
        // intent.
        val activity = Robolectric.buildActivity(RootActivity::class.java, link).setup().get()
        // RootActivity hands the link to ActivationViewModel; its success message shows over the home screen.
        val title = await { activity.findViewById<TextView>(R.id.subtitle)?.text?.toString() }
        // The expected text is looked up through the translations repository, so the check follows
        // the translation data rather than fixed text.
        assertEquals(AppContainer.repositories().translations().translate(FieldCode.Code4707.key, Category.Default), title)
    }

    @Test
    fun aLinkWithItsParametersSwappedIsNoActivationLink() {
        // These are the same parameters as the valid link in reverse order, and the parser must
        // reject them.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.truckscorner.com/activation?activationUid=a1b2&uid=2"))
        assertNull(activationViewModel().parseDeepLink(intent))
    }

    @Test
    fun anUnknownAccountFailsToActivate() {
        val viewModel = activationViewModel()
        // The activation code matches the valid link, so the failure comes from the account id
        // alone.
        viewModel.activate(999, "a1b2")
        assertTrue(await { viewModel.state.value?.peekContent() } is ActivationState.Failure)
    }

    @Test
    fun theChosenCurrencyBecomesTheAppsCurrency() {
        val settings = SettingsViewModel()
        // Picks any currency whose code differs from the current one, so the save is an observable
        // change; first throws if only one currency exists.
        val other = settings.getCurrencies().first { it.code != (settings.getCurrentCurrency() as ModelCurrency).code }
        settings.saveCurrency(other)
        // Reads the value back through the same SettingsViewModel, so saveCurrency must take
        // effect immediately.
        assertEquals(other.code, (settings.getCurrentCurrency() as ModelCurrency).code)
    }

    @Test
    fun theNewAddressKeepsItsSecondLineAndCountry() {
        // The country model is split into countryCode and country, and a newly built address has
        // no id yet.
        val address = AddressBuilder().buildAddress(ModelCountry("FR", "France"), "12 rue des Lilas", "Bat. B", "69001", "Lyon")
        assertEquals("12 rue des Lilas", address.street)
        assertEquals("Bat. B", address.street2)
        assertEquals("FR", address.countryCode)
        assertEquals("France", address.country)
        assertNull(address.id)
    }

    /**
     * CountryViewModel acts as the presenter's view; only the message content varies between the
     * tests.
     */
    private fun sendContactForm(content: String): ContactUsState? {
        val view = CountryViewModel()
        ContactUsPresenter(view).sendMessage(
            ModelServiceMessage(1, "Question", content, "Anna Martin", "anna@example.com", "0102030405", 1, "FR")
        )
        return await { view.state.value?.second }
    }

    @Test
    fun theContactFormIsSent() {
        assertEquals(ContactUsState.Success, sendContactForm("Hello, how do I renew an ad?"))
    }

    @Test
    fun aContactFormWithoutMessageFails() {
        // An empty body goes down the same path and must end in Failure rather than Success.
        val state = sendContactForm("")
        assertNotEquals(ContactUsState.Success, state)
        assertTrue(state is ContactUsState.Failure)
    }
}
