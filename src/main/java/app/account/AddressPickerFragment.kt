/*
 * Lets the user pick one address and one or more contacts for a set of classified ids, then hands
 * the choice to an EditAddressListener. The selection lives in AddressPickerViewModel, so it
 * outlives recreation of the view. The list adapter reads the selection through isAddressSelected
 * and isContactSelected, and changes it through onAddressChanged and toggleContact. Each of those
 * changes refreshes the adapter and the save button. Save only reports a result when an address
 * and at least one contact are chosen.
 */
package app.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.EditAddressBinding
import app.posting.ui.ContactSelectionCallbacks
import app.posting.ui.InsertionInformationAdapter
import app.codes.FieldCode
import app.root.AppContainer
import app.core.AccountMenuBuilder
import app.navigation.LogicViewModelFragment
import app.repository.TranslationRepository
import app.support2.weak
import listeners.EditAddressListener
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import eu.fenrifen.core.models.ModelAddress
import eu.fenrifen.core.models.ModelUserWrapper

class AddressPickerFragment : LogicViewModelFragment<AccountMenuBuilder, AddressPickerViewModel>(AddressPickerViewModel::class.java), ContactSelectionCallbacks {

    companion object {
        /**
         * The ids and listener go into plain fields, not into the fragment's arguments Bundle, so
         * they exist only on this instance; onViewCreated copies the ids into the view model on a
         * first creation.
         */
        fun newInstance(classifiedIds: List<Int>, listener: EditAddressListener): AddressPickerFragment =
            AddressPickerFragment().apply {
                this.selectedIds = classifiedIds
                this.listener = listener
            }
    }

    init {
        flags[1] = true
    }


    private var binding: EditAddressBinding? = null
    /**
     * Empty by default, which is what a fragment recreated by the system holds, since newInstance
     * is not used then.
     */
    private var selectedIds: List<Int> = mutableListOf()
    var listener: EditAddressListener? by weak()
    private val glide: RequestManager by lazy { Glide.with(this) }

    /**
     * Throws if read before onCreateView or after onDestroyView, because binding is null outside
     * that span.
     */
    private val requireBinding get() = binding!!

    override fun createLogicController(viewModel: AddressPickerViewModel) = AccountMenuBuilder(viewModel)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = EditAddressBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Done only on a first creation; after a restore the view model already has the ids, and
        // this field would be the empty default.
        if (savedInstanceState == null) viewModel.selectedIds = selectedIds
        setSaveEnabled(hasAddressAndContacts())
        // The label is looked up for the app's current language setting.
        binding!!.saveAddressButton.text =
            TranslationRepository.translate(AppContainer.settings.language, FieldCode.AddressPickerKeys.code)
        binding!!.saveAddressButton.setOnClickListener(this::onSaveClicked)
        binding!!.closeButton.setOnClickListener(this::onCancelClicked)
        refreshState()
        setupRecyclerView()
    }

    private fun onSaveClicked(view: View) {
        val address = viewModel.selection.address
        val addressId = address?.id
        val contactIds = viewModel.selection.selectedContacts.mapNotNull { it.id }
        // An address with a null id never reports. Contacts with null ids are dropped, so two
        // selected contacts where one lacks an id send a single id.
        if (addressId != null && hasAddressAndContacts())
            listener?.onAddressSaved(viewModel.selectedIds, addressId, contactIds)
    }

    private fun onCancelClicked(view: View) {
        listener?.dismissAddressFragment()
    }

    override fun onPageSelected(position: Int) {
        // nothing to do currently
    }

    private fun setupRecyclerView() {
        binding!!.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Items come from the AccountMenuBuilder made in createLogicController; passing this
        // fragment as the callbacks lets the adapter query and change the selection through the
        // overrides below.
        val adapter = InsertionInformationAdapter(logicController.buildMenuItems(), this, glide)
        binding!!.recyclerView.adapter = adapter
    }

    private fun updateButtonState() {
        // Same rule as hasAddressAndContacts: enabled only with an address and a non-empty contact
        // list.
        if (viewModel.selection.address == null || viewModel.selection.selectedContacts.isEmpty())
            setSaveEnabled(false)
        else setSaveEnabled(true)
    }

    override fun isAddressSelected(address: ModelAddress): Boolean {
        // Compares with ==, so the result depends on ModelAddress equality, not identity.
        return viewModel.selection.address == address
    }

    override fun isContactSelected(contact: ModelUserWrapper): Boolean {
        return viewModel.selection.selectedContacts.contains(contact)
    }

    override fun onAddressChanged(address: ModelAddress) {
        // Only one address is held, so setting it replaces the old one; notifying the adapter lets
        // it redraw the previous row as unselected.
        viewModel.selection.address = address
        (requireBinding.recyclerView.adapter as? InsertionInformationAdapter)?.notifyAddressesChanged()
        updateButtonState()
    }

    override fun toggleContact(contact: ModelUserWrapper) {
        // A contact already in the list is removed, any other is added. The list only changes when
        // it is an ArrayList at runtime; otherwise the selection stays as it was while the adapter
        // and button still refresh.
        viewModel.selection.selectedContacts.apply { if (this is ArrayList) if (contains(contact)) remove(contact) else add(contact) }
        (requireBinding.recyclerView.adapter as? InsertionInformationAdapter)?.notifyUserChanged()
        updateButtonState()
    }

    private fun refreshState() {
        updateButtonState()
    }

    private fun setSaveEnabled(enabled: Boolean) {
        binding!!.saveAddressButton.isEnabled = enabled
    }
    /**
     * Serves both for the initial button state and as the guard in onSaveClicked.
     */
    private fun hasAddressAndContacts(): Boolean =
        viewModel.selection.address != null && viewModel.selection.selectedContacts.isNotEmpty()

}
