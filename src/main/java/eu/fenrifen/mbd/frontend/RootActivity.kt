/*
 * Hosts the main tab fragment and routes launch and notification intents into the app's
 * navigation. onCreate sends users who are not logged in, or who need a sync, to SyncActivity.
 * Otherwise it observes notification results, activation events and ad-manager results, then
 * installs MainFragment on a fresh start or finds it by tag after recreation. Each intent is
 * parsed either as a notification payload, which is consumed, or as an activation link handed to
 * the view model. Both paths clear the tab fragments and show a loading fragment that blocks back
 * presses until a result, an account event or the failure dialog removes it.
 */
package eu.fenrifen.mbd.frontend

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import activation.ActivationState
import activation.ActivationViewModel
import app.codes.FieldCode
import app.navigation.SplitFragment
import app.notifications.NotificationHandler
import app.notifications.NotificationState
import app.storage.FileStorage
import app.ui2.AppRatingDialog
import com.mbdiffusion.truckscorner.R
import app.config.Environment
import app.root.AppContainer
import eu.fenrifen.mbd.MBDApplication
import eu.fenrifen.mbd.frontend.controllers.sync.SyncActivity
import home.MainFragment
import session.LoadResult
import notification.alert.NotificationPayload
import pong.push.PushChannelHelper
import app.alerts4.AlertType
import textinput.TextInputFragment
import ui.binding.FrameBinding

class RootActivity : AppCompatActivity(), Observer<NotificationState> {

    private lateinit var binding: FrameBinding
    /**
     * Set in onCreate to a new MainFragment, or to the one found by tag after recreation. It stays
     * null when onCreate redirects to SyncActivity, and onBackPressed then falls through to
     * default handling.
     */
    private var rootTabFragment: MainFragment? = null
    /**
     * Holds the payload from the last parsed intent. handleDeepLinkResult needs it to show an
     * alert.
     */
    private var pendingDeepLink: NotificationPayload? = null
    /**
     * Set only on onCreate's logged-in, no-sync path. While it is null, processIntent only tries
     * the activation link.
     */
    private var deepLinkHandler: NotificationHandler? = null
    /**
     * Holds only the rating dialog from showLoginRequiredDialog. While it is non-null, no second
     * dialog is built. It is cleared by the dialog's callback and in onDestroy.
     */
    private var alertDialog: AlertDialog? = null

    private val viewModel: ActivationViewModel by viewModels {
        ActivationViewModel.ActivationViewModelFactory()
    }

    /**
     * The dialog cannot be cancelled. Its only button removes the loading fragment, so closing it
     * also unblocks back navigation.
     */
    private fun showConfirmationDialog() {
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder
            .setTitle(AppContainer.services().translations.localize(FieldCode.Code5211B.code))
            .setMessage(AppContainer.services().translations.localize(FieldCode.Code87642.code))
            .setCancelable(false).setPositiveButton(AppContainer.services().translations.localize(FieldCode.Code1600.code)) { dialogInterface, _ ->
                removeNotificationLoadingFragment()
                dialogInterface.cancel()
            }
        val alertDialog = alertDialogBuilder.create()
        alertDialog.show()
    }

    private fun showNotificationLoadingFragment() {
        val fragment =
            TextInputFragment.create(AppContainer.services().translations.localize(FieldCode.Code87348.code))
        val transaction = supportFragmentManager.beginTransaction()
        // commitAllowingStateLoss lets this run from onNewIntent or an observer after state is
        // saved. The tag is how removal and onBackPressed find the fragment.
        transaction.add(R.id.rootContainer, fragment, "NOTIFICATION_LOADING_FRAGMENT_TAG").commitAllowingStateLoss()
    }

    private fun showLoginRequiredDialog(): Boolean {
        // The dialog is shown only when the feature is disabled and no dialog is open. The method
        // returns true only in that case.
        if (!viewModel.isFeatureEnabled() && alertDialog == null) {
            alertDialog = AppRatingDialog.buildRatingDialog(this) { alertDialog = null }
            alertDialog?.show()
            return true
        }
        return false
    }

    private fun startSyncActivity() {
        val intent2 = Intent(this, SyncActivity::class.java)
        // Extras and the link are forwarded so SyncActivity gets the same launch payload. finish() then removes
        // this activity from the back stack.
        this.intent.extras?.let { intent2.putExtras(it) }
        intent2.data = this.intent.data
        this.startActivity(intent2)
        this.finish()
    }

    private fun handleIntent(intent: Intent) {
        processIntent(intent)
    }

