/*
 * Shows an address entry form whose labels come from the translation repository, plus a country
 * row that opens a SelectionFragment listing every country from the country repository. Choosing a
 * country stores it in viewModel.selectedCountry, which the fill check, the error marking and the
 * save path all read later. The toolbar save item checks that a country, an address and a city are
 * present, then has the AddressBuilder build the address and passes it to listener; otherwise it
 * marks the fields. The picker is shown and found again under one shared tag, and binding works
 * only between onCreateView and onDestroyView.
 */
package app.createaddress

import address.AddressBuilder
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import app.binding.CreateAddressBinding
import app.catalog.SelectionListener
import app.codes.FieldCode
import app.navigation.LogicViewModelFragment
import app.navigation.NavToolbar
import app.navigation.NavigationHostFragment
import app.support2.Delegates
import app.forms.SelectableItem
import app.ui2.FieldStyler
import app.config2.SelectableList
import app.root.AppContainer
import eu.fenrifen.core.models.ModelCountry
import listeners.CreateAddressViewListener
import selection.search.SelectionFragment
import ui.helpers.findTaggedFragment
import ui.selection.SelectionAdapter
import ui.selection.setDataSource
import ui.selection.setListener

class CreateAddressFragment :
    LogicViewModelFragment<AddressBuilder, CreateAddressViewModel>(CreateAddressViewModel::class.java),
    SelectionListener {

    /**
     * Holds the view binding only while a view exists; it is set in onCreateView and cleared in
     * onDestroyView.
     */
    private var _binding: CreateAddressBinding? = null

    /**
     * Receives the built address from submitAddress; the setListener extension below the class
     * assigns it.
     */
    var listener: CreateAddressViewListener? by Delegates.property()

    private var menuItem: MenuItem? = null

    override fun createLogicController(viewModel: CreateAddressViewModel): AddressBuilder {
        return AddressBuilder(viewModel)
    }

    override fun onItemsLoaded(list: List<SelectableItem>) {

    }

    /**
     * Only a ModelCountry is stored and its name shown in addressWarning; any other item leaves
     * the chosen country as it was, yet the back stack is still popped.
     */
    override fun onItemSelected(item: SelectableItem) {
        (item as? ModelCountry)?.let { country: ModelCountry ->
            viewModel.selectedCountry = country
            binding.addressWarning.text = country.name
        }
        closeFragment()
    }

    override fun createToolbar(context: Context): NavToolbar {
        return super.createToolbar(context).apply {
            // Adds the save item with a translated title; a click goes through onSaveMenuClick to
            // submitAddress.
            menuItem = menu.add(AppContainer.repositories.translationRepository.translate(FieldCode.Code1174.key))
            menuItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            menuItem?.setOnMenuItemClickListener { onSaveMenuClick(it) }
        }
    }

    override fun getToolbarTitle(context: Context): String {
        return AppContainer.repositories.translationRepository.translate(FieldCode.Code217.key)
    }

    override fun onRootResumed() {
        // Uses the same tag openSelection shows the picker under, so a resumed root registers
        // itself again as the picker's listener; if the tag, the host or the fragment type does
        // not match, nothing is set.
        val fragment = (activity?.supportFragmentManager?.findTaggedFragment("SelectionFragment_TAG") as? NavigationHostFragment)?.rootFragment
        (fragment as? SelectionFragment)?.setListener(this@CreateAddressFragment)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = CreateAddressBinding.inflate(inflater, container, false)
        return binding.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super, so the binding getter throws rather than reach a view that is gone.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.addressTitle.text = AppContainer.repositories.translationRepository.translate(FieldCode.Code4188.key)
        binding.address2Warning.text = AppContainer.repositories.translationRepository.translate(FieldCode.Code4859.key)
        binding.address2Title.text = AppContainer.repositories.translationRepository.translate(FieldCode.Code5269.key)
        binding.cityTitle.text = AppContainer.repositories.translationRepository.translate(FieldCode.Code4435.key)
        binding.addressAsterisk.text = AppContainer.repositories.translationRepository.translate(FieldCode.Code4434.key)
        binding.cityAsterisk.text = AppContainer.repositories.translationRepository.translate(FieldCode.Code29026.key)

        binding.layoutSelectable.setOnClickListener { openSelection(it) }
    }

    private fun openSelection(view: View) {
        // Each tap builds a new adapter over the current country list and titles the picker with
        // the address title's text.
        val selectionAdapter = SelectionAdapter()
        selectionAdapter.setDataSource(SelectableList(AppContainer.repositories.countryRepository.countries))
        val fragment = SelectionFragment.Factory.create(binding.addressTitle.text.toString(), null, selectionAdapter, this@CreateAddressFragment)
        navigationHost?.showInsideNavHost(fragment, "SelectionFragment_TAG")
    }

    private fun onSaveMenuClick(item: MenuItem): Boolean {
        submitAddress()
        return true
    }

    private fun showFieldErrors() {
        context?.let { context: Context ->
            if(viewModel.selectedCountry?.name?.isNullOrEmpty() != false)
                FieldStyler.markInvalid(binding.layoutSelectable, context)
            else
                FieldStyler.markValid(binding.layoutSelectable, context)

            if(binding.etAddressValue.text?.isEmpty() != false)
                FieldStyler.markInvalid(binding.etAddressValue, context)
            else
                FieldStyler.markValid(binding.etAddressValue, context)

            if(binding.etCityValue.text?.isEmpty() != false)
                FieldStyler.markInvalid(binding.etCityValue, context)
            else
                FieldStyler.markValid(binding.etCityValue, context)
        }
    }
    
    private fun submitAddress() {
        if(isFormFilled()) {
            viewModel.selectedCountry?.let { country: ModelCountry ->
                val address = logicController.buildAddress(
                    country,
                    binding.etAddressValue.text.toString(),
                    binding.address2Input.text.toString(),
                    binding.postalCodeInput.text.toString(),
                    binding.etCityValue.text.toString(),
                )
                listener?.onAddressCreated(address)
            }
        } else {
            showFieldErrors()
        }
    }

    private fun isFormFilled(): Boolean {
        // Elvis binds tighter than >, so null text counts as length 0; for example an empty city
        // field gives 0 > 0, which is false.
        return viewModel.selectedCountry != null && binding.etAddressValue.text?.length?:0 > 0 && binding.etCityValue.text?.length?:0 > 0
    }

    private val binding: CreateAddressBinding
        get() = _binding!!

    fun closeFragment() {
        // Pops the top entry of the fragment manager this fragment belongs to.
        requireFragmentManager().popBackStack()
    }

    companion object {
        fun create(): CreateAddressFragment {
            return CreateAddressFragment()
        }

        /**
         * Same as create: a new fragment with no arguments.
         */
        fun newInstance(): CreateAddressFragment = create()
    }
}

/** Sets the listener in the setter form the address picker calls. */
fun CreateAddressFragment.setListener(listener: CreateAddressViewListener?) {
    this.listener = listener
}
