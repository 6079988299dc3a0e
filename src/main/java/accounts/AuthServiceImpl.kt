/*
 * Runs the login modal flow and stores the session that results. login shows a LoginFragment
 * unless a session already exists, and keeps the completion lambda. onLoginSuccess sends users
 * with several account users to a MultiAccountFragment, whose choice comes back through
 * onUserLoaded. Single-account users go straight to finishLogin. finishLogin saves the session and
 * user, notifies the instance callback and the shared companion callback, runs and clears the
 * completion, then posts Login. The companion's clearSession removes the stored login state again.
 */
package accounts

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.account2.LoginFragment
import app.account2.MultiAccountFragment
import app.countrypicker.SignUpFragment
import app.core.SettingsViewModel
import app.forgot.ForgotFragment
import app.notifications2.NotificationCenter
import app.notifications2.NotificationName
import com.mbdiffusion.truckscorner.R
import app.presenter.ForgotPasswordListener
import eu.fenrifen.core.models.ModelMainUser
import eu.fenrifen.core.models.ModelSession
import app.root.AppContainer
import pong.push.PushChannelHelper
import ui.helpers.findFragmentByTag
import ui.helpers.showModal
import app.storage.Keychain as KeychainStore
import app.storage.SharedPreferencesKeychain
import app.ui6.AccountCallback
import app.ui6.AccountListener
import java.lang.ref.WeakReference

class AuthServiceImpl(context: Context) : AccountListener, ForgotPasswordListener, AccountCallback {

    /**
     * Backed by the private "keychain" SharedPreferences file opened in init. finishLogin writes
     * the selected account id into it.
     */
    private val keychainStore: KeychainStore
    /**
     * Held weakly. Each use goes through get(), so a collected callback is skipped rather than
     * called.
     */
    private var callbackRef: WeakReference<AccountControllerCallback>? = null
    /**
     * Set only by login when no session exists. finishLogin runs it and then nulls it, and
     * showDialog nulls it too, so it runs at most once for each login call.
     */
    private var completion: (() -> Unit)? = null

    companion object {
        /**
         * One callback shared by all instances. finishLogin and showDialog notify it alongside
         * callbackRef, and clearSession notifies it on logout.
         */
        private var sharedInstance: WeakReference<AccountControllerCallback>? = null

        fun getSharedInstance(): WeakReference<AccountControllerCallback>?{
            return sharedInstance
        }

        fun setSharedInstance(value: WeakReference<AccountControllerCallback>?) {
            sharedInstance = value
        }

        /**
         * Clears the saved session, the token store, the key store and the token cache before
         * onSessionEnded is called. The account store is cleared after it, then Logout is posted
         * and push is unregistered.
         */
        fun clearSession() {
            AppContainer.repositories().sessions().save(null)
            AppContainer.services().tokenStore().clear()
            AppContainer.storage().keyStore().clear()
            AppContainer.storage().tokenCache().set(null)
            sharedInstance?.get()?.onSessionEnded()
            AppContainer.storage().accountStore().clear()
            NotificationCenter.getDefault().post(NotificationName.Logout, null)

            AppContainer.storage().pushRegistry().unregister()
        }
    }

    init {
        val sharedPref = context.getSharedPreferences("keychain", Context.MODE_PRIVATE)
        keychainStore = SharedPreferencesKeychain(sharedPref)
    }

    private fun isLoggedIn(): Boolean {
        return AppContainer.repositories().sessions().isLoggedIn()
    }

    fun createLoginFragment(email: String? = null): LoginFragment {
        return LoginFragment.newInstance(this, false, email)
    }

    private fun createMultiAccountFragment(user: ModelMainUser, token: String): Fragment {
        return MultiAccountFragment.newInstance(user, token, this)
    }

    private fun createForgotPasswordFragment(): Fragment {
        return ForgotFragment.newInstance(this)
    }

    private fun createSignUpFragment(): Fragment {
        return SignUpFragment.newInstance()
    }

    override fun onRemove(controller: LoginFragment) {}

    /**
     * Reports the login as dismissed to both callbacks and drops the pending completion, so a
     * later finishLogin will not run it.
     */
    override fun showDialog(fragmentManager: FragmentManager, controller: LoginFragment) {
        callbackRef?.get()?.onDismissed()
        sharedInstance?.get()?.onDismissed()
        completion = null
    }

    /**
     * Adds the forgot-password screen to the modal container with addToBackStack, so onClosed and
     * onReady can remove it with popBackStackImmediate. Nothing happens when the activity is not
     * an AppCompatActivity.
     */
    override fun onSelect(controller: LoginFragment) {
        (controller.activity as? AppCompatActivity)?.let { activity ->
            val forgotPasswordFragment = createForgotPasswordFragment()
            activity.supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(R.anim.abc_slide_in_bottom, 0)
                .add(R.id.general_container_modal, forgotPasswordFragment, "ForgotPasswordFragment_TAG")
                .addToBackStack(null)
                .commit()
        }
    }

