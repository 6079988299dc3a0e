/*
 * Shows a grid comparing saved items and connects it to ComparatorViewModel. onCreateView inflates
 * the binding, and onViewCreated then registers fragment-result listeners, configures the static
 * views and subscribes to the view model's LiveData and to Favorites notifications. Grid
 * callbacks, dialog buttons and retry clicks are forwarded to the view model. The view model
 * publishes state back, and the fragment uses it to toggle visibility, render the grid, rebuild
 * dialogs and route one-shot action events to a dial intent or to modal contact screens.
 * onDestroyView releases the binding and dismisses any open dialog.
 */
package comparator.ui

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import app.codes.FieldCode
import app.comparator2.Action
import app.comparator2.ActionList
import app.comparator2.ComparatorUIModel
import app.comparator2.ComparatorViewModel
import app.comparator2.Outcome
import app.contacts.ContactsPickerFragment
import app.contacts.MessageFragment
import app.root.AppContainer
import app.binding.ComparatorFragmentBinding
import app.failure.FailedState
import app.failure.RetryListener
import ui.helpers.hideKeyboard
import ui.helpers.showModal
import app.ui2.IntentFactory
import app.ui2.startActivitySafely
import app.navigation.BaseScreenFragment
import app.navigation.NavigationHostFragment
import app.notifications2.NotificationCenter
import app.notifications2.NotificationName
import app.notifications2.NotificationObserver
import app.text.FlaggedText
import app.text.HideCommonSpecsClickListener
import eu.fenrifen.mbd.frontend.controllers.comparator.ComparatorGridView
import textinput.TextInputFragment
import com.mbdiffusion.truckscorner.R

