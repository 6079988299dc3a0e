package insertion

import accounts.AuthCallback
import accounts.AuthServiceImpl
import ad.view.ClassifiedListener
import android.net.Uri
import app.classifieds.images.ClassifiedPhotosFragment
import app.insertion.options.OptionsListener
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import android.view.ViewGroup
import account.AccountFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.adinsertion.InsertionParentFragment
import app.analytics.ActivityClassifiedOpenEvent
import com.atinternet.tracker.ATInternet
import app.features.FeatureFlag
import app.posting.result.CheckoutFragment
import com.mbdiffusion.truckscorner.R
import eu.fenrifen.mbd.frontend.RootActivity
import androidx.fragment.app.FragmentActivity
import app.account2.LoginFragment
import app.account2.LoginViewModel
import app.ads.editions.InsertionOptionsViewModel
import app.adinsertion.AdAction
import app.adinsertion.AdFormViewModel
import app.adinsertion.AdState
import app.classified.ClassifiedService
import app.classified.draft.AddressSelection
import app.classified.draft.InsertionPresenter
import app.classified.draft.RubricFilter
import app.classified.draft.ScaleMode
import app.di3.ServiceLocator
import app.legal.ServiceHolder
import app.network.ApiError
import app.parameter.FieldValue
import app.payment.insertion.CtaViewModel
import app.posting.result.PublishResultFragment
import app.root.AppContainer
import app.posting.ui.OptionSelection
import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.ModelAddress
import eu.fenrifen.core.models.ModelPropertyValue
import eu.fenrifen.mbd.MBDApplication
import eu.fenrifen.mbd.backend.models.classified.ModelClassified
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.LooperMode
import session.LoadResult
import support.SeedServer
import support.await
import ui.binding.form.LabelRowBinding
import ui.binding.form.ToolbarBinding
import support.allFragments