    private fun processIntent(intent: Intent) {
        // Notification payloads take priority. The activation link is tried only when
        // deepLinkHandler yields nothing.
        pendingDeepLink = deepLinkHandler?.parse(intent)
        if (pendingDeepLink == null) {
            // Activation needs every lookup to give a non-null value. If any step gives null,
            // nothing happens and no loading fragment appears.
            viewModel.parseDeepLink(intent)?.let { deepLink ->
                viewModel.getUid(deepLink)?.toInt()?.let { uid ->
                    viewModel.getActivationUid(deepLink)?.let { activationUid ->
                        viewModel.activate(uid, activationUid)
                        refreshAll()
                    }
                }
            }
            return
        }
        // The loading fragment shown by refreshAll stays until handleDeepLinkResult or the
        // confirmation dialog removes it.
        pendingDeepLink?.let { data -> deepLinkHandler?.consume(data) }
        refreshAll()
    }

    private fun handleEvent(event: LoadResult) {
        if (event is LoadResult.Loaded) {
            showLoginRequiredDialog()
        }
    }

    private fun handleAccountEvent(state: ActivationState) {
        // Success and Failure are handled the same way: remove the loading fragment, show the
        // account-confirmation dialog with the state's model, then reset the tabs. Any other state
        // changes nothing.
        when (state) {
            is ActivationState.Success -> {
                removeNotificationLoadingFragment()
                AppContainer.coordinator().tabs().showDialog(AlertType.AccountConfirmation, state.model)
            }
            is ActivationState.Failure -> {
                removeNotificationLoadingFragment()
                AppContainer.coordinator().tabs().showDialog(AlertType.AccountConfirmation, state.model)
            }
            else -> return
        }
        resetRootTabs()
    }

