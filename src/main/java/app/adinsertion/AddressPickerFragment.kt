/*
 * A form page where the user picks an address and one or more contacts for a classified draft. The
 * selection lives in the SessionStore view model's addressSelection, and ProfileFormBuilder turns
 * it into rows for an InsertionInformationAdapter. setDraft buffers the draft's information and
 * origin, and onViewCreated hands them to the view model only on a fresh start. It then sets the
 * title, submit state and list. Every selection change notifies the adapter and re-checks
 * completeness, which needs an address and at least one contact, through the OptionsListener.
 * Creating an address opens a tagged modal whose listener is rewired on resume; a created address
 * is appended to the rows, and applyToDraft writes the selection back into the draft.
 */
package app.adinsertion

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import listeners.CreateAddressViewListener as AddressListener
import app.binding.InsertionInformationBinding
import app.binding.PageTitleBinding
import app.posting.ui.ContactSelectionCallbacks
import app.posting.ui.InsertionInformationAdapter
import app.classified.draft.AddressSelection
import app.classified.draft.ProfileFormBuilder
import app.createaddress.CreateAddressFragment
import app.createaddress.setListener
import app.insertion.options.InsertionOptionsListener
import app.insertion.options.OptionsListener
import app.navigation.LogicViewModelFragment
import app.navigation.NavigationHostFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import eu.fenrifen.core.models.ModelAddress
import eu.fenrifen.core.models.ModelUserWrapper
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedDraft
import ui.helpers.KeyboardHelper
import ui.helpers.findTaggedFragment
import ui.helpers.showModal

