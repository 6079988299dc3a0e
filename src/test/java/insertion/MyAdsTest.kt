package insertion

import accounts.AuthCallback
import accounts.AuthServiceImpl
import ad.view.ClassifiedListener
import app.account.AccountAdsFragment
import app.account.listing.ClassifiedAdapter
import app.account.ClassifiedFilterViewModel
import app.account.ClassifiedViewModel
import app.account2.LoginFragment
import app.account2.LoginViewModel
import app.adinsertion.AdFormViewModel
import app.adinsertion.AdState
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.classified.ClassifiedService
import app.classified.draft.ClassifiedDraftFactory.ExistingClassifiedDefaultState
import app.classified.draft.ClassifiedDraftFactory.ExistingClassifiedState
import app.classified.draft.InsertionPresenter
import app.classifieds.state.FilterAction
import app.classifieds.ui.ClassifiedEditorListener
import app.core.ClassifiedActionsPresenter
import app.core.ScreenState
import app.core.SearchPresenter
import app.core.SearchState
import app.core.TypesState
import app.parameter.FieldValue
import app.root.AppContainer
import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.mbd.MBDApplication
import eu.fenrifen.mbd.backend.models.MyAdType
import eu.fenrifen.mbd.backend.models.classified.ModelClassified
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassified
import com.mbdiffusion.truckscorner.R
import eu.fenrifen.mbd.frontend.RootActivity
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
import org.robolectric.annotation.LooperMode
import session.LoadResult
import support.SeedServer
import support.allFragments
import support.await
import support.awaitStart
import support.waitUntil

