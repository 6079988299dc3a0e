/*
 * Runs the screen where the user names an alert for a saved search, sees its criteria read-only,
 * and picks push and email notification and a frequency before submitting. Switch, dialog and text
 * events go into AlertViewModel, which holds the query, frequency, dialog index and the isSaved
 * and isActive flags. The fragment observes the view model's state as pairs: first drives loading
 * and failure visibility, and second carries the result to act on. initialize or newInstance must
 * run before the view is first created, and outcomes go back through listener.
 */
package app.alerts3

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import alerts.AlertAction
import app.root.AppContainer
import app.binding.CreateAlertBinding
import app.classifieds.state.NotificationType
import app.classifieds.state.NotificationsState
import app.codes.FieldCode
import app.failure.FailedState
import app.failure.RetryListener
import app.navigation.BaseScreenFragment
import app.navigation.NavToolbar
import app.support2.weak
import ui.helpers.hideKeyboard
import app.util.Pair2
import com.mbdiffusion.truckscorner.R
import eu.fenrifen.core.models.AlertFrequency
import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.mbd.frontend.controllers.favorite.listeners.CreateAlertListener
import textinput.TextInputFragment

class CreateAlertFragment : BaseScreenFragment(), TextWatcher, Observer<Pair2<AlertAction>>, CompoundButton.OnCheckedChangeListener, RetryListener {

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: CreateAlertBinding? = null
    /**
     * Read in onViewCreated only on first creation, so initialize must have run by then or the
     * lateinit access throws.
     */
    private lateinit var initialQuery: ModelSearchQuery
    /**
     * Scoped to this fragment and kept across recreation, which is why the query is not pushed
     * again when state is restored.
     */
    private val viewModel by viewModels<AlertViewModel> { AlertViewModel.ViewModelFactory() }

    var listener: CreateAlertListener? by weak()

    companion object Factory {
        fun newInstance(listener: CreateAlertListener, query: ModelSearchQuery) = CreateAlertFragment().apply {
            initialize(listener, query)
        }
    }

    fun initialize(listener: CreateAlertListener, query: ModelSearchQuery) {
        this.listener = listener
        this.initialQuery = query
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = CreateAlertBinding.inflate(inflater, container, false)
        return binding.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner so updates stop once onDestroyView has cleared the binding.
        viewModel.state.observe(viewLifecycleOwner, this@CreateAlertFragment)

        // On restore the view model already holds the query and loaded state, so pushing and
        // loading again would repeat the request.
        if (savedInstanceState == null) {
            viewModel.setSearchQuery(initialQuery)
            viewModel.loadNotifications()
        }

        binding.alertEditLayout.run {
            pushSwitch.setOnCheckedChangeListener(this@CreateAlertFragment)
            // Email goes to onAlertSwitchChanged, while push uses this fragment's onCheckedChanged
            // with its permission check.
            emailSwitch.setOnCheckedChangeListener { buttonView, isChecked -> onAlertSwitchChanged(buttonView, isChecked) }
            frequencyButton.setOnClickListener(::onFrequencyButtonClicked)
        }
        binding.run {
            // The asterisk marks the title as required, which updateSubmitButton enforces.
            titleLabel.text = AppContainer.services.localizer.translate(FieldCode.Code4658.key) + "*"
            criteriaLabel.text = AppContainer.services.localizer.translate(FieldCode.Code75255.key)
            formMessageText.text = AppContainer.services.localizer.translate(FieldCode.Code30039.key)
            createAlertButton.text = AppContainer.services.localizer.translate(FieldCode.Code263.key)
            alertEditLayout.run {
                pushLabel.text = AppContainer.services.localizer.translate(FieldCode.Code87265.key)
                emailLabel.text = AppContainer.services.localizer.translate(FieldCode.Code75256.key)
            }
            titleInput.addTextChangedListener(this@CreateAlertFragment)

            criteriaInput.isFocusable = false
            criteriaInput.isEnabled = false
            // Criteria come from the query's toString and cannot be edited.
            viewModel.getSearchQuery()?.toString()?.let { criteriaInput.setText(it) }

            createAlertButton.setOnClickListener(::onSubmitClicked)

            failedStateView.setListener(this@CreateAlertFragment)
            failedStateView.bind(FailedState(AppContainer.services.localizer.translate(FieldCode.Code91018.key), R.drawable.ic_retry))
        }

        // Sets the starting state, so the button is disabled while the title is empty.
        updateSubmitButton()
    }

