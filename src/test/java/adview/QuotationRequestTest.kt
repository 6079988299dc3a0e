/*
 * Tests the quotation flow at view model level with a paused main looper. A parameter form is
 * filled and submitted, and the validation code it returns creates the carrier view model, whose
 * load, selection count and submit are then checked. await is the shared wait, and
 * awaitStartUpLoad makes each test start only once the app's load is ready. The last test instead
 * loads the form's parameters, changes one selection through the step-one presenter and checks the
 * value the form saves.
 */
package adview

import accounts.AuthCallback
import accounts.AuthServiceImpl
import android.os.Looper
import androidx.lifecycle.LiveData
import app.account2.LoginFragment
import app.account2.LoginViewModel
import app.classifieds.state.CarrierItem
import app.forms.SelectParameter
import app.parameter.FieldValue
import app.parameters2.ParameterPresenter
import app.root.AppContainer
import app.ui.form.SelectableFieldView
import app.shipping.quotationselection.TransporterAction
import app.shipping.quotationselection.TransporterEffect
import app.shipping.quotationselection.TransporterViewModel
import com.mbdiffusion.truckscorner.R
import eu.fenrifen.core.models.parameters.PropertyType
import eu.fenrifen.mbd.MBDApplication
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import session.LoadResult
import shipping.requestquotation.ParameterFormViewModel
import shipping.requestquotation.ParameterState
import shipping.requestquotation.SaveRequest
import shipping.requestquotation.ValidationResult
import support.SeedServer

