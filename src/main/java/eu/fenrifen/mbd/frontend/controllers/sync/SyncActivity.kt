/*
 * Starts the app's sync and routes on its result: to SyncErrorActivity on error, or to
 * RootActivity once the sync is ready. onCreate reads the launch intent (forced network, run
 * configuration, target environment from the data URI's host) and subscribes to sync results, and
 * onStart starts the sync only on a fresh creation. A rating dialog may appear, and a ready result
 * that opens it defers the environment check until the dialog closes. A target environment
 * different from the current one must be confirmed, and confirming it closes the app.
 */
package eu.fenrifen.mbd.frontend.controllers.sync

import accounts.AuthServiceImpl
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import app.binding.SyncBinding
import app.bootload.BootloadMode
import app.root.AppContainer
import app.ui2.AppRatingDialog
import app.config.Environment
import eu.fenrifen.mbd.MBDApplication
import eu.fenrifen.mbd.frontend.RootActivity
import app.storage.FileStorage
import session.LoadResult
import viewmodels.SyncViewModel

open class SyncActivity : AppCompatActivity() {
    private var _binding: SyncBinding? = null
    private val viewModel: SyncViewModel by viewModels { SyncViewModel.SyncViewModelFactory() }
    /**
     * True only when onCreate had no saved state, so recreation after rotation doesn't start a
     * second sync.
     */
    private var firstStart: Boolean = true
    private var dialog: AlertDialog? = null
    private var runConfiguration: BootloadMode = BootloadMode.Default
    private var targetEnvironment: Environment? = null
    /**
     * Holds either true or null, never false, and is passed as such to startApp.
     */
    private var forceNetwork: Boolean? = null
    /**
     * Set when a ready result opened the rating dialog. The dialog's close callback consumes the
     * flag.
     */
    private var pendingEnvironmentCheck: Boolean = false

    private val binding: SyncBinding
        get() {
            return _binding!!
        }

    /**
     * Forwards the launch extras and data URI so RootActivity sees the same deep link, then
     * replaces the task without animation.
     */
    private fun openRootActivity(activity: SyncActivity) {
        val intent = Intent(activity, RootActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION
        val extras = activity.intent.extras
        if (extras != null) {
            intent.putExtras(extras)
        }
        val uri = activity.intent.data
        if (uri != null) {
            intent.data = uri
        }
        activity.startActivity(intent)
        activity.overridePendingTransition(0, 0);
        activity.finish()
    }

    /**
     * Saves the chosen environment, clears the initialized flag in preferences, drops any
     * logged-in session and finishes every activity in the task, leaving the restart to the user.
     */
    private fun onEnvironmentConfirmed(newEnvironment: Environment, activity: SyncActivity, di: DialogInterface?, i: Int) {
        AppContainer.settings().appConfig().setEnvironment(newEnvironment)
        FileStorage.preferences().setInitialized(false)
        if (AppContainer.services().session().isLoggedIn()) {
            AuthServiceImpl.setSharedInstance(null)
            AuthServiceImpl.clearSession()
        }
        androidx.core.app.ActivityCompat.finishAffinity(activity)
    }

    private fun onEnvironmentCancelled(activity: SyncActivity, di: DialogInterface?, i: Int) {
        openRootActivity(activity)
    }

    private fun readEnvironmentFromIntent() {
        // With no data URI or no host, targetEnvironment stays null, and confirmEnvironmentChange
        // goes straight to RootActivity.
        intent?.data?.host?.let { targetEnvironment = Environment.fromHost(it) }
    }
    private fun handleSyncState(state: LoadResult) {
        if (state is LoadResult.SyncStateError) {
            openErrorActivity()
        } else if (state == LoadResult.SyncStateReady) {
            // When the dialog is shown now, the environment check for this ready event runs once
            // the dialog is dismissed.
            if (!showSyncDialog()) {
                confirmEnvironmentChange()
            } else {
                pendingEnvironmentCheck = true
            }
        } else if (state == LoadResult.SyncStateLoading) {
            showSyncDialog()
        }
    }

    /**
     * Returns true only when it opens a new dialog now. If a dialog is already open, for example
     * one shown on a loading result, it returns false, and a ready result then runs the
     * environment check at once.
     */
    private fun showSyncDialog(): Boolean {
        if (!viewModel.isDialogAcknowledged() && dialog == null) {
            dialog = AppRatingDialog.buildRatingDialog(this) {
                dialog = null
                // The isDestroyed check stops a deferred check from navigating after onDestroy has
                // dismissed the dialog.
                if (pendingEnvironmentCheck && !isDestroyed) {
                    pendingEnvironmentCheck = false
                    confirmEnvironmentChange()
                }
            }
            dialog?.show()
            return true
        }
        return false
    }

    private fun confirmEnvironmentChange() {
        targetEnvironment ?: run {
            openRootActivity(this)
            return
        }
        val nextEnvironment = targetEnvironment!!
        val current = AppContainer.settings().appConfig().getEnvironment()
        if (current == nextEnvironment) {
            openRootActivity(this)
            return
        }

        // Both buttons leave this screen: Yes switches the environment and closes the app, and No
        // continues to RootActivity under the current environment.
        val builder = AlertDialog.Builder(this)
        val context = this
        builder.setPositiveButton("Yes") { di: DialogInterface?, i: Int -> onEnvironmentConfirmed(nextEnvironment, context, di, i) }
        builder.setNegativeButton("No") { di: DialogInterface?, i: Int -> onEnvironmentCancelled(context, di, i) }
        builder.setTitle("Environment change")
        val message = String.format("Are you sure you want to change from %s to %s? You must restart the application.", current.displayName, nextEnvironment.displayName)
        builder.setMessage(message)
        builder.create()
        builder.show();
    }

    private fun openErrorActivity() {
        val intent = Intent(this, SyncErrorActivity::class.java)
        // NEW_TASK combined with CLEAR_TASK removes this activity from the task, so no finish call
        // is needed.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION
        startActivity(intent)
        overridePendingTransition(0, 0);
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = SyncBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Init state
        forceNetwork = if (intent.getBooleanExtra("SyncActivity_FORCE_NETWORK", false)) true else null
        (intent.getSerializableExtra("Tests_RUN_CONFIGURATION_KEY") as? BootloadMode)?.let { mode ->
            runConfiguration = mode
        }
        readEnvironmentFromIntent()
        firstStart = savedInstanceState == null
        (application as? MBDApplication)?.adManager?.getResult()?.observe(this, Observer { event ->
            event?.getContentIfNotHandled()?.let { handleSyncState(it) }
        })
    }

    override fun onDestroy() {
        dialog?.dismiss()
        dialog = null
        super.onDestroy()
    }

    override fun onStart() {
        if (firstStart) {
            startSync()
        }
        firstStart = false
        super.onStart()
    }

    private fun startSync() {
        // A configuration that disallows bootloading injects itself into the application instead
        // of starting the real sync.
        if (runConfiguration.allowsBootload()) {
            (application as? MBDApplication)?.adManager?.startApp(application, forceNetwork)
        } else {
            (application as? MBDApplication)?.let { app ->
                runConfiguration.inject(app)
            }
        }
    }
}