    /**
     * Email on sets isSaved and defaults a missing frequency to Instant; off clears the frequency;
     * the frequency button is shown only while on.
     */
    private fun onAlertSwitchChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        viewModel.isSaved = isChecked

        if (isChecked) {
            if (viewModel.getFrequency() == null) {
                setFrequency(AlertFrequency.Instant)
                updateFrequencyButtonText()
            }
        } else {
            setFrequency(null)
        }
        binding.alertEditLayout.frequencyButton.visibility = if (isChecked) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun onFrequencyButtonClicked(view: View) {
        showFrequencyDialog()
    }

    /**
     * Does nothing if the view model has no query; otherwise sends the current title, flags and
     * frequency.
     */
    private fun onSubmitClicked(view: View) {
        viewModel.getSearchQuery()?.let { query ->
            viewModel.createAlert(binding.titleInput.text.toString(), query, viewModel.isSaved, viewModel.getFrequency(), viewModel.isActive)
            activity?.let { hideKeyboard(it) }
        }
    }

    private fun showFrequencyDialog() {
        val choices = AlertFrequency.all.toTypedArray()
        // Null labels become empty strings; with no frequency set, indexOf(null) finds nothing and
        // gives -1, so no item starts checked.
        val choiceLabels = choices.map { it.label ?: "" }.toTypedArray()
        val currentIndex = choiceLabels.indexOf(viewModel.getFrequency()?.label)
        // Taps update this index, so confirming applies the last tapped item, not the one passed
        // to the button callback.
        viewModel.setSelectedIndex(currentIndex)
        val builder = androidx.appcompat.app.AlertDialog.Builder(requireContext())
        builder.setTitle(AppContainer.services.localizer.translate(FieldCode.Code5530.key))
            .setSingleChoiceItems(choiceLabels, currentIndex) { dialog, which -> onFrequencySelected(dialog, which) }
            .setCancelable(true)
            .setPositiveButton(AppContainer.services.localizer.translate(FieldCode.Code4921.key)) { dialog, which -> onFrequencyConfirmed(choices, dialog, which) }
            .setNegativeButton(AppContainer.services.localizer.translate(FieldCode.Code2895.key)) { dialog, which -> onFrequencyCancelled(dialog, which) }
        val alert = builder.create()
        alert.show()
    }

    private fun onFrequencySelected(dialog: DialogInterface, which: Int) {
        viewModel.setSelectedIndex(which)
    }

    private fun onFrequencyConfirmed(choices: Array<AlertFrequency>, dialog: DialogInterface, which: Int) {
        // With index -1 (nothing tapped, no prior frequency) getOrNull returns null and the
        // frequency stays unchanged.
        choices.getOrNull(viewModel.getSelectedIndex())?.let { setFrequency(it) }
        updateFrequencyButtonText()
        dialog.cancel()
    }

    private fun onFrequencyCancelled(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }

    private fun onNavigationClicked(view: View) {
        listener?.onAlertCancelled()
    }

    private fun removeLoadingFragment() {
        // Removes the overlay only if showLoadingFragment added it under the shared tag.
        findLoadingFragment()?.let { loadingFragment ->
            activity?.supportFragmentManager?.beginTransaction()
                ?.remove(loadingFragment)
                ?.commit()
        }
    }

    override fun onChanged(result: Pair2<AlertAction>?) {
        // First is handled before second, so a pair holding Failure in both restores the form,
        // then swaps it for the failed view.
        result?.first?.let { state ->
            updateLoadingVisibility(state)
        }
        result?.second?.let { state ->
            handleResultState(state)
        }
    }

    private fun handleResultState(state: AlertAction) {
        when (state) {
            is AlertAction.Updated -> {
                listener?.onAlertCreated(this, state.model)
            }
            is AlertAction.Refresh -> {
                showLoadingFragment(null)
            }
            is AlertAction.Notifications -> {
                // isActive stays true only if it was already true and the loaded notifications
                // allow it. Setting the switch here does not reach onCheckedChanged's logic
                // because the switch is not pressed.
                viewModel.isActive = viewModel.isActive && viewModel.isNotificationEnabled(NotificationType.SwitchTypeFirst, state.modelNotifications)
                binding.alertEditLayout.pushSwitch.isChecked = viewModel.isActive
                binding.alertEditLayout.emailSwitch.isChecked = viewModel.isSaved
                binding.alertEditLayout.frequencyButton.visibility = if (viewModel.isSaved) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                updateFrequencyButtonText()
            }
            is AlertAction.Failure -> {
                binding.scrollView.visibility = View.GONE
                binding.createAlertButton.visibility = View.GONE
                binding.failedStateView.visibility = View.VISIBLE
                // Resets the failed view so onRetry can be triggered again.
                binding.failedStateView.setClicked(false)
            }
        }
    }