class ComparatorFragment : BaseScreenFragment(), HideCommonSpecsClickListener, ComparatorGridView.Listener, NotificationObserver, RetryListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    private var _binding: ComparatorFragmentBinding? = null

    /**
     * Kept so a new dialog state can dismiss the previous dialog before showing the next one, and
     * so onDestroyView can close it.
     */
    private var optionsDialog: AlertDialog? = null

    private var actionsDialog: AlertDialog? = null

    /**
     * Scoped to this fragment and created through ComparatorViewModel.Factory(this) on first
     * access.
     */
    private val viewModel by viewModels<ComparatorViewModel> { ComparatorViewModel.Factory(this) }

    /**
     * Throws if read before onCreateView or after onDestroyView, so view code must run only within
     * that window.
     */
    private val binding get() = _binding!!

    companion object {
        fun create(): ComparatorFragment {
            return ComparatorFragment()
        }
    }

    private fun registerResultListeners() {
        // The request keys must match the strings passed to MessageFragment and
        // ContactsPickerFragment in observeViewModel. The listeners are tied to
        // viewLifecycleOwner, so they are removed with the view and registered again in
        // onViewCreated.
        activity?.supportFragmentManager?.setFragmentResultListener("ComparatorFragment_MESSAGE_REQUEST_KEY", viewLifecycleOwner) { s, bundle -> onMessageResult(s, bundle) }
        activity?.supportFragmentManager?.setFragmentResultListener("CNT_DESTINATION_REQUEST_KEY", viewLifecycleOwner) { s, bundle -> onDestinationResult(s, bundle) }
    }

    private fun onMessageResult(s: String, bundle: Bundle) {
        activity?.hideKeyboard()
        // Pops inclusively to the entry named "MessageFragment_TAG", the same string handed to
        // showModal when the message screen opens, which removes that screen and anything above
        // it.
        activity?.supportFragmentManager?.popBackStack("MessageFragment_TAG", FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    private fun onDestinationResult(s: String, bundle: Bundle) {
        // Both contacts-picker variants report through this single request key and are opened with
        // the "Destination" tag.
        popToDestination()
    }

    private fun setupViews() {
        // The LiveData may not hold a value yet, so false is used for the first bind; the
        // hideCommonSpecs observer sets the real state afterwards.
        val hideCommonSpecs = viewModel.hideCommonSpecs.value ?: false
        binding.mbdHideCommonSpecsComponent.bind(
            FlaggedText(AppContainer.repositories.translations.translate(FieldCode.Code84280.code), hideCommonSpecs),
            this)
        binding.gridView.listener = this
        binding.emptyText.text = AppContainer.repositories.translations.translate(FieldCode.Code84281.code)
        binding.failedStateComponent.setListener(this)
        // The failure content is set once here, and onFailureChanged only switches the container's
        // visibility.
        binding.failedStateComponent.setState(
            FailedState(
                AppContainer.repositories.translations.translate(FieldCode.Code91018.code),
                R.drawable.ic_retry
            ))
    }

    private fun observeViewModel() {
        val observer = NotificationCenter.getDefault()
        // Favorites notifications reach onNotification until the view lifecycle ends, and from
        // there they are passed to the view model.
        observer.observe(NotificationName.Favorites, viewLifecycleOwner, this)

        viewModel.loadingState.observe(viewLifecycleOwner) { isLoading -> onLoadingChanged(isLoading) }
        viewModel.failureState.observe(viewLifecycleOwner) { failure -> onFailureChanged(failure) }
        viewModel.empty.observe(viewLifecycleOwner) { showEmptyView -> onEmptyChanged(showEmptyView) }
        viewModel.specsVisible.observe(viewLifecycleOwner) { showCommonSpecsButton -> onCommonSpecsButtonChanged(showCommonSpecsButton) }
        viewModel.hideCommonSpecs.observe(viewLifecycleOwner) { hideCommonSpecsIsChecked -> onHideCommonSpecsChanged(hideCommonSpecsIsChecked) }
        viewModel.contactDialogAction.observe(viewLifecycleOwner) { onActionsStateChanged(it) }
        viewModel.deleteDialogState.observe(viewLifecycleOwner) { onOptionsStateChanged(it) }
        viewModel.comparatorState1.observe(viewLifecycleOwner) { onComparisonChanged(it) }

        // Each event is wrapped, and getContent() returning null means there is nothing to handle,
        // so the event is skipped.
        viewModel.actionEvents.observe(viewLifecycleOwner) { event ->
            if (event == null) return@observe

            val content = event.getContent() ?: return@observe

            when (content) {
                is ComparatorViewModel.ViewEvent.ActionEvent -> {
                    when (val action = content.action) {
                        is Action.PhoneAction -> {
                            // Opens the dialer with the action's number through
                            // startActivitySafely.
                            activity?.startActivitySafely(IntentFactory.createDialIntent(action.number))
                        }
                        is Action.ContactsAction -> {
                            activity?.supportFragmentManager?.showModal(
                                NavigationHostFragment.create(
                                    MessageFragment.newInstance(
                                        action.contacts,
                                        action.contactDescriptor,
                                        "ComparatorFragment_MESSAGE_REQUEST_KEY"
                                    )), activity, "MessageFragment_TAG")
                        }
                        is Action.ContactsMessageAction -> {
                            // This branch and the ContactsGroupAction branch differ only in the
                            // boolean passed to ContactsPickerFragment (true here, false there).
                            // Both share the result key and the "Destination" tag, so
                            // popToDestination closes either one.
                            activity?.supportFragmentManager?.showModal(
                                NavigationHostFragment.create(
                                    ContactsPickerFragment.newInstance(
                                        action.contacts,
                                        true,
                                        action.contactDescriptor,
                                        "CNT_DESTINATION_REQUEST_KEY"
                                    )), activity, "Destination")
                        }
                        is Action.ContactsGroupAction -> {
                            activity?.supportFragmentManager?.showModal(
                                NavigationHostFragment.create(
                                    ContactsPickerFragment.newInstance(
                                        action.contacts,
                                        false,
                                        action.contactDescriptor,
                                        "CNT_DESTINATION_REQUEST_KEY"
                                    )), activity, "Destination")
                        }
                        else -> {
                            // Intentionally ignored
                        }
                    }
                }
                else -> {
                    // Intentionally ignored
                }
            }
        }
    }

    private fun popToDestination() {
        // Removes the picker opened under the "Destination" name together with anything stacked on
        // top of it.
        activity?.supportFragmentManager?.popBackStack("Destination", FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    private fun onLoadingChanged(isLoading: Boolean) {
        if (isLoading) showLoadingFragment() else dismissLoadingFragment()
    }

    private fun onFailureChanged(failure: Boolean) {
        // Clears the retry component's clicked state each time a failure is shown, before the view
        // is made visible.
        if (failure) binding.failedStateComponent.setClicked(false)
        binding.mbdFailedStateView.visibility = if (failure) View.VISIBLE else View.GONE
    }

    private fun onEmptyChanged(showEmptyView: Boolean) {
        binding.emptyView.visibility = if (showEmptyView) View.VISIBLE else View.GONE
    }

    private fun onCommonSpecsButtonChanged(showCommonSpecsButton: Boolean) {
        binding.mbdHideCommonSpecsComponent.visibility = if (showCommonSpecsButton) View.VISIBLE else View.GONE
    }

    private fun onHideCommonSpecsChanged(hideCommonSpecsIsChecked: Boolean) {
        binding.mbdHideCommonSpecsComponent.setChecked(hideCommonSpecsIsChecked)
    }

    private fun onOptionsStateChanged(h: Outcome?) {
        // Empty dismisses and forgets the dialog, and Code replaces it with a new one. Null or any
        // other Outcome leaves the current dialog as it is.
        if (h == Outcome.Empty) {
            optionsDialog?.dismiss()
            optionsDialog = null
        } else if (h is Outcome.Code) {
            // Dismissing first keeps at most one options dialog on screen.
            optionsDialog?.dismiss()
            val b = createOptionsDialog(h.code)
            optionsDialog = b
            b.show()
        }
    }

    private fun onActionsStateChanged(g: ActionList?) {
        // Follows the same rules as onOptionsStateChanged: Empty closes the dialog, Actions
        // rebuilds it, and anything else is ignored.
        if (g == ActionList.Empty) {
            actionsDialog?.dismiss()
            actionsDialog = null
        } else if (g is ActionList.Actions) {
            actionsDialog?.dismiss()
            val b = createActionsDialog(g.actions)
            actionsDialog = b
            b.show()
        }
    }

    private fun onComparisonChanged(e: ComparatorUIModel) {
        binding.gridView.render(e)
        // The title template's "%count%" is replaced by the number of headers, so three compared
        // items give "3".
        val s = AppContainer.repositories.translations.translate(FieldCode.Code4611.code)
            .replace("%count%", e.headers.size.toString())
        binding.titleText.text = s
    }

    private fun createActionsDialog(actions: List<Action>): AlertDialog {
        // Labels keep the order of actions, so the clicked index i maps back to actions[i] in
        // onActionClick.
        val names = actions.map { it.value }.toTypedArray()

        val dialogBoxBuilder = AlertDialog.Builder(requireContext())
        dialogBoxBuilder.setItems(names) { dialog, i -> onActionClick(actions, dialog, i) }
        // The negative button and the dismiss listener both call hideContactDialog. Choosing a
        // list item also closes an AlertDialog, so hideContactDialog follows emitContactAction.
        dialogBoxBuilder.setNegativeButton(AppContainer.repositories.translations.translate(FieldCode.Code80010.code)) { dialog, which -> onActionsNegative(dialog, which) }
        dialogBoxBuilder.setOnDismissListener { onActionsDismiss(it) }
        return dialogBoxBuilder.create()
    }

    private fun onActionClick(actions: List<Action>, di: DialogInterface?, i: Int) {
        viewModel.emitContactAction(actions[i])
    }

    private fun onActionsNegative(di: DialogInterface?, i: Int) {
        viewModel.hideContactDialog()
    }

    private fun onActionsDismiss(di: DialogInterface?) {
        viewModel.hideContactDialog()
    }

    /**
     * position is captured by the positive-button lambda and passed to toggleFavorite when the
     * user confirms.
     */
    private fun createOptionsDialog(position: Int): AlertDialog {
        val title = AppContainer.repositories.translations.translate(FieldCode.Code4706.code)
        val message = AppContainer.repositories.translations.translate(FieldCode.Code4012.code)
        val negative = AppContainer.repositories.translations.translate(FieldCode.Code80010.code)
        val positive = AppContainer.repositories.translations.translate(FieldCode.Code257.code)

        val dialogBoxBuilder = AlertDialog.Builder(requireContext())
        dialogBoxBuilder.setTitle(title)
        dialogBoxBuilder.setMessage(message)
        dialogBoxBuilder.setPositiveButton(positive) { dialog, which -> onOptionPositive(position, dialog, which) }
        // The negative button and any other dismissal both end in hideDeleteDialog, so the view
        // model's dialog state is reset however the dialog closes.
        dialogBoxBuilder.setNegativeButton(negative) { dialog, which -> onOptionNegative(dialog, which) }
        dialogBoxBuilder.setOnDismissListener { onOptionsDismiss(it) }
        return dialogBoxBuilder.create()
    }

    private fun onOptionPositive(position: Int, di: DialogInterface?, i: Int) {
        viewModel.toggleFavorite(position)
    }

    private fun onOptionNegative(di: DialogInterface?, i: Int) {
        viewModel.hideDeleteDialog()
    }

    private fun onOptionsDismiss(di: DialogInterface?) {
        viewModel.hideDeleteDialog()
    }

    override fun onNotification(notificationName: NotificationName, o: Any?) {
        viewModel.onNotification(notificationName, o)
    }

    /**
     * A checked grid item calls removeFavorite, while an unchecked one calls
     * deleteAdFromComparator; both receive the grid position.
     */
    override fun onItemChecked(view: ComparatorGridView, position: Int) {
        viewModel.removeFavorite(position)
    }

    /**
     * Asks the view model for this position's contact actions, which come back through
     * contactDialogAction as a dialog.
     */
    override fun onButtonClicked(view: ComparatorGridView, position: Int) {
        viewModel.showContactDialog(position)
    }

    override fun onItemUnchecked(view: ComparatorGridView, position: Int) {
        viewModel.deleteAdFromComparator(position)
    }

    override fun onRetryClick() {
        viewModel.retry()
    }

    /**
     * Callback from the hide-common-specs component. The toggled value returns through the
     * hideCommonSpecs observer, which updates the checkbox.
     */
    override fun onClick() {
        viewModel.toggleCommonSpecs()
    }

    // The loading screen is added to the navigation host only once, keyed by its tag
    private fun showLoadingFragment() {
        // Does nothing when there is no navigation host.
        val host = navigationHost ?: return
        val fragmentManager = host.parentFragmentManager
        val fragment = fragmentManager.findFragmentByTag("NOTIFICATION_LOADING_FRAGMENT_TAG")
        if (fragment == null) {
            // The tag lookup beforehand keeps repeated loading=true values from stacking more
            // loading screens.
            host.addFragment(TextInputFragment.create(null), "NOTIFICATION_LOADING_FRAGMENT_TAG")
        }
    }

    private fun dismissLoadingFragment() {
        val host = navigationHost ?: return
        val fragmentManager = host.parentFragmentManager
        val fragment = fragmentManager.findFragmentByTag("NOTIFICATION_LOADING_FRAGMENT_TAG")
        if (fragment != null) {
            // Pops the top entry of the host's parent manager whenever a fragment with the loading
            // tag exists.
            fragmentManager.popBackStackImmediate()
        }
    }

    /**
     * The toolbar title comes from the translation repository instead of a string resource.
     */
    override fun getToolbarTitle(context: Context): String =
        AppContainer.repositories.translations.translate(FieldCode.Code29911.code)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = ComparatorFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Result listeners and view setup run before observeViewModel, so the first LiveData
        // callbacks find the grid listener and components already configured.
        registerResultListeners()
        setupViews()
        observeViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The dialogs are dismissed here because they were built from this view's context. Their
        // dismiss listeners then call hideContactDialog and hideDeleteDialog, and nulling the
        // fields keeps a recreated view from touching stale dialogs.
        _binding = null
        optionsDialog?.dismiss()
        optionsDialog = null
        actionsDialog?.dismiss()
        actionsDialog = null
    }
}