    override fun startFlow(activity: Activity) {
        (activity as? AppCompatActivity)?.let { activity ->
            activity.supportFragmentManager?.let {
                showModal(
                    it,
                    createSignUpFragment(),
                    activity,
                    "SignUpFragment_TAG"
                )
            }
        }
    }

    override fun onLoginSuccess(controller: LoginFragment, user: ModelMainUser, token: String, firstLogin: Boolean) {
        // With more than one account user, the login fragment is replaced by MultiAccountFragment
        // so that one account can be picked. With exactly one, its id is used directly.
        if (user.accountUsers.size > 1) {
            val multiAccountFragment = createMultiAccountFragment(user, token)
            controller.requireFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.abc_slide_in_bottom, 0)
                .replace(
                    R.id.general_container_modal,
                    multiAccountFragment,
                    "MultiAccountFragment_TAG"
                )
                .commit()
        } else {
            // An empty accountUsers list throws IllegalStateException here, because error() always
            // throws.
            val acc = user.accountUsers.firstOrNull() ?: error("Failed to find first user")
            finishLogin(user, token, acc.id, firstLogin)
        }
    }

    override fun onUserLoaded(controller: MultiAccountFragment, id: Int, firstLogin: Boolean, user: ModelMainUser?, token: String?) {
        // A null user or token is ignored. finishLogin is not called and completion stays pending.
        if (user != null && token != null) {
            finishLogin(user, token, id, firstLogin)
        }
    }

    fun finishLogin(mainUser: ModelMainUser, token: String, id: Int, firstLogin: Boolean) {
        keychainStore.put(id.toString(), "AuthServiceImpl_selectedAccountKey")
        // The session holds the chosen account id. Its selectedAccount is read below for currency
        // and activity domain.
        val session = ModelSession(id, mainUser, token, null)
        AppContainer.repositories().sessions().save(session)

        AppContainer.services().userStore().save(mainUser)

        val currency = session.selectedAccount?.account?.currency
        SettingsViewModel().apply {
            if (currency != null) {
                saveCurrency(currency)
            }

            // Everything in this block needs a selected account. If the session resolves none, the
            // account store save and push registration are skipped.
            session.selectedAccount?.account?.let { account ->
                account.currency?.let { saveCurrency(it) }

                AppContainer.storage().accountStore().save(session.mainUser, account.activityDomainID)

                // Push registration happens only on first login. It reads the user id back from
                // the session just saved, fetches a push token asynchronously, and registers only
                // a non-null token.
                if (firstLogin) {
                    AppContainer.repositories().sessions().currentSession()?.mainUser?.userID?.toString()?.let { user ->
                        PushChannelHelper.fetchToken { token ->
                            if (token != null) {
                                AppContainer.storage().pushRegistry().register(user, token)
                            }
                        }
                    }
                }
            }
        }

        // Both callbacks are told the controller is ready before completion runs. Completion is
        // then nulled, so a repeated finishLogin does not run it again. Login is broadcast last.
        callbackRef?.get()?.onAccountControllerReady(this)
        sharedInstance?.get()?.onAccountControllerReady(this)
        completion?.invoke()
        completion = null

        NotificationCenter.getDefault().post(NotificationName.Login, null)
    }

    override fun onClosed(controller: ForgotFragment) {
        controller.fragmentManager?.popBackStackImmediate()
    }

    override fun onReady(controller: ForgotFragment) {
        controller.fragmentManager?.popBackStackImmediate()
    }

    override fun onError(controller: ForgotFragment, error: Error) {
    }

    /**
     * If a session already exists, completion runs at once and no modal appears. Otherwise it
     * waits for finishLogin, or is discarded by showDialog.
     */
    fun login(fragmentManager: FragmentManager, activity: Activity, email: String? = null, completion: () -> Unit) {
        if (isLoggedIn()) {
            completion()
            return
        }

        this.completion = completion

        showModal(
            fragmentManager,
            createLoginFragment(email),
            activity,
            "LoginFragment_TAG"
        )
    }

    /**
     * Rebinds this object to login and multi-account fragments found by tag, and resumes a found
     * sign-up fragment. The tags must match those passed to showModal and replace in this class.
     */
    fun restoreCallbacks(fragmentManager: FragmentManager) {
        val loginFragment = findFragmentByTag(fragmentManager, "LoginFragment_TAG") as? LoginFragment
        loginFragment?.setListener(this)

        val multiAccountFragment = findFragmentByTag(fragmentManager, "MultiAccountFragment_TAG") as? MultiAccountFragment
        multiAccountFragment?.setListener(this)

        val signUpFragment = findFragmentByTag(fragmentManager, "SignUpFragment_TAG") as? SignUpFragment
        signUpFragment?.onRootResumed()
    }

    fun setCallback(callback: WeakReference<AccountControllerCallback>?) {
        this.callbackRef = callback
    }
}
