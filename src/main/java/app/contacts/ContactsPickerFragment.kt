/*
 * Shows a list of contacts, and a flag in its arguments picks the mode. In one mode the user
 * selects recipients and moves on to a message screen; in the other, tapping a contact opens a
 * dialog for dialing that contact's numbers. The arguments built by newInstance feed a lazily
 * created ContactPickerViewModel, and its selectedContacts list is also handed to
 * DestinationAdapter. A result arriving under MESSAGE_REQUEST_KEY pops the back stack and makes
 * the view model emit an event. A Finished event then sends an empty result to the caller under
 * requestKey.
 */
package app.contacts

import kotlinx.coroutines.launch
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.root.AppContainer
import app.codes.FieldCode
import app.binding.MessageDestinationsBinding
import app.navigation.BaseScreenFragment
import app.navigation.NavToolbar
import app.ui.contacts.DestinationAdapter
import app.ui2.ActivityIntents
import app.ui2.IntentFactory
import app.usermodel.UserModelListener
import arrays.ArrayUtils
import androidx.core.os.bundleOf
import com.mbdiffusion.truckscorner.R
import eu.fenrifen.core.models.ModelUserWrapper
import kotlinx.coroutines.flow.collectLatest
import androidx.lifecycle.lifecycleScope
import ui.helpers.KeyboardHelper

