/*
 * Screen that lets the user switch two kinds of notification on or off through
 * NotificationSettingsViewModel. The fragment observes a state pair, and each emission sets the
 * loading overlay, the failure panel and the switch positions. Checking a switch sends an enable
 * request at once. Unchecking first asks for confirmation: "yes" sends a disable request and "no"
 * puts the switch back on. The loading overlay is a TextInputFragment added to the activity's
 * fragment manager under a fixed tag, so it is found and removed there as well.
 */
package app.account

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.binding.NotificationsSettingsBinding
import app.classifieds.state.NotificationType
import app.classifieds.state.NotificationsState
import app.codes.FieldCode
import app.core.ModelUpdate
import app.root.AppContainer
import app.failure.FailedState
import app.failure.RetryListener
import app.navigation.BaseScreenFragment
import app.util.Pair2
import com.mbdiffusion.truckscorner.R
import textinput.TextInputFragment

class NotificationSettingsFragment : BaseScreenFragment(), Observer<Pair2<out ModelUpdate>>, RetryListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so views are not held after the fragment's
     * view is gone.
     */
    private var binding: NotificationsSettingsBinding? = null

    /**
     * Created through the view model's own factory and kept across configuration changes, which is
     * why loading is started only once in onViewCreated.
     */
    private val viewModel: NotificationSettingsViewModel by viewModels { NotificationSettingsViewModel.NotificationViewModelFactory() }

    // Only valid between onCreateView and onDestroyView
    private fun requireBinding(): NotificationsSettingsBinding = binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding =
            NotificationsSettingsBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner so updates stop with the view, matching the binding's
        // lifetime.
        viewModel.observeState().observe(viewLifecycleOwner, this)

        // UI Init
        requireBinding().layoutAlertCreateEdit.image.setImageResource(2131165382)
        // Only the title, message and the two switches of the shared alert layout are used here.
        requireBinding().layoutAlertCreateEdit.content.visibility = View.GONE
        requireBinding().layoutAlertCreateEdit.title.let { textView ->
            textView.text = AppContainer.repositories.translations.translate(FieldCode.Code90549.code)
        }
        requireBinding().layoutAlertCreateEdit.message.let { textView ->
            textView.text = AppContainer.repositories.translations.translate(FieldCode.Code90550.code);
        }
        // A click listener runs after the switch has toggled, so inside the handlers isChecked
        // already holds the new position.
        requireBinding().layoutAlertCreateEdit.firstSwitch.setOnClickListener { onFirstSwitchClick(it) }
        requireBinding().layoutAlertCreateEdit.secondSwitch.setOnClickListener { onSecondSwitchClick(it) }

        // On recreation the retained view model still has its data and re-delivers the last state
        // to the new observer, so the request is not repeated.
        if (savedInstanceState == null) {
            viewModel.loadUserNotifications()
        }
        // The failure panel calls onRetry through this listener. Its text and icon are set once
        // here, and its visibility is switched by the state handlers.
        requireBinding().failedStateComponent.setListener(this)
        requireBinding().failedStateComponent.setState(
            FailedState(
                AppContainer.repositories.translations.translate(FieldCode.Code91018.code),
                R.drawable.ic_retry
            )
        )
    }

    /**
     * A switch now checked sends an enable request straight away. A switch now unchecked stays off
     * while the confirmation dialog waits for an answer. Nothing runs when the fragment is
     * detached.
     */
    private fun onFirstSwitchClick(view: View) {
        context?.also { ctx ->
            val notificationType = NotificationType.SwitchTypeFirst
            if (requireBinding().layoutAlertCreateEdit.firstSwitch.isChecked) {
                updateNotification(notificationType)
            } else {
                showConfirmDialog(
                    AppContainer.repositories.translations.translate(
                        FieldCode.Code90551.code),
                    notificationType
                )
            }
        }
    }

    private fun onSecondSwitchClick(view: View) {
        context?.also { ctx ->
            val notificationType = NotificationType.SwitchTypeSecond
            if (requireBinding().layoutAlertCreateEdit.secondSwitch.isChecked) {
                updateNotification(notificationType)
            } else {
                showConfirmDialog(
                    AppContainer.repositories.translations.translate(
                        FieldCode.Code90744.code),
                    notificationType
                )
            }
        }
    }

    /**
     * first is the state that was replaced and second is the new one. The old state is handled
     * first, so the view leaving that state is undone before the new one is applied. Example:
     * after Idle then Notified, the loader is removed and the switches are set.
     */
    override fun onChanged(pair: Pair2<out ModelUpdate>?) {
        pair?.first?.let {
            handleLoadState(it)
        }
        pair?.second?.let {
            handleState(it)
        }
    }

    /**
     * Undoes what handleState did for a state that has now been replaced. Leaving Idle removes the
     * loader, and leaving Failure brings the form back and hides the failure panel.
     */
    private fun handleLoadState(state: ModelUpdate) {
        when (state) {
            is ModelUpdate.Idle -> {
                removeLoadingFragment()
            }
            is ModelUpdate.Failure -> {
                requireBinding().layoutAlertCreateEdit.root.visibility = View.VISIBLE
                requireBinding().failedStateComponent.visibility = View.GONE
            }
            else -> {
                /* no op */
            }
        }
    }

    /**
     * Idle shows the loader. Failure swaps the form for the failure panel and resets the panel's
     * clicked flag so that retry can be pressed again. Notified sets the switches. Any other state
     * does nothing.
     */
    private fun handleState(state: ModelUpdate) {
        when (state) {
            is ModelUpdate.Idle -> {
                showLoading(null)
            }
            is ModelUpdate.Failure -> {
                requireBinding().layoutAlertCreateEdit.root.visibility = View.GONE
                requireBinding().failedStateComponent.visibility = View.VISIBLE
                requireBinding().failedStateComponent.setClicked(false)
            }
            is ModelUpdate.Notified -> {
                showNotificationState(state.modelNotifications)
            }
            else -> Unit
        }
    }

    /**
     * Adds the loader only if none is present under the tag. commitNowAllowingStateLoss runs at
     * once and does not throw after the state has been saved, so a later lookup finds the loader.
     */
    private fun showLoading(message: String?) {
        if (findLoadingFragment() == null) {
            activity?.supportFragmentManager?.beginTransaction()
                ?.add(
                    R.id.rootContainer,
                    TextInputFragment.create(message),
                    "NOTIFICATION_LOADING_FRAGMENT_TAG"
                )
                ?.commitNowAllowingStateLoss()
        }
    }

    /**
     * Setting isChecked from code does not fire the click listeners, so applying server state
     * never sends a new request.
     */
    private fun showNotificationState(state: NotificationsState) {
        requireBinding().layoutAlertCreateEdit.firstSwitch.isChecked = viewModel.isNotificationEnabled(NotificationType.SwitchTypeFirst, state)
        requireBinding().layoutAlertCreateEdit.secondSwitch.isChecked = viewModel.isNotificationEnabled(NotificationType.SwitchTypeSecond, state)
    }

    /**
     * Repeats the initial load. The failure panel is hidden once a later state replaces the
     * Failure.
     */
    override fun onRetry() {
        viewModel.loadUserNotifications()
    }

    override fun getToolbarTitle(context: Context): String {
        return AppContainer.repositories.translations.translate(FieldCode.Code86676B.code)
    }

    /**
     * Only reached from a click while the switch is checked.
     */
    private fun updateNotification(notificationType: NotificationType) {
        context?.let {
            // The switch is now checked: the notification is switched on.
            viewModel.enableNotification(notificationType = notificationType)
        }
    }

    /**
     * Not cancelable, so back or an outside tap cannot close the dialog. The user must answer,
     * otherwise the switch would remain off with no request sent.
     */
    private fun showConfirmDialog(message: String, notificationType: NotificationType) {
        val ctx = context
        if (ctx != null) {
            val yes = AppContainer.repositories.translations.translate(
                FieldCode.Code4163.code)
            val no = AppContainer.repositories.translations.translate(
                FieldCode.Code2895.code)

            val alert = AlertDialog.Builder(ctx)
            alert.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(yes) { di, i ->
                    onConfirmYes(notificationType, di, i)
                }
                .setNegativeButton(no) { di, i ->
                    onConfirmNo(notificationType, di, i)
                }
            alert.create().show()
        }
    }

    /**
     * The switch is already unchecked from the click. AlertDialog buttons close the dialog
     * themselves, so no dismiss call is needed.
     */
    private fun onConfirmYes(notificationType: NotificationType, di: DialogInterface, i: Int) {
        // A "yes" while turning a switch off switches the notification off.
        viewModel.disableNotification(notificationType = notificationType)
    }

    /**
     * Re-checks the switch that the user just turned off. Because setting isChecked from code
     * fires no click, no enable request is sent for this undo.
     */
    private fun onConfirmNo(notificationType: NotificationType, di: DialogInterface, i: Int) {
        if (notificationType is NotificationType.SwitchTypeFirst) {
            requireBinding().layoutAlertCreateEdit.firstSwitch.isChecked = true
        } else if (notificationType is NotificationType.SwitchTypeSecond) {
            requireBinding().layoutAlertCreateEdit.secondSwitch.isChecked = true
        }
        di.cancel()
    }

    /**
     * Looks in the activity's fragment manager, the same manager showLoading adds to. as? gives
     * null if the tag holds a fragment of another type.
     */
    private fun findLoadingFragment(): TextInputFragment? {
        return activity?.supportFragmentManager?.findFragmentByTag(
            "NOTIFICATION_LOADING_FRAGMENT_TAG") as? TextInputFragment
    }

    /**
     * Does nothing when no loader exists or the fragment is detached. Unlike showLoading, commit()
     * here is queued rather than run at once.
     */
    private fun removeLoadingFragment() {
        val fragment = findLoadingFragment()
        fragment?.let {
            activity?.let {
                val manager = activity?.supportFragmentManager
                val transaction = manager?.beginTransaction()
                transaction?.remove(fragment)?.commit()
            }
        }
    }

    /**
     * Builds a fresh fragment with no arguments.
     */
    companion object Factory {
        fun create(): NotificationSettingsFragment {
            return NotificationSettingsFragment()
        }
    }
}