class AddressPickerFragment :
    LogicViewModelFragment<ProfileFormBuilder, SessionStore>(SessionStore::class.java),
    InsertionOptionsListener,
    AddressListener,
    ContactSelectionCallbacks {

    /**
     * The page counts as valid exactly when the selection is complete.
     */
    override fun isValid(): Boolean {
        return isComplete()
    }

    companion object Factory {
        fun newInstance() = AddressPickerFragment()
    }

    /**
     * Non-null only between onCreateView and onDestroyView; bindingChecked and emptyStateBinding
     * throw outside that window.
     */
    private var binding: InsertionInformationBinding? = null
    private var pageTitleBinding: PageTitleBinding? = null
    private val bindingChecked
        get() = binding!!
    private val emptyStateBinding get() = pageTitleBinding!!
    /**
     * Tied to this fragment's lifecycle, so image loads for the list stop with it.
     */
    private val glide: RequestManager by lazy { Glide.with(this) }
    /**
     * Assigned only when page 0 is selected in onPageSelected.
     */
    private lateinit var fragmentCreateAddress: CreateAddressFragment
    private var listener: OptionsListener? = null
    /**
     * formState and origin hold the values from setDraft until onViewCreated copies them into the
     * view model.
     */
    private var formState: AddressSelection? = null
    private var origin: String? = null

    init {
        flags.set(1, true)
    }

    override fun createLogicController(viewModel: SessionStore): ProfileFormBuilder {
        return ProfileFormBuilder(viewModel)
    }

    private fun setupRecycler() {
        bindingChecked.recyclerView.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL,
            false
        )
        // Rows come from the logic controller's current view of the view model, and this fragment
        // serves as the adapter's selection callbacks.
        val adapter =
            InsertionInformationAdapter(
                logicController.buildFormItems(),
                this,
                glide
            )
        bindingChecked.recyclerView.adapter = adapter
    }
    private fun updateSubmitButton() {
        getListener()?.setSubmitEnabled(isComplete())
    }
    private fun refreshSubmitButton() {
        updateSubmitButton()
    }

    /**
     * Only position 0 acts: it opens a new address-creation screen inside a NavigationHostFragment
     * as a modal, under the same tag onRootResumed searches for; other positions do nothing.
     */
    override fun onPageSelected(position: Int) {
        when (position) {
            0 -> {
                fragmentCreateAddress = CreateAddressFragment.newInstance()
                fragmentCreateAddress.setListener(this)
                val fragment = NavigationHostFragment.create(fragmentCreateAddress)
                activity?.apply {
                    supportFragmentManager.showModal(
                        fragment,
                        this,
                        "CreateAddressFragment_TAG"
                    )
                }
            }
        }
    }

    override fun isAddressSelected(address: ModelAddress): Boolean {
        return viewModel.addressSelection?.address == address
    }

    override fun isContactSelected(contact: ModelUserWrapper): Boolean {
        return viewModel.addressSelection?.selectedContacts?.contains(contact) ?: false
    }

    override fun setListener(onTextChangeListener: OptionsListener?) {
        listener = onTextChangeListener
    }

    /**
     * When addressSelection is null the address is not stored, but the list and submit button are
     * still refreshed.
     */
    override fun onAddressChanged(address: ModelAddress) {
        viewModel.addressSelection?.address = address
        (bindingChecked.recyclerView.adapter as? InsertionInformationAdapter)?.notifyAddressesChanged()
        refreshSubmitButton()
    }

    override fun setDraft(immutableModelClassified: ModelClassifiedDraft, origin: String?) {
        formState = immutableModelClassified.classified.information
        this.origin = origin
    }

    fun getListener(): OptionsListener? {
        return listener
    }

    /**
     * Contact selection callback
     */
    override fun toggleContact(contact: ModelUserWrapper) {
        // The contact list is changed only when it is an ArrayList. Toggling contact A in [A]
        // leaves [], which disables submit. Any other list type is left as it is, but the adapter
        // is still notified.
        val contacts = viewModel.addressSelection?.selectedContacts
        contacts?.let {
            if (contacts is ArrayList) {
                if (contacts.contains(contact)) {
                    contacts.remove(contact)
                } else {
                    contacts.add(contact)
                }
            }
            (bindingChecked.recyclerView.adapter as? InsertionInformationAdapter)?.notifyUserChanged()
        }
        refreshSubmitButton()
    }

    /**
     * Returns false when there is no selection, no contact list, no address or no contacts, e.g.
     * an address with [] contacts is incomplete.
     */
    override fun isComplete(): Boolean {
        val address = viewModel.addressSelection ?: return false
        val selectedContacts = address.selectedContacts ?: return false
        return address.address != null && selectedContacts.isNotEmpty()
    }

    /**
     * A CreateAddressFragment restored by the fragment manager does not keep the listener set in
     * onPageSelected, so it is found again by its tag and rewired to this fragment.
     */
    override fun onRootResumed() {
        val name = "CreateAddressFragment_TAG"
        val fragmentManager = activity?.supportFragmentManager ?: return
        val fragment = fragmentManager.findTaggedFragment(name) as? NavigationHostFragment
        val address = fragment?.rootFragment as? CreateAddressFragment
        address?.setListener(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = InsertionInformationBinding.inflate(inflater, container, false)
        this.binding = binding
        // The page title views belong to the same inflated root, so a second binding is bound to
        // it rather than inflated.
        pageTitleBinding = PageTitleBinding.bind(bindingChecked.root)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        pageTitleBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getListener()?.setSubmitEnabled(isValid())
        // On a restored instance the view model already holds the selection, and the buffered
        // fields may be empty, so they are pushed only on a fresh start.
        if (savedInstanceState == null) {

            viewModel.setFormState(formState)
            viewModel.origin = origin
        }
        emptyStateBinding.pageTitle.setText(viewModel.pageTitle)
        refreshSubmitButton()
        setupRecycler()
    }

    /**
     * Hides the keyboard, adds the new address unless the list already contains it, rebuilds the
     * rows so it shows up, then pops the top back-stack entry to leave the creation screen.
     */
    override fun onAddressCreated(address: ModelAddress) {
        activity?.let {
            KeyboardHelper.hide(it)
        }
        viewModel.addressSelection?.createdAddresses?.let {
            if (it.contains(address) == false) {
                it.add(address)
            }
        }
        // Throws if the view has already been destroyed.
        var recyclerView = binding!!.recyclerView.adapter
        if (recyclerView is InsertionInformationAdapter) {
            recyclerView.rows = logicController.buildFormItems()
            recyclerView.notifyAddressAdded()
        }
        activity?.supportFragmentManager?.popBackStack()
    }

    /**
     * Without a selection the draft is returned unchanged; otherwise a draft carrying the current
     * selection is returned.
     */
    override fun applyToDraft(immutableModelClassified: ModelClassifiedDraft): ModelClassifiedDraft {
        val accountSelection = viewModel.addressSelection ?: return immutableModelClassified
        return immutableModelClassified.withInformation(accountSelection)
    }
}