    /**
     * As first, Failure brings the form back and Refresh removes the overlay; as second, Refresh
     * adds it.
     */
    private fun updateLoadingVisibility(state: AlertAction) = when (state) {
        is AlertAction.Failure -> {
            binding.scrollView.visibility = View.VISIBLE
            binding.createAlertButton.visibility = View.VISIBLE
            binding.failedStateView.visibility = View.GONE
        }
        is AlertAction.Refresh -> {
            removeLoadingFragment()
        }
        else -> Unit
    }

    private fun updateFrequencyButtonText() {
        // A null frequency or label leaves the button with no text.
        binding.alertEditLayout.frequencyButton.text = viewModel.getFrequency()?.label?.capitalize()
    }

    /**
     * The dialog is not cancelable, so the user must answer. Yes asks the view model to turn
     * notifications on and activates; No unchecks the push switch and deactivates.
     */
    private fun showConfirmDialog() {
        val context = context ?: return
        val yesText = AppContainer.services.localizer.translate(FieldCode.Code1152.key)
        val noText = AppContainer.services.localizer.translate(FieldCode.Code2895.key)
        val title = AppContainer.services.localizer.translate(FieldCode.Code86676.key)
        val message = AppContainer.services.localizer.translate(FieldCode.Code90752.key)
        val builder = AlertDialog.Builder(context)
        builder.setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(yesText) { dialogInterface, i ->
                viewModel.updateNotification(NotificationType.SwitchTypeFirst)
                viewModel.isActive = true
            }
            .setNegativeButton(noText) { dialogInterface, i ->
                binding.alertEditLayout.pushSwitch.isChecked = false
                viewModel.isActive = false
                dialogInterface.cancel()
            }

        val alert = builder.create()
        alert.show()
    }

    private fun showLoadingFragment(message: String?) {
        // Checks by tag so repeated Refresh results add only one overlay; the synchronous commit
        // makes it findable at once.
        if (findLoadingFragment() == null) {
            activity?.supportFragmentManager?.beginTransaction()
                ?.add(R.id.rootContainer, TextInputFragment.create(message), "NOTIFICATION_LOADING_FRAGMENT_TAG")
                ?.commitNowAllowingStateLoss()
        }
    }

    private fun findLoadingFragment(): TextInputFragment? {
        return activity?.supportFragmentManager?.findFragmentByTag("NOTIFICATION_LOADING_FRAGMENT_TAG") as? TextInputFragment
    }

    private fun setFrequency(frequency: AlertFrequency?) {
        viewModel.setFrequency(frequency)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        updateSubmitButton()
    }

    private fun updateSubmitButton() {
        // Any character counts, so a title of only spaces enables the button.
        binding.createAlertButton.isEnabled = binding.titleInput.text.isNotEmpty()
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Only presses by the user count; changes set from code in handleResultState or the
        // confirm dialog are skipped.
        if (buttonView?.isPressed == true) {
            var noActiveUpdate = isChecked
            if (isChecked) {
                // Activation needs notifications enabled; otherwise ask the user first
                val state = viewModel.getLoadedState()?.modelNotifications ?: NotificationsState(emptyMap())
                // If notifications are off, the switch stays checked but isActive is left as is
                // until the user answers the dialog.
                if (viewModel.isNotificationEnabled(NotificationType.SwitchTypeFirst, state) == false) {
                    showConfirmDialog()
                    return
                } else {
                    noActiveUpdate = true
                }
            }
            // Unchecking makes this false; checking with notifications enabled makes it true.
            viewModel.isActive = noActiveUpdate
        }
    }

    private val binding get() = _binding!!

    override fun afterTextChanged(s: Editable?) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun getToolbarTitle(context: Context): String {
        return AppContainer.services.localizer.translate(FieldCode.Code80027.key)
    }

    override fun createToolbar(context: Context): NavToolbar {
        return super.createToolbar(context).apply {
            navigationIcon = loadNavigationIcon(context)
            // The back arrow cancels through the listener and does not pop the fragment itself.
            setNavigationOnClickListener(::onNavigationClicked)
        }
    }

    /**
     * Reloads notifications; the outcome comes back through onChanged.
     */
    override fun onRetry() {
        viewModel.loadNotifications()
    }
}