/**
 * Posting an ad as the ad form runs it (its view model and presenter, with the services the
 * container creates) against the API server stand-in: the rubric step loads the rubric's catalog,
 * the description step fills it and adds a photo, the address step picks an address, and the
 * publish sends the ad, uploads the photo and attaches it to the ad; a pro account's options step
 * prices the chosen options, and the paid ad goes on to its payment, which the billing stand-in
 * leaves unpaid.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class PostAdTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = SeedServer.start()

        @AfterClass
        @JvmStatic
        fun stopServer() = SeedServer.stop()
    }

    /** Runs this application's start-up load to its end, then signs in as the login form does. */
    private fun signIn(email: String, password: String) {
        var loaded: LoadResult? = null
        (RuntimeEnvironment.getApplication() as MBDApplication).adManager!!.getResult().observeForever { loaded = it.peekContent() }
        assertEquals(LoadResult.SyncStateReady, await { loaded?.takeIf { it != LoadResult.SyncStateLoading } })
        val login = LoginViewModel()
        AuthCallback(AppContainer.services().authService(), login).login(email, password)
        val success = await { login.getState().value?.second } as LoginFragment.LoginState.Success
        // What the login screen does on success: the user's one account is taken
        AuthServiceImpl(RuntimeEnvironment.getApplication()).onLoginSuccess(LoginFragment(), success.user, success.token, false)
    }

    /** The form's state once it is [wanted] (or failed). */
    private fun awaitState(form: AdFormViewModel, wanted: (AdState) -> Boolean): AdState? =
        await { form.getState().value?.second?.takeIf { wanted(it) || it is AdState.Failed } }

    private fun AdState?.described() = (this as? AdState.Failed)?.error?.let { "${it::class.simpleName}: ${it.message}" } ?: toString()

    /**
     * The form's view model as its factory builds it and its presenter, gone through the rubric
     * step (which loads the rubric's catalog), the description step (make, model, price and
     * [photo]) and the address step.
     */
    private fun fillForm(
        photo: Uri?,
        form: AdFormViewModel = AdFormViewModel(AppContainer.repositories.sessionRepository, AppContainer.services.tracker),
    ): Pair<AdFormViewModel, InsertionPresenter> {
        val presenter = InsertionPresenter(form)

        val rubric = AppContainer.repositories().rubrics().findRubric(101)!!
        val type = AppContainer.repositories().classifiedTypeRepository().classifiedTypes!!.first { it.code.code == "classified-direct" }
        form.draft = form.draft.withRubric(RubricFilter(rubric, mutableListOf(1, 100, 101), type))
        presenter.loadCatalog(rubric.id)
        // Saving (or, with the form's screen open, Idle once the screen has gone on from it)
        await { form.getState().value?.takeIf { it.first is AdState.Saving || it.second is AdState.Saving || it.second is AdState.Failed } }
            .let { assertTrue(it?.second.described(), it?.first is AdState.Saving || it?.second is AdState.Saving) }

        val description = form.draft.descriptionViewModel
        val catalog = description.items!!.associateBy { it.code }
        val volvo = catalog.getValue("facet_make").values!!.map { it as ModelPropertyValue }.first { it.title == "Volvo" }
        description.itemMap = linkedMapOf(
            catalog.getValue("facet_make") to FieldValue.ObjectValue(volvo),
            catalog.getValue("modele") to FieldValue.TextValue("FH 500", null),
            catalog.getValue("price") to FieldValue.FloatValue(84500f, "84500"),
        )
        if (photo != null) description.images = listOf(Pair(ImageDescriptor.UriDescriptor(photo), ScaleMode.ScaleFactor(0f)))
        form.draft = form.draft.withDescription(description)
        // The picked photo reaches the form through the photos step, as the photo picker hands it on
        photo?.let { ClassifiedPhotosFragment().apply { setListener(object : OptionsListener {
            override fun getController() = presenter
            override fun setMenuEnabled(enabled: Boolean) {}
            override fun setToolbarVisible(visible: Boolean) {}
            override fun onImagesReady() {}
        }) }.onImageSelected(it) }

        val address = ModelAddress(3, "12 Prager Str.", "01069", "Dresden", null, "Germany", "DE", null, null, null, null, null, null, null, null, null, null)
        form.draft = form.draft.withInformation(AddressSelection(address = address))
        return form to presenter
    }

    @Test
    fun anAdGoesThroughTheFormStepsAndIsPublishedWithItsPhoto() {
        signIn("anna@example.com", "anna-pass-1")
        val photo = Uri.fromFile(Files.createTempFile("photo", ".jpg").toFile().apply { writeBytes(byteArrayOf(7, 7, 7)) })
        val (form, presenter) = fillForm(photo)

        presenter.submitDraft()
        val published = awaitState(form) { it is AdState.SessionState }
        assertTrue(published.described(), published is AdState.SessionState)
        assertTrue(form.getConfig()!!.isFree)

        // The ad is online with the values filled and the uploaded photo
        var loaded: ModelClassified? = null
        AppContainer.services().classifiedService().loadAd(form.getConfig()!!.id, object : ClassifiedListener {
            override fun onClassifiedLoaded(classifiedService: ClassifiedService, ad: ModelClassified?, error: Error?) {
                loaded = ad
            }
        })
        val ad = await { loaded }
        assertNotNull(ad)
        assertEquals("Volvo FH 500", ad!!.title)
        assertEquals(84500f, ad.price)
        assertEquals(1, ad.nonNullImages.size)
    }

    @Test
    fun aChosenOptionIsPricedAndThePaidAdWaitsForItsPaymentUnpaid() {
        signIn("bruno@example.com", "bruno-pass-2")
        val (form, presenter) = fillForm(null)

        // After the address step a pro account gets the options priced for its draft
        form.position = 2
        assertTrue(presenter.isRenewalAvailable())
        presenter.fetchOptions()
        awaitState(form) { it is AdState.Done }.let { assertTrue(it.described(), it is AdState.Done) }

        // The options step, with its view model as its factory builds it
        val options = InsertionOptionsViewModel(
            AppContainer.repositories().translation, AppContainer.useCases().insertionOptionsTotal,
            AppContainer.features(), AppContainer.repositories().session,
        )
        options.setOptionsState(form.draft.options)
        val top = form.draft.options.results!!.options!!.first { it.title == "Top of the list" }
        options.updateSelection(top, OptionSelection.OptionItemSelected(top.items!!.first { it.price == 19.0 }))
        assertTrue(options.footer.value.priceLabel, options.footer.value.priceLabel.contains("19"))
        form.draft = form.draft.withOptions(options.optionsState!!)

        // Publishing makes an order: the form goes on to the payment step
        presenter.submitDraft()
        awaitState(form) { it is AdState.Idle }.let { assertTrue(it.described(), it is AdState.Idle) }
        // The action is posted just after the state
        assertTrue(await { form.getActions().value?.peekContent() as? AdAction.LoginRequired } != null)
        val created = form.getConfig()!!
        assertFalse(created.isFree)
        val checkout = CtaViewModel(created, form.draft.informationViewModel.address?.id, AppContainer.repositories().sessionRepository())
            .insertionRequest!!
        assertEquals(listOf("7 days"), checkout.order.items.map { it.label })
        assertEquals(2, listOf(checkout.paymentModes.bankCard, checkout.paymentModes.bankTransfer).count { it != null })

        // The payment step's checkout (ServiceHolder.payment, as InsertionPaymentFragment opens it):
        // the card payment is refused, a bank transfer leaves the order unpaid and the result shows
        // the transfer's details
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val screen = ServiceHolder.payment.createAd("payment", checkout).state
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        val checkoutView = ToolbarBinding.bind(screen.requireView())
        checkoutView.primaryButton.performClick()
        assertEquals("Payment not taken", await { checkoutView.footerView.text?.toString()?.takeIf { it.isNotEmpty() } })
        checkoutView.outlinedButton.performClick()
        val result = await { activity.supportFragmentManager.fragments.firstOrNull { it is PublishResultFragment }?.view }
        assertNotNull(result)
        val details = ToolbarBinding.bind(result!!).actionsContainer
        assertEquals("IBAN", LabelRowBinding.bind(details.getChildAt(0)).labelView.text.toString())
        assertFalse(runBlocking { ServiceLocator.purposeService(checkout.order.orderId.toString()) })
    }

    @Test
    fun withPaymentAfterPostingTheFormShowsThePaidAdsCheckoutAsItsLastStepAndMyAdsListsTheAd() {
        assertTrue(AppContainer.features().isEnabled(FeatureFlag.PayAfterCalvoVia))
        signIn("bruno@example.com", "bruno-pass-2")
        val activity = Robolectric.buildActivity(RootActivity::class.java, Intent(RuntimeEnvironment.getApplication(), RootActivity::class.java)).setup().get()
        fun myAdsTitles(): List<String> = allFragments(activity.supportFragmentManager).filterIsInstance<AccountFragment>()
            .flatMap { f -> views(f.view) }.filter { it.id == R.id.tvTitle && it.isShown }.map { (it as TextView).text.toString() }
        // My ads, loaded before the posting
        await { activity.findViewById<View>(R.id.bottombaritem_myaccount) }!!.performClick()
        await { myAdsTitles().takeIf { it.isNotEmpty() } }
        // The post tab of the launcher activity opens the ad form
        await { activity.findViewById<View>(R.id.bottombaritem_create) }!!.performClick()
        val screen = await { allFragments(activity.supportFragmentManager).filterIsInstance<InsertionParentFragment>().firstOrNull() }!!
        val form = ViewModelProvider(screen)[AdFormViewModel::class.java]
        val (_, presenter) = fillForm(null, form)

        // The options step, one option chosen: the ad is sent, its order is unpaid
        form.position = 2
        presenter.fetchOptions()
        await { form.position.takeIf { it == 3 } }
        val options = InsertionOptionsViewModel(
            AppContainer.repositories().translation, AppContainer.useCases().insertionOptionsTotal,
            AppContainer.features(), AppContainer.repositories().session,
        )
        options.setOptionsState(form.draft.options)
        val top = form.draft.options.results!!.options!!.first { it.title == "Top of the list" }
        options.updateSelection(top, OptionSelection.OptionItemSelected(top.items!!.first { it.price == 19.0 }))
        form.draft = form.draft.withOptions(options.optionsState!!)
        presenter.submitDraft()
        val checkout = await { allFragments(screen.childFragmentManager).filterIsInstance<CheckoutFragment>().firstOrNull()?.view }
        assertEquals(4, form.position)
        assertEquals("Card", ToolbarBinding.bind(checkout!!).primaryButton.text.toString())

        // The card not paid, back on the account tab: My ads lists the ad that waits for its payment
        activity.findViewById<View>(R.id.bottombaritem_myaccount)!!.performClick()
        val list = await { allFragments(activity.supportFragmentManager).filterIsInstance<AccountFragment>().firstOrNull()?.view?.findViewById<RecyclerView>(R.id.myAdsRecyclerView) }!!
        assertNotNull(await { list.scrollBy(0, 200); myAdsTitles().firstOrNull { it == "Volvo FH 500" } })
    }

    private fun views(view: View?): List<View> =
        listOfNotNull(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun anAdInACategoryWithSubcategoriesIsRefusedAndTheFormShowsTheFailure() {
        signIn("anna@example.com", "anna-pass-1")
        val (form, presenter) = fillForm(null)
        val trucks = AppContainer.repositories().rubrics().findRubric(100)!!
        form.draft = form.draft.withRubric(RubricFilter(trucks, mutableListOf(1, 100), form.draft.type))

        presenter.submitDraft()
        val failed = awaitState(form) { false }
        assertEquals(failed.described(), "invalid_rubric", ((failed as AdState.Failed).error as? ApiError.ServerError)?.code)
        assertNull(form.getConfig())
    }

    @Test
    fun thePreviewStepsAnalyticsHitTakesNoCurrencyFromTheAdsDescription() {
        signIn("bruno@example.com", "bruno-pass-2")
        val (form, _) = fillForm(null)
        val description = form.draft.descriptionViewModel
        description.itemMap!![description.items!!.first { it.code == "description" }] = FieldValue.TextValue("Well kept", null)
        form.draft = form.draft.withDescription(description)

        // The preview step's screen, as InsertionParentFragment reports it for a new ad
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        AppContainer.events.tracker.dispatchEvent(ActivityClassifiedOpenEvent(activity, form.draft))
        val hit = ATInternet.getInstance().defaultTracker.builtHits.last()
        assertTrue(hit, hit.contains("p=saisie_annonce%3A%3Aconfirmation"))
        assertFalse(hit, hit.contains("x11="))
    }
}
