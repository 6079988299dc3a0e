package alerts2

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import alerts.AlertEditListener
import app.binding.EditAlertBinding
import app.codes.FieldCode
import com.mbdiffusion.truckscorner.R
import app.root.AppContainer
import eu.fenrifen.core.models.AlertFrequency
import eu.fenrifen.core.models.ModelAlert
import app.failure.FailedState
import app.failure.RetryListener
import app.navigation.BaseScreenFragment
import app.classifieds.state.NotificationType
import app.classifieds.state.NotificationsState
import app.state.ScreenResult
import textinput.TextInputFragment
import app.util.Pair2

class AlertEditFragment : BaseScreenFragment(), Observer<Pair2<ScreenResult>?>, CompoundButton.OnCheckedChangeListener, RetryListener {
    /**
     *  ViewModel for fragment to handle data
     */
    private val viewModel by viewModels<AlertViewModel>(ownerProducer = { this }, factoryProducer = { AlertViewModel.AlertViewModelFactory() })

    /**
     *  ViewBinding instance of the fragment
     */
    private var binding: EditAlertBinding? = null

    /**
     *  index of the alert
     */
    private var alertIndex = -1

    /**
     *  listener notified when the alert was updated
     */
    private var listener: AlertEditListener? = null

    /**
     *  alert to store in viewmodel
     */
    private var alert: ModelAlert? = null

    /**
     *  inflate view using ViewBinding
     *  @param inflater View Inflator
     *  @param container Layout view group in which fragment view will load
     *  @param savedInstanceState current state of the fragment
     *  @return View view reference of current fragment
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View { // Inflate the view
        binding = EditAlertBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    /**
     *  Get main title text of the fragment
     *  @param context context of current activity
     *  @return String name of the translated word
     */
    override fun getToolbarTitle(context: Context): String { // Get the toolbar title text
        return AppContainer.repositories.translationRepository.translate(FieldCode.Code87264.code)
    }

    override fun onDestroyView() {
        super.onDestroyView() // Invoke the super onDestroyView function
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState) // Call super onViewCreated function

        // Subscribe to viewModel state observer
        viewModel.state.observe(viewLifecycleOwner, this)