/**
 * The user's own ads as the account tab's list and its action bar run them (their presenters and
 * view models, with the services the container creates) against the API server stand-in: the list
 * with each ad's status (on the account tab, headed by its type, its renew button shown), taking an
 * ad offline and back online, editing an ad in the ad form, opening it there on its options' price
 * list and deleting one after its confirmation.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class MyAdsTest {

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
        AuthServiceImpl(RuntimeEnvironment.getApplication()).onLoginSuccess(LoginFragment(), success.user, success.token, false)
    }

    /** The account tab's logic (as AccountFragment makes it) over its view model; a deletion is confirmed as its dialog's accept does. */
    private fun accountLogic(view: ClassifiedViewModel): ClassifiedActionsPresenter {
        lateinit var logic: ClassifiedActionsPresenter
        logic = ClassifiedActionsPresenter(view, object : ClassifiedEditorListener {
            override fun confirmDeleteClassified(classifiedId: Int) = logic.deleteClassified(classifiedId)
        })
        return logic
    }

    /** The account's ad types as the tab loads them, then the first page of its sales as their list loads it. */
    private fun listSales(): List<ModelMyClassified> {
        val view = ClassifiedViewModel()
        accountLogic(view).onLoadStarted()
        val types = await { view.states.value?.second?.takeIf { it !is TypesState.Loading } }.let { (it as? TypesState.Loaded)?.types ?: throw AssertionError("types: $it") }
        val list = ClassifiedFilterViewModel().apply { classifiedType = types.first { it.typeCode == MyAdType.Direct } }
        SearchPresenter(list).search(MyAdType.Direct.code, ModelSearchQuery(null, null), true)
        val state = await { list.state.value?.second?.takeIf { it !is SearchState.ResetSearchState } }
        return (state as? SearchState.ResultsState)?.classifieds ?: throw AssertionError("no results: $state")
    }

    /** Signed out, the list's requests are refused: the list ends in its error rather than waiting on. */
    @Test
    fun theOwnAdsListEndsInItsErrorWhenItsRequestsFail() {
        awaitStart()
        val list = ClassifiedFilterViewModel()

        SearchPresenter(list).search(MyAdType.Direct.code, ModelSearchQuery(null, null), true)

        val state = await { list.state.value?.second?.takeIf { it !is SearchState.ResetSearchState } }
        assertTrue("$state", state is SearchState.ErrorState)
    }

    private fun act(option: FilterAction, ad: ModelMyClassified): ScreenState? {
        val view = ClassifiedViewModel()
        accountLogic(view).onStickyOptionSelected(option, listOf(ad), null, null, null)
        return await { view.actions.value?.peekContent()?.takeIf { it !is ScreenState.MessageState } }
    }

    @Test
    fun theOwnAdsListShowsEachAdWithItsStatusAndActions() {
        signIn("bruno@example.com", "bruno-pass-2")
        val ads = listSales()
        // Bruno's sales (one of them may be gone with the deletion test)
        val ids = ads.mapNotNull { it.id }
        assertTrue("$ids", listOf(4, 12, 16, 20, 24, 28, 32).all { it in ids } && ids.all { it % 4 == 0 })
        assertTrue(ads.all { it.status?.label == "Online" })
        val logic = accountLogic(ClassifiedViewModel())
        assertEquals(listOf(FilterAction.EditAction, FilterAction.DeleteAction, FilterAction.OfflineAction, FilterAction.OptionsAction),
            logic.getStickyBarOptions(listOf(ads[0]), emptyList()))
    }

    @Test
    fun theAccountTabsListOnceLoadedIsHeadedByItsTypeAndOffersTheRenewal() {
        signIn("bruno@example.com", "bruno-pass-2")
        val activity = Robolectric.buildActivity(RootActivity::class.java, Intent(RuntimeEnvironment.getApplication(), RootActivity::class.java)).setup().get()
        activity.findViewById<View>(R.id.bottombaritem_myaccount)!!.performClick()
        waitUntil("the own ads listed") { (activity.findViewById<RecyclerView>(R.id.myAdsRecyclerView)?.childCount ?: 0) > 0 }
        assertEquals("For sale", activity.findViewById<TextView>(R.id.tvAdsNumber)!!.text.toString())
        // The shown page's ads can be renewed; the other types' pages, loaded beside it, leave its button alone.
        waitUntil("every created page loaded") {
            allFragments(activity.supportFragmentManager).filterIsInstance<AccountAdsFragment>().let { pages ->
                pages.size > 1 && pages.all { it.hasLoadedResults() || it.view?.findViewById<View>(R.id.clEmptyResults)?.visibility == View.VISIBLE }
            }
        }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btnRenew)!!.visibility)
    }

    @Test
    fun theLastAdStaysAnAdRowWhileTheNextPagesFooterShows() {
        signIn("bruno@example.com", "bruno-pass-2")
        val activity = Robolectric.buildActivity(RootActivity::class.java, Intent(RuntimeEnvironment.getApplication(), RootActivity::class.java)).setup().get()
        activity.findViewById<View>(R.id.bottombaritem_myaccount)!!.performClick()
        waitUntil("the own ads listed") { (activity.findViewById<RecyclerView>(R.id.myAdsRecyclerView)?.childCount ?: 0) > 0 }
        val list = activity.findViewById<RecyclerView>(R.id.myAdsRecyclerView)!!
        val adapter = list.adapter as ClassifiedAdapter
        val ads = adapter.classifieds.size

        // The seed has too few ads for a second page, so the footer is shown as AccountAdsFragment
        // shows it once the next page is asked for; the list is then scrolled to its end
        adapter.notifyItemInserted(ads)
        adapter.loadingFooter = true
        list.scrollToPosition(adapter.itemCount - 1)
        waitUntil("the list's end laid out") { list.findViewHolderForAdapterPosition(adapter.itemCount - 1) != null }

        val lastAd = list.findViewHolderForAdapterPosition(ads - 1)!!.itemView
        assertEquals(adapter.classifieds.last().title, lastAd.findViewById<TextView>(R.id.tvTitle)?.text?.toString())
        assertNotNull(list.findViewHolderForAdapterPosition(ads)!!.itemView.findViewById<View>(R.id.bottomLoadingIndicator))
        assertEquals(ads + 1, adapter.itemCount)
    }

    @Test
    fun anAdTakenOfflineShowsOfflineAndCanBeResumed() {
        signIn("anna@example.com", "anna-pass-1")
        val ad = listSales().single()
        assertEquals(ScreenState.ResetState, act(FilterAction.OfflineAction, ad))
        val paused = listSales().single()
        assertEquals("Offline", paused.status?.label)

        assertEquals(ScreenState.IdleState, act(FilterAction.OnlineAction, paused))
        assertEquals("Online", listSales().single().status?.label)
    }

    @Test
    fun anOwnAdIsEditedInTheAdForm() {
        signIn("anna@example.com", "anna-pass-1")
        val edit = act(FilterAction.EditAction, listSales().single()) as ScreenState.EditAdState

        // The ad form opened on the ad (as InsertionParentFragment starts it) holds its values
        val form = AdFormViewModel(AppContainer.repositories.sessionRepository, AppContainer.services.tracker)
        form.formMode = ExistingClassifiedState(edit.ad, null, null)
        form.draft = form.formMode.toDraft()
        val presenter = InsertionPresenter(form)
        assertNotNull(form.draft.informationViewModel.address)
        presenter.loadCatalog(edit.ad.rubricId)
        await { form.getState().value?.second?.takeIf { it is AdState.Saving || it is AdState.Failed } }.let { assertTrue("$it", it is AdState.Saving) }
        val description = form.draft.descriptionViewModel
        val price = description.itemMap!!.keys.first { it.code == "price" }
        assertEquals(17500f, (description.itemMap!![price] as FieldValue.FloatValue).floatValue)

        // A new price is sent as the ad's edit
        description.itemMap!![price] = FieldValue.FloatValue(16000f, "16000")
        form.draft = form.draft.withDescription(description)
        presenter.submitDraft()
        val done = await { form.getState().value?.second?.takeIf { it is AdState.SessionState || it is AdState.Failed } }
        assertTrue("$done", done is AdState.SessionState)

        var loaded: ModelClassified? = null
        AppContainer.services().classifiedService().loadAd(edit.ad.id, object : ClassifiedListener {
            override fun onClassifiedLoaded(classifiedService: ClassifiedService, ad: ModelClassified?, error: Error?) {
                loaded = ad
            }
        })
        val ad = await { loaded }!!
        assertEquals(16000f, ad.price)
        assertEquals(1, ad.nonNullImages.size)
    }

    @Test
    fun anOwnAdsOptionsActionOpensTheAdFormOnTheOptionsPriceList() {
        signIn("bruno@example.com", "bruno-pass-2")
        val edit = act(FilterAction.OptionsAction, listSales().first { it.id == 12 }) as ScreenState.EditAdState
        assertTrue(edit.featured)

        // The ad form as the account opens it for options (InsertionParentFragment starts it): on the options
        // step, with the ad's catalog loaded and then the options priced for it
        val form = AdFormViewModel(AppContainer.repositories.sessionRepository, AppContainer.services.tracker)
        form.formMode = ExistingClassifiedDefaultState(edit.ad)
        form.draft = form.formMode.toDraft()
        val presenter = InsertionPresenter(form)
        assertEquals(3, presenter.getSelectedCount())
        presenter.retryCatalog()
        await { form.getState().value?.second?.takeIf { it is AdState.Saving || it is AdState.Failed } }.let { assertTrue("$it", it is AdState.Saving) }
        assertTrue(presenter.isInLoadingState())
        form.position = 2
        presenter.fetchOptions()
        await { form.getState().value?.second?.takeIf { it is AdState.Done || it is AdState.Failed } }.let { assertTrue("$it", it is AdState.Done) }
        assertEquals(listOf("Top of the list", "Urgent banner"), form.draft.options.results!!.options!!.map { it.title })
    }

    @Test
    fun aConfirmedDeletionRemovesTheAdFromTheList() {
        signIn("bruno@example.com", "bruno-pass-2")
        val ad = listSales().first { it.id == 8 }
        assertEquals(ScreenState.DismissedState, act(FilterAction.DeleteAction, ad))
        assertTrue(listSales().none { it.id == 8 })
    }
}