/**
 * A quotation request for an ad, through the view models its two screens use, against the API
 * server stand-in: the filled form is sent and gives the request's id, the carriers serving the
 * ad's country are listed for that request, and sending the choice without a signed-in user
 * gives the notice that asks to sign in; carriers loaded again keep the selection as it was.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class QuotationRequestTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = SeedServer.start()

        @AfterClass
        @JvmStatic
        fun stopServer() = SeedServer.stop()
    }

    /**
     * Keeps every value the LiveData emits, so a value that came and went between polls still
     * counts. Each pass idles the main looper, returns the newest matching value and sleeps 20 ms,
     * for up to 30 seconds. A matching null is never returned because ?.let skips it. On timeout
     * the error lists every value seen. The observer is never removed.
     */
    private fun <T> await(data: LiveData<T>, until: (T?) -> Boolean): T {
        val seen = ArrayList<T?>()
        data.observeForever { seen += it }
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            seen.lastOrNull { until(it) }?.let { return it }
            Thread.sleep(20)
        }
        error("no matching value: $seen")
    }

    private fun awaitStartUpLoad() {
        val application = RuntimeEnvironment.getApplication() as MBDApplication
        // The result is an event wrapper read through peekContent. The wait ends on the first
        // state that is not loading, whether success or error.
        val result = await(application.adManager!!.getResult()) { it != null && it.peekContent() != LoadResult.SyncStateLoading }
        // On a SyncStateError the failure message carries the error's stack trace, cut to 1500
        // characters. For any other state the message is null.
        assertEquals((result.peekContent() as? LoadResult.SyncStateError)?.error?.stackTraceToString()?.take(1500), LoadResult.SyncStateReady, result.peekContent())
    }

    @Test
    fun sentFormListsTheAdsCarriersAndTheChoiceAsksToSignIn() {
        awaitStartUpLoad()
        // Ad 4 is in France, served by the stand-in's three carriers.
        val form = ParameterFormViewModel.ViewModelFactory(formId = 4).create(ParameterFormViewModel::class.java)
        listOf(
            "name" to "Ann Field", "email" to "ann@example.test", "phone" to "0600000000",
            "from_country" to "FR", "to_country" to "DE", "to_zip_code" to "10115"
        ).forEach { (code, text) ->
            val field = SelectParameter(code, PropertyType.STRING, code, true, null, null, null, null, null)
            form.updateValue(FieldValue.TextValue(text, null), field)
        }
        form.submit(true)
        val sent = await(form.submitResults) { it != null }.peekContent()
        // The submit result must be a ValidationCode. Its code is the request id, which is passed
        // as companyId to the carriers' factory.
        val quotationId = (sent as ValidationResult.ValidationCode).code

        val carriers = TransporterViewModel.Factory(companyId = quotationId).create(TransporterViewModel::class.java)
        carriers.loadItems()
        // navigationEvents emits pairs. The wait is for one whose second part is Loaded, and only
        // Selectable items are compared by id.
        val loaded = await(carriers.navigationEvents) { it?.second is TransporterEffect.Loaded }.second as TransporterEffect.Loaded
        assertEquals(listOf(1, 2, 3), loaded.items.filterIsInstance<CarrierItem.Selectable>().map { it.id })
        // A count of 3 right after loading means all three carriers start out selected.
        assertEquals(3, await(carriers.selectionCount) { it == 3 })

        carriers.submit()
        val answer = await(carriers.actionStates) { it != null }.peekContent()
        assertTrue(answer is TransporterAction.Info)
    }

    @Test
    fun carriersLoadedAgainKeepTheSelectionAndTheRequestGoesToEachOnce() {
        awaitStartUpLoad()
        // Signed in, the answer tells how many carriers the request goes to.
        val login = LoginViewModel()
        AuthCallback(AppContainer.services().authService(), login).login("anna@example.com", "anna-pass-1")
        val success = await(login.getState()) { it?.second != null }.second as LoginFragment.LoginState.Success
        AuthServiceImpl(RuntimeEnvironment.getApplication()).onLoginSuccess(LoginFragment(), success.user, success.token, false)
        val form = ParameterFormViewModel.ViewModelFactory(formId = 4).create(ParameterFormViewModel::class.java)
        listOf(
            "name" to "Ann Field", "email" to "ann@example.test", "phone" to "0600000000",
            "from_country" to "FR", "to_country" to "DE", "to_zip_code" to "10115"
        ).forEach { (code, text) ->
            val field = SelectParameter(code, PropertyType.STRING, code, true, null, null, null, null, null)
            form.updateValue(FieldValue.TextValue(text, null), field)
        }
        form.submit(true)
        val quotationId = ((await(form.submitResults) { it != null }.peekContent()) as ValidationResult.ValidationCode).code

        val carriers = TransporterViewModel.Factory(companyId = quotationId).create(TransporterViewModel::class.java)
        carriers.loadItems()
        await(carriers.navigationEvents) { it?.second is TransporterEffect.Loaded }
        assertEquals(3, await(carriers.selectionCount) { it == 3 })
        // Back on the list from the back stack, the carriers are loaded again.
        carriers.loadItems()
        // Here both parts of the pair must be Loaded, whereas the first wait looked only at the
        // second part.
        await(carriers.navigationEvents) { it?.first is TransporterEffect.Loaded && it?.second is TransporterEffect.Loaded }
        // Read straight from value after the second load. A reload that reset or added carriers
        // would show a count other than 3.
        assertEquals(3, carriers.selectionCount.value)

        carriers.submit()
        val answer = await(carriers.actionStates) { it != null }.peekContent()
        // The message counts three carriers, so the second load did not add the same carriers
        // again.
        assertEquals("Your request goes to 3 carrier(s)", (answer as TransporterAction.Message).text)
    }

    @Test
    fun countryPickedOnStepOneIsTheOneTheFormSends() {
        awaitStartUpLoad()
        val form = ParameterFormViewModel.ViewModelFactory(formId = 5).create(ParameterFormViewModel::class.java)
        // Ad 5 stands in Poland: the form answer selects it as the "From" country.
        form.loadParameters()
        val loaded = await(form.state) { it?.second is ParameterState.Loaded }.second as ParameterState.Loaded
        // Step 1 binds its presenter to the loaded rows and values, then the "From" row's picker answers it.
        val presenter = ParameterPresenter().apply { setData(loaded.parameters, loaded.values) }
        val from = loaded.parameters.first { it.code == "from_country" }
        assertEquals("PL", loaded.values[from]?.toRawString())
        // Its row shows the form answer's title once, not again as its hint in brackets.
        val row = SelectableFieldView(RuntimeEnvironment.getApplication()).apply { key = from; updateUi() }
        assertEquals("From ", row.findViewById<android.widget.TextView>(R.id.infoThirdLabel)?.text.toString())
        presenter.setCurrentParameter(from)
        // Picks the value titled Spain for the From row, which was made current on the line
        // before.
        presenter.onItemSelected(from.selectableValues!!.first { it.title == "Spain" })

        form.saveParameters()
        val sent = await(form.saveState) { it?.second is SaveRequest.Save }.second as SaveRequest.Save
        // The saved values are keyed by parameter, so the From entry is found by its code. PL was
        // loaded and ES is saved, which shows the pick replaced it.
        assertEquals("ES", sent.values.entries.first { it.key.code == "from_country" }.value.toRawString())
    }
}