class ContactsPickerFragment : BaseScreenFragment(), UserModelListener {
    /**
     * The arguments are read only on first use. A missing key makes requireNotNull throw
     * IllegalArgumentException.
     */
    private val requestKey: String by lazy {
        requireNotNull(arguments?.getString(REQUEST_KEY))
    }
    private val viewModel: ContactPickerViewModel by viewModels {
        // getBoolean falls back to false when the key is absent, so this requireNotNull only fails
        // when arguments itself is null.
        val multiSelect = requireNotNull(arguments?.getBoolean(CALL_KEY))
        val contacts = requireNotNull(arguments?.getParcelableArrayList<ModelUserWrapper>(CONTACTS_KEY))
        val contactDescriptor = requireNotNull(arguments?.getParcelable<ContactDescriptor>(CONTACT_DESCRIPTOR_KEY))
        ContactPickerViewModel.ContactPickerViewModelFactory(multiSelect, contacts, contactDescriptor, this)
    }
    private var _binding: MessageDestinationsBinding? = null
    /**
     * This is valid only between onCreateView and onDestroyView; reading it outside that window
     * throws NullPointerException.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = MessageDestinationsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is tied to viewLifecycleOwner, so it is registered again each time the view
        // is recreated.
        registerResultListener()
        setupViews()
        observeEvents()
    }

    private fun openLink(phone: String) {
        // This does nothing while the fragment is detached from an activity.
        this.activity?.let { mActivity -> ActivityIntents.startActivitySafely(mActivity, IntentFactory.instance.createDialIntent(phone)) }
    }

    override fun onUserUpdated(item: ModelUserWrapper, action: String) {
        if (!viewModel.multiSelect) {
            // Only the exact action "Toggle" adds the item; any other action removes it.
            if (action == "Toggle") viewModel.selectedContacts.add(item) else viewModel.selectedContacts.remove(item)
            updateButtons()
        } else {
            // The entries are built as phone then mobile, skipping nulls. For example, a phone
            // with a null mobile gives one entry, and two nulls give an empty list with only the
            // cancel button.
            var items = emptyArray<String>()
            item.user.phone?.let { items = ArrayUtils.appendToArray(items, it) }
            item.user.mobile?.let { items = ArrayUtils.appendToArray(items, it) }

            val builder = AlertDialog.Builder(requireContext())
            // The tapped index points straight into items, so the build order decides which number
            // gets dialed.
            builder.setItems(items) { _: DialogInterface, i: Int ->
                openLink(items[i])
            }
            builder.setNegativeButton(AppContainer.services.localizer.translate(FieldCode.Code80010.code), null)
            val dialog = builder.create()
            // The negative button can be looked up only once the dialog is shown, so its color is
            // set here.
            dialog.setOnShowListener {
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
            }
            dialog.show()
        }
    }

    private fun registerResultListener() {
        // This fires for MESSAGE_REQUEST_KEY, the key handed to MessageFragment. The keyboard is
        // hidden and the back stack popped before the view model is told to emit.
        parentFragmentManager.setFragmentResultListener(MESSAGE_REQUEST_KEY, viewLifecycleOwner) { _, _ ->
            activity?.let { KeyboardHelper.hideKeyboard(it) }
            parentFragmentManager.popBackStack()
            viewModel.emitDone()
        }
    }

    private fun setupViews() {
        binding.rvDestinations.layoutManager = LinearLayoutManager(context)
        binding.rvDestinations.adapter = DestinationAdapter(
                viewModel.contacts,
                context as Context,
                this,
                viewModel.multiSelect,
                viewModel.selectedContacts
        )
        binding.recipientsTextView.text = AppContainer.services.localizer.translate(FieldCode.Code80008.code)
        binding.btnNext.text = AppContainer.services.localizer.translate(FieldCode.Code4794.code)
        // The current selection and descriptor go to the message screen together with
        // MESSAGE_REQUEST_KEY, so its result reaches registerResultListener.
        binding.btnNext.setOnClickListener {
            val messageFragment = MessageFragment.newInstance(
                    viewModel.selectedContacts,
                    viewModel.contactDescriptor,
                    MESSAGE_REQUEST_KEY
            )
            this@ContactsPickerFragment.navigationHost?.showInsideNavHost(messageFragment, MESSAGE_FRAGMENT_TAG)

        }
        // This sets the starting state; with nothing selected, the button starts disabled.
        updateButtons()
    }

    private fun observeEvents() {
        // Collection lasts only while the view exists. collectLatest cancels work on an earlier
        // event when a newer one arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.eventFlow.collectLatest {
                // Only Finished triggers a result, an empty bundle sent under the caller's
                // requestKey; any other event is ignored here.
                when (it) {
                    is ContactPickerViewModel.Event.Finished -> sendResultUp(requestKey, bundleOf())
                }
            }
        }
    }

    private fun updateButtons() {
        // The Next button is hidden in multiSelect mode, where a tap opens the dial dialog instead
        // of selecting.
        binding.btnNext.visibility = if (viewModel.multiSelect) View.GONE else View.VISIBLE
        val hasSelectedContacts = viewModel.selectedContacts.size > 0
        binding.btnNext.isEnabled = hasSelectedContacts
        // With zero contacts selected, the button is disabled at 0.7 alpha; with one or more, it
        // is enabled at full opacity.
        binding.btnNext.alpha = if (hasSelectedContacts) 1f else 0.7f
    }

    override fun createToolbar(context: Context): NavToolbar {
        val toolbar = super.createToolbar(context)
        toolbar.navigationIcon = loadNavigationIcon(context)
        toolbar.setNavigationOnClickListener {
            // Back navigation goes through the view model rather than popping the stack here.
            viewModel.emitClose()
        }

        return toolbar
    }

    override fun getToolbarTitle(context: Context): String {
        // The flag that switches the interaction mode also chooses which title code is translated.
        val toolbarTitle = if (viewModel.multiSelect) FieldCode.Code80006 else FieldCode.Code80005
        return AppContainer.services.localizer.translate(toolbarTitle.code)
    }

    companion object {
        private const val REQUEST_KEY = "DestinationFragment_REQUEST_KEY"
        private const val MESSAGE_REQUEST_KEY = "DestinationFragment_MESSAGE_REQUEST_KEY"
        private const val MESSAGE_FRAGMENT_TAG = "MessageFragment_TAG"
        private const val CALL_KEY = "CALL_KEY"
        private const val CONTACTS_KEY = "CONTACTS_KEY"
        private const val CONTACT_DESCRIPTOR_KEY = "CONTACT_DESCRIPTOR_KEY"

        /**
         * Every value stored here is read back with requireNotNull, so each must be non-null. The
         * call flag is given to the view-model factory as its first argument.
         */
        fun newInstance(
                contacts: List<ModelUserWrapper>,
                call: Boolean,
                contactDescriptor: ContactDescriptor,
                requestKey: String,
        ): ContactsPickerFragment {
            val fragment = ContactsPickerFragment()
            fragment.arguments = bundleOf(
                REQUEST_KEY to requestKey,
                CALL_KEY to call,
                CONTACTS_KEY to contacts,
                CONTACT_DESCRIPTOR_KEY to contactDescriptor
            )
            return fragment
        }
    }




}