        // Load Alerts from the ViewModel
        if (savedInstanceState == null) { // Load user alerts
            viewModel.loadUserAlerts()
        }
        // These fields are copied into the ViewModel only on first creation; after a configuration
        // change the ViewModel already holds them and the fragment's own fields are empty, since
        // they are set by newInstance and never saved in a Bundle.
        if (savedInstanceState == null) {
            viewModel.alert = alert // Set alert
            viewModel.currentIndex = alertIndex // Set current index
            // A null pushAlert leaves isRefreshing at its current value.
            viewModel.alert?.pushAlert?.let { viewModel.isRefreshing = it } // Get the alert push and set to refreshing
            // The frequency switch starts on exactly when the alert already has a frequency.
            viewModel.hasMore = viewModel.alert?.frequency != null // Set hasMore value
        }
        updateFrequencyButtonText()
        binding!!.layoutAlertEdit.pushSwitch.setOnCheckedChangeListener(this)
        binding!!.layoutAlertEdit.emailSwitch.setOnCheckedChangeListener { _, isChecked ->  // Handle switch toggle
            viewModel.hasMore = isChecked // Set hasMore value
            if (isChecked) {
                // Switching frequency on keeps an existing frequency and only falls back to
                // Instant when there is none.
                if (viewModel.alert?.frequency == null) {
                    setAlertFrequency(AlertFrequency.Instant) // Set alert frequency
                    updateFrequencyButtonText()
                }
            } else {
                // Switching frequency off clears it from the alert, so switching it back on starts
                // again from Instant.
                setAlertFrequency(null)
            }
            binding!!.layoutAlertEdit.frequencyButton.visibility = if (isChecked) View.VISIBLE else View.GONE
        }
        // Saving sends the edited ViewModel copy of the alert; nothing is sent when there is no
        // alert.
        binding!!.btnSaveAlert.setOnClickListener(View.OnClickListener { viewModel.alert?.let { viewModel.dismissAlert(it) } })
        binding!!.layoutAlertEdit.frequencyButton.setOnClickListener { showFrequencyPicker() }
        binding!!.layoutAlertEdit.pushLabel.text = AppContainer.repositories.translationRepository.translate(FieldCode.Code87265.code)
        binding!!.layoutAlertEdit.emailLabel.text = AppContainer.repositories.translationRepository.translate(FieldCode.Code75256.code)
        binding!!.btnSaveAlert.text = AppContainer.repositories.translationRepository.translate(FieldCode.Code4921.code)
        binding!!.mbdFailedStateComponent.setListener(this)
        // The failed-state view is filled in here but stays hidden until an ErrorResult makes it
        // visible in renderState.
        binding!!.mbdFailedStateComponent.bind(
            FailedState(
                AppContainer.repositories.translationRepository.translate(FieldCode.Code91018.code),
                R.drawable.ic_retry
            )
        )
    }

    /**
     * Handles the first value of the pair, which ends a loading phase: EmptyResult removes the
     * overlay and ErrorResult brings the edit form back.
     */
    private fun applyLoadingState(state: ScreenResult) {
        if (state is ScreenResult.EmptyResult) {
            removeLoadingFragment()
        }
        else if (state is ScreenResult.ErrorResult) {
            // Update visibility
            binding!!.layoutAlertEdit.root.visibility = View.VISIBLE
            binding!!.btnSaveAlert.visibility = View.VISIBLE
            binding!!.mbdFailedStateComponent.visibility = View.GONE
        }
    }

    /**
     * Handles the second value of the pair, the result to show: EmptyResult adds the loading
     * overlay, and AlertResult tells the listener which index changed.
     */
    private fun renderState(state: ScreenResult) {
        if (state is ScreenResult.EmptyResult) { // Show the loading view
            showLoadingFragment(null)
        } else if (state is ScreenResult.AlertResult) {
            listener?.onEditClosed(viewModel.currentIndex)
        } else if (state is ScreenResult.ErrorResult) {
            // Update visibility
            binding!!.layoutAlertEdit.root.visibility = View.GONE
            binding!!.btnSaveAlert.visibility = View.GONE
            binding!!.mbdFailedStateComponent.visibility = View.VISIBLE
            // Resets the retry component so the next retry tap is registered.
            binding!!.mbdFailedStateComponent.setClicked(false)
        } else if (state is ScreenResult.NotificationsResult) {
            // The switch shows on only when the alert's push flag and the SwitchTypeFirst
            // notification setting are both on.
            val status = (viewModel.isRefreshing && viewModel.isNotificationEnabled(NotificationType.SwitchTypeFirst, state.modelNotifications))
            setAlertEnabled(status) // Update the alert status
            binding!!.layoutAlertEdit.emailSwitch.isChecked = viewModel.hasMore
            binding!!.layoutAlertEdit.frequencyButton.setVisibility(if ((viewModel.hasMore)) View.VISIBLE else View.GONE)
        }
    }

    override fun onCheckedChanged(compoundButton: CompoundButton?, checked: Boolean) {
        // Only reacts to a user touch; programmatic isChecked changes from setAlertEnabled,
        // renderState and the dialog's negative button also fire this listener and must not reopen
        // the confirm dialog.
        if (compoundButton?.isPressed == true) {
            // Turning the alert on while the SwitchTypeFirst notification setting is off asks for
            // confirmation first; with no loaded state an empty NotificationsState is checked
            // instead.
            if (checked && !viewModel.isNotificationEnabled(NotificationType.SwitchTypeFirst, viewModel.getLoadedState()?.modelNotifications ?: NotificationsState(emptyMap()))) {
                showConfirmDialog()
            } else {
                setAlertEnabled(checked)
            }
        }
    }

    /**
     * Both values are handled in order, so a loading transition is applied before the new result
     * is drawn.
     */
    override fun onChanged(pairs: Pair2<ScreenResult>?) {
        if (pairs != null) {
            pairs.first?.also { applyLoadingState(it) }
        } // Apply loading state
        if (pairs != null) {
            pairs.second?.also { renderState(it) }
        } // Render  state
    }

    /**
     *  set listener notified when the alert was updated
     *  @param listener listener to set
     */
    fun setAlertEditListener(listener: AlertEditListener) {
        this.listener = listener
    }

    /**
     * The ViewModel flag, the switch and the alert copy are kept in step so that saving sends the
     * state the switch shows.
     */
    private fun setAlertEnabled(state: Boolean) {
        viewModel.isRefreshing = state
        binding!!.layoutAlertEdit.pushSwitch.isChecked = state
        viewModel.alert = viewModel.alert?.withPushAlert(state)
    }

    /**
     *  Show confirm dialog in case of alert enabled
     *  @return void no output
     */
    private fun showConfirmDialog() {
        val context = context // Get context

        // If context is not null
        if (context != null) { // Get all translation
            val ok = AppContainer.repositories.translationRepository.translate(FieldCode.Code1152.code)
            val no = AppContainer.repositories.translationRepository.translate(FieldCode.Code2895.code)
            val header = AppContainer.repositories.translationRepository.translate(FieldCode.Code86676.code)
            val message = AppContainer.repositories.translationRepository.translate(FieldCode.Code90752.code)
            val builder3 = AlertDialog.Builder(context) // Set dialog title
            // The negative button unchecks the switch itself because setCancelable(false) allows
            // no other way out of the dialog.
            builder3.setTitle(header).setMessage(message).setCancelable(false).setPositiveButton(ok) { dialog, _ -> // Enable the notifications
                viewModel.readNotifications(NotificationType.SwitchTypeFirst) // Update the notifications data
                viewModel.isRefreshing = true // Set isRefreshing
            }.setNegativeButton(no) { dialog, _ -> // Cancel the dialog
                binding!!.layoutAlertEdit.pushSwitch.isChecked = false
                viewModel.isRefreshing = false
                dialog.cancel()
            } // Create and show the dialog
            val alert3 = builder3.create()
            alert3.show()
        }
    }

    /**
     *  show progress view on top of current view
     *  @param text text to show on progress view
     *  @return void no output
     *  @see TextInputFragment
     */
    private fun showLoadingFragment(text: String?) {
        // Checked by tag so repeated EmptyResult values never stack a second overlay.
        if (findLoadingFragment() == null) {
            // Committed now so that an immediate findLoadingFragment already sees it; state loss
            // is allowed so this does not throw after the activity has saved its state.
            activity?.supportFragmentManager?.beginTransaction()?.add(R.id.rootContainer, TextInputFragment.create(text), "NOTIFICATION_LOADING_FRAGMENT_TAG")?.commitNowAllowingStateLoss()
        }
    }

    /**
     *  remove progress view from parent view
     *  @return void no output
     *  @see TextInputFragment
     */
    private fun removeLoadingFragment() {
        val textInput = findLoadingFragment()
        if (textInput != null) {
            // The fragment is looked up in the activity's fragment manager because it was added
            // there, not in this fragment's child manager.
            activity?.supportFragmentManager?.beginTransaction()?.remove(textInput)?.commit()
        }
    }

    /**
     *  fetch progress view from current view group
     *  @return TextInputFragment loading fragment
     *  @see TextInputFragment
     */
    private fun findLoadingFragment(): TextInputFragment? { // Return the TextInputFragment associated with the current fragment
        return activity?.supportFragmentManager?.findFragmentByTag("NOTIFICATION_LOADING_FRAGMENT_TAG") as? TextInputFragment
    }

    /**
     *  Handle retry click of progress view
     *  @return void no output
     */
    override fun onRetry() { // Load user alerts
        viewModel.loadUserAlerts()
    }

    /**
     *  store arguments in the fields of the fragment
     *  @param alert alert to select
     *  @param alertId index of the alert
     *  @param listener listener notified when the alert was updated
     *  @return void no output
     */
    private fun storeArguments(alert: ModelAlert?, alertId: Int, listener: AlertEditListener?) { // Set values
        this.alert = alert
        alertIndex = alertId
        this.listener = listener
    }

    /**
     *  set alert frequency selected by user
     *  @param frequency frequency to set
     *  @return void no output
     *  @see AlertViewModel.alert
     */
    private fun setAlertFrequency(frequency: AlertFrequency?) {
        viewModel.alert = viewModel.alert?.withFrequency(frequency)
    }

    /**
     *  set alert frequency text label
     *  @return void no output
     */
    private fun updateFrequencyButtonText() {
        // A null frequency sets the text to null, which leaves the button blank.
        binding!!.layoutAlertEdit.frequencyButton.text = viewModel.alert?.frequency?.label?.capitalize()
    }

    /**
     *  Show alert frequency list on button click
     *  @return void no output
     *  @see AlertFrequency
     */
    private fun showFrequencyPicker() {
        // Labels are matched by position, so stringAlerts[i] always names alerts[i] and the picker
        // index maps straight back to an AlertFrequency; a null label becomes an empty string so
        // the array stays the same length.
        val alerts = AlertFrequency.all.toTypedArray()
        val stringAlerts: Array<String> = Array(alerts.size) { i -> "" }
        var index = 0
        for (alert in alerts) {
            stringAlerts[index++] = alert.label ?: ""
        }
        // Stays -1 when the alert has no frequency or its label matches none of the list, which
        // opens the picker with nothing checked.
        var selected = -1
        for (i in stringAlerts.indices) {
            if (stringAlerts[i] == viewModel.alert?.frequency?.label) {
                selected = i
                break
            }
        }
        // Seeded with the current selection so that pressing the positive button without tapping
        // an item keeps the existing frequency; if it is still -1 then, the frequency is left as it is.
        viewModel.previousIndex = selected
        val builder = androidx.appcompat.app.AlertDialog.Builder(requireContext())
        builder.setTitle(AppContainer.repositories.translationRepository.translate(FieldCode.Code5530.code))
            .setSingleChoiceItems(stringAlerts, selected) { dialogInterface, index ->
                viewModel.previousIndex = index
            }.setCancelable(true)
            .setPositiveButton(AppContainer.repositories.translationRepository.translate(FieldCode.Code4921.code)) { dialogInterface, index ->
                alerts.getOrNull(viewModel.previousIndex)?.let { setAlertFrequency(it) }
                updateFrequencyButtonText()
                dialogInterface.cancel()
            }.setNegativeButton(AppContainer.repositories.translationRepository.translate(FieldCode.Code2895.code)) { dialogInterface, index -> dialogInterface.cancel() }

        // Show alert dialog
        val dialog = builder.create()
        dialog.show()
    }

    // Companion object for class
    companion object {
        /**
         *  create alert fragment instance
         *  @param alert alert to select
         *  @param alertId index of the alert
         *  @return AlertEditFragment current instance
         */
        fun newInstance(alert: ModelAlert, alertId: Int, listener: AlertEditListener): AlertEditFragment { // Create a new instance of Fragment
            val fragment = AlertEditFragment()
            fragment.storeArguments(alert, alertId, listener) // Store the arguments
            return fragment
        }
    }
}
