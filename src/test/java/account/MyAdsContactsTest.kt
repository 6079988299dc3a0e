/*
 * Signs an account in, loads the first page of its direct sales through the same presenters the
 * own-ads tab uses, then checks that a two-ad selection offers the contacts and options actions,
 * and that choosing contacts emits the selected ad ids. The order matters: sales belong to the
 * signed-in account, and the list needs the ad types loaded before it can pick the Direct type.
 */
package account

import accounts.AuthCallback
import accounts.AuthServiceImpl
import app.account.ClassifiedFilterViewModel
import app.account.ClassifiedViewModel
import app.account2.LoginFragment
import app.account2.LoginViewModel
import app.classifieds.state.FilterAction
import app.classifieds.ui.ClassifiedEditorListener
import app.core.ClassifiedActionsPresenter
import app.core.ScreenState
import app.core.SearchPresenter
import app.core.SearchState
import app.core.TypesState
import app.root.AppContainer
import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.mbd.backend.models.MyAdType
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassified
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.LooperMode
import support.SeedServer
import support.awaitStart
import support.await

/**
 * The own ads' "contacts" action: several ads selected (or all of them) offer the actions the list's
 * results name for a multiple selection, and "contacts" opens the address and contact picker for them.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class MyAdsContactsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = SeedServer.start()

        @AfterClass
        @JvmStatic
        fun stopServer() = SeedServer.stop()
    }

    private fun signIn(email: String, password: String) {
        awaitStart()
        val login = LoginViewModel()
        AuthCallback(AppContainer.services().authService(), login).login(email, password)
        val success = await { login.getState().value?.second } as LoginFragment.LoginState.Success
        AuthServiceImpl(RuntimeEnvironment.getApplication()).onLoginSuccess(LoginFragment(), success.user, success.token, false)
    }

    /**
     * The delete confirmation does nothing, because no test here deletes.
     */
    private fun logic(view: ClassifiedViewModel) = ClassifiedActionsPresenter(view, object : ClassifiedEditorListener {
        override fun confirmDeleteClassified(classifiedId: Int) = Unit
    })

    /** The first page of the account's sales as the tab's list loads it. */
    private fun sales(): SearchState.ResultsState {
        val view = ClassifiedViewModel()
        // onLoadStarted requests the ad types; the poll skips Loading, so the cast to Loaded sees
        // only the final state.
        logic(view).onLoadStarted()
        val types = (await { view.states.value?.second?.takeIf { it !is TypesState.Loading } } as TypesState.Loaded).types
        val list = ClassifiedFilterViewModel().apply { classifiedType = types.first { it.typeCode == MyAdType.Direct } }
        // Searches with Direct's code and an empty query; the await skips ResetSearchState, which
        // can appear before the results.
        SearchPresenter(list).search(MyAdType.Direct.code, ModelSearchQuery(null, null), true)
        return await { list.state.value?.second?.takeIf { it !is SearchState.ResetSearchState } } as SearchState.ResultsState
    }

    @Test
    fun severalSelectedAdsOfferTheContactsActionWhichPicksTheirAddress() {
        signIn("bruno@example.com", "bruno-pass-2")
        val results = sales()
        // The first two ads form the multiple selection, so the account needs at least two sales.
        val chosen = results.classifieds.take(2)
        val view = ClassifiedViewModel()
        // The allowed actions come from the results' stickyMultiSelect, with an empty list when it
        // is absent.
        val options = logic(view).getStickyBarOptions(chosen, results.results.stickyMultiSelect ?: emptyList())
        assertEquals(listOf(FilterAction.ContactsAction, FilterAction.OptionsAction), options)
        logic(view).onStickyOptionSelected(FilterAction.ContactsAction, chosen, null, null, null)
        val state = await { view.actions.value?.peekContent() } as ScreenState.ClassifiedIdsState
        // The emitted ids must match the selection in the same order.
        assertEquals(chosen.map { it.id }, state.classifiedIds)
    }
}