    private fun trackUser() {
        // The push token is registered only when notifications are enabled and the session has a
        // main user. A null token from fetchToken skips registration.
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            AppContainer.services().sessionStore().current()?.mainUser?.let {
                PushChannelHelper.fetchToken { deviceToken ->
                    if (deviceToken != null) {
                        AppContainer.coordinator().pushRegistry().register(
                            userId = it.userID.toString(),
                            deviceToken = deviceToken
                        )
                    }
                }
            }
        }
    }

    private fun refreshFragments() {
        val backStackCount = supportFragmentManager.backStackEntryCount
        val loadingFragment =
            supportFragmentManager.findFragmentByTag("NOTIFICATION_LOADING_FRAGMENT_TAG")
        // commitNow removes it synchronously, before the back stack is popped.
        loadingFragment?.let { supportFragmentManager.beginTransaction().remove(it).commitNow() }
        if (backStackCount > 0) {
            // Popping inclusively from the first entry empties the whole stack. For example, with
            // 3 entries all 3 are removed.
            supportFragmentManager.popBackStack(supportFragmentManager.getBackStackEntryAt(0).id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        // The checks run in this order, so the first tab predicate that holds picks the tag. If
        // none holds, only the loading fragment and the back stack are cleared.
        val tag: String? = when {
            AppContainer.coordinator().tabs().isHome() -> "HomeFragment_TAG"
            AppContainer.coordinator().tabs().isFavorites() -> "FavoriteFragment_TAG"
            AppContainer.coordinator().tabs().isMessages() -> "MessagesParentFragment_TAG"
            AppContainer.coordinator().tabs().isInsertion() -> "InsertionParentFragment_TAG"
            AppContainer.coordinator().tabs().isAccount() -> "AccountParentFragment_TAG"
            else -> null
        }
        val fragment = if (tag != null) supportFragmentManager.findFragmentByTag(tag) else null
        if (fragment != null) {
            supportFragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss()
        }
    }

    private fun resetRootTabs() {
        refreshFragments()
        // onTabsReset is skipped when rootTabFragment is null.
        rootTabFragment?.onTabsReset()
    }

    private fun refreshAll() {
        // The order matters: refreshFragments removes any existing loading fragment, so the one
        // added next is the only one.
        refreshFragments()
        showNotificationLoadingFragment()
    }

    private fun removeNotificationLoadingFragment() {
        val fragment = supportFragmentManager.findFragmentByTag("NOTIFICATION_LOADING_FRAGMENT_TAG")
        // A fragment under that tag that is not a TextInputFragment is left in place. This commit
        // is asynchronous, unlike the commitNow in refreshFragments.
        if (fragment is TextInputFragment) {
            supportFragmentManager.beginTransaction().remove(fragment).commit()
        }
    }

    private fun handleDeepLinkResult(state: NotificationState) {
        val task: Runnable
        // Success means an alert payload with no error, or a message with an id. Success removes
        // the loading fragment, opens the item and resets the tabs. Every other alert or message
        // result ends in the confirmation dialog. Other state types are ignored.
        when (state) {
            is NotificationState.AlertState -> {
                val payload = state.alert
                val error = state.error
                if (payload != null && error == null) {
                    removeNotificationLoadingFragment()
                    // If no payload was recorded, the method returns here after the loading
                    // fragment is already gone, and nothing else is shown.
                    val pendingDeepLink = pendingDeepLink ?: return
                    AppContainer.coordinator().tabs().showAlertPayload(pendingDeepLink, payload)
                    resetRootTabs()
                    return
                } else {
                    task = Runnable { showConfirmationDialog() }
                }
            }
            is NotificationState.MessageState -> {
                val messageId = state.messageId
                if (messageId != null) {
                    removeNotificationLoadingFragment()
                    AppContainer.coordinator().tabs().showMessage(AlertType.Message, messageId)
                    resetRootTabs()
                    return
                } else {
                    task = Runnable { showConfirmationDialog() }
                }
            }
            else -> return
        }
        // runOnUiThread runs the task at once when called on the UI thread and posts it otherwise.
        runOnUiThread(task)
    }

    override fun onBackPressed() {
        // Back presses are swallowed while the loading fragment exists.
        if (supportFragmentManager.findFragmentByTag("NOTIFICATION_LOADING_FRAGMENT_TAG") != null) {
            return
        }
        val fragment = rootTabFragment
        if (fragment == null) {
            super.onBackPressed()
            return
        }
        // When the create tab is selected and an insertion is pending, back is swallowed.
        // Otherwise the account controller gets the first chance, then a SplitFragment primary
        // navigation fragment, and only then the default handling.
        if (!fragment.isCreateSelected() || !fragment.hasPendingInsertion()) {
            val accountController = fragment.accountController
            if (accountController != null && accountController.onBackPressed()) {
                return
            }
            val currentFragment = supportFragmentManager.primaryNavigationFragment
            if (currentFragment is SplitFragment) {
                if (currentFragment.handleBackPress()) {
                    return
                }
                super.onBackPressed()
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FrameBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val application = application
        if (application is MBDApplication) {
            application.adManager?.getResult()?.observe(this, Observer { event ->
                event?.getContentIfNotHandled()?.let { state ->
                    handleEvent(state)
                }
            })
        }
        // Observers and the tab fragment are set up only when the user is logged in and no sync is
        // required. The return at the end of that branch keeps it from reaching startSyncActivity.
        if (AppContainer.isLoggedIn()) {
            val accountState = AppContainer.coordinator().accountState()
            if (!accountState.isSyncRequired()) {
                this.deepLinkHandler = AppContainer.coordinator().notifications()
                deepLinkHandler?.results()?.observe(this, this)
                viewModel.state.observe(this, Observer { event ->
                    event?.getContentIfNotHandled()?.let { result ->
                        handleAccountEvent(result)
                    }
                })
                // Portrait is forced except for demo accounts and the QA environment.
                if (!accountState.isDemo() && accountState.environment() != Environment.Qa) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
                // Removing the shared listener before adding it ensures this lifecycle holds
                // exactly one registration.
                lifecycle.removeObserver(AppContainer.coordinator().appLifecycleListener())
                lifecycle.addObserver(AppContainer.coordinator().appLifecycleListener())
                AppContainer.coordinator().notifications().registerCallback(this)
                // Only a fresh start creates the tab fragment and handles the launch intent. After
                // recreation the restored fragment is looked up by tag and the intent is not
                // processed again.
                if (savedInstanceState == null) {
                    rootTabFragment = MainFragment()
                    // The launch extras become the tab fragment's arguments.
                    rootTabFragment?.arguments = intent.extras
                    rootTabFragment?.let { value ->
                        supportFragmentManager.beginTransaction().replace(R.id.rootContainer, value, "RootTabBarFragment_TAG").commit()
                    }
                    handleIntent(intent)
                } else {
                    val fragment = supportFragmentManager.findFragmentByTag("RootTabBarFragment_TAG")
                    if (fragment is MainFragment) {
                        rootTabFragment = fragment
                    }
                }
                return
            }
            // This is reached when the user is logged in but a sync is required: stored files are
            // cleared before switching to SyncActivity. Users who are not logged in skip straight
            // to the switch.
            FileStorage.instance().clearDirectories(true)
        }
        startSyncActivity()
    }

    override fun onDestroy() {
        // Dismissing the dialog here keeps it from outliving the activity's window.
        alertDialog?.dismiss()
        alertDialog = null
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        // A null intent is only passed to the superclass. A non-null intent is handled like the
        // launch intent, but setIntent is not called, so intent still returns the launch intent.
        if (intent == null) {
            super.onNewIntent(intent)
            return
        }
        handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // Fragments are cleaned up only when the tabs coordinator asks for a refresh. Push
        // registration is attempted on every resume.
        if (AppContainer.coordinator().tabs().isRefreshNeeded()) {
            refreshFragments()
        }
        trackUser()
    }

    override fun onStop() {
        super.onStop()
        // Marks the app as no longer in the foreground whenever this activity stops.
        AppContainer.coordinator().accountState().setForeground(false)
    }

    override fun onChanged(t: NotificationState?) {
        // Receives deepLinkHandler results through the observer registered in onCreate. Null
        // states are ignored.
        t?.let { handleDeepLinkResult(it) }
    }
}
