/*
 * Shows a list of selectable items in a recycler view, with a search bar in the toolbar when the
 * adapter's data source is searchable and a confirm menu item otherwise. The companion factory
 * supplies the adapter, title, listener and navigation flag before the fragment is shown. On the
 * first view creation those values are copied into the view model, and after a saved-state restore
 * a new adapter is rebuilt from the view model instead. Typed text goes through
 * AutoCompleteController, whose search function calls the view model's search, and results trigger
 * a list refresh on the UI thread.
 */
package selection.search

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import app.autocomplete.AutoCompleteController
import app.binding.SingleSelectionBinding
import app.catalog.SelectionListener
import app.catalog.SelectionMode
import app.codes.FieldCode
import app.forms.SelectableItem
import app.navigation.LogicViewModelFragment
import app.navigation.NavToolbar
import app.repository.TranslationRepository
import app.support2.Delegates
import com.mbdiffusion.truckscorner.R
import app.root.AppContainer
import logic.SelectionLogicController
import ui.selection.SelectionAdapter

open class SelectionFragment :
    LogicViewModelFragment<SelectionLogicController, SelectionViewModel>(SelectionViewModel::class.java),
    Toolbar.OnMenuItemClickListener,
    SelectionListener,
    AutoCompleteController.ResultsListener,
    TextWatcher {

    private var binding: SingleSelectionBinding? = null

    /**
     * Set by the factory before the first view creation; after a restore, onViewCreated replaces
     * it with a new SelectionAdapter built from view-model state.
     */
    lateinit var initialSelectionController: SelectionAdapter

    private lateinit var searchView: androidx.appcompat.widget.AppCompatAutoCompleteTextView
    private val searchHelper: AutoCompleteController = AutoCompleteController()

    private var selectAllItem: MenuItem? = null
    /**
     * Read only on the first onViewCreated, where it is copied into the view model; createToolbar
     * reads the view model's copy.
     */
    private var navigationHidden: Boolean = false
    var itemTitle: String = ""
    var listener: SelectionListener? by Delegates.weak()

    /**
     * Sets the selected item
     *
     * @param selectedItem item to select
     */
    fun addSelection(selectedItem: SelectableItem) {
        // Needs initialSelectionController to be set already, otherwise the lateinit access
        // throws.
        initialSelectionController.selectSingle(selectedItem)
    }

    override fun createLogicController(viewModel: SelectionViewModel): SelectionLogicController {
        return SelectionLogicController(viewModel)
    }

    private fun setupRecyclerView() {
        getBinding().recyclerView.layoutManager = LinearLayoutManager(context)
        getBinding().recyclerView.adapter = initialSelectionController
    }

    /**
     * Fresh ArrayList copies keep the view model and adapter from holding the same list instance
     * as the caller.
     */
    override fun onSelectionChanged(list: List<SelectableItem>) {
        viewModel.selectedItems = ArrayList(list)
        initialSelectionController.items = ArrayList(list)
        listener?.onSelectionChanged(list)
    }

    override fun onResults(data: List<SelectableItem>) {
        // Results may arrive off the main thread. The check skips the refresh once the fragment is
        // detached or its view is destroyed, when getBinding() would fail.
        activity?.runOnUiThread {
            if (isAdded && binding != null) {
                getBinding().recyclerView.adapter?.notifyDataSetChanged()
            } else {
                Log.i("DispatchOnUIThread", "Action not dispatched because fragment is no longer added to its activity")
            }
        }
    }

    override fun onItemSelected(item: SelectableItem) {
        viewModel.selectedItem = item
        listener?.onItemSelected(item)
    }
    override fun afterTextChanged(s: Editable?) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun isBackEnabled(): Boolean {
        return true
    }

    /**
     * Reads the adapter's data source and the view model's mode and navigation flag, so those must
     * be in place before the toolbar is built.
     */
    override fun createToolbar(context: Context): NavToolbar {
        val toolbar = super.createToolbar(context)
        val source = initialSelectionController.dataSource

        if (source?.isSearchable() == true) {
            layoutInflater.inflate(
                R.layout.menu_item_search_bar,
                toolbar,
                true
            )

            val menu = toolbar.findViewById<View>(R.id.searchBarSearch)
            searchView = menu as androidx.appcompat.widget.AppCompatAutoCompleteTextView

            searchView.hint = TranslationRepository.translate(
                AppContainer.instance.settings.currentLocale,
                FieldCode.SearchHint.code
            )

            // With a threshold of 1, the dropdown can open after the first typed character.
            searchView.threshold = 1
            // Registers this fragment as the TextWatcher, so each edit reaches onTextChanged and
            // then the search helper.
            searchView.addTextChangedListener(this)
        } else {
            selectAllItem = toolbar.menu.add(
                TranslationRepository.translate(
                    AppContainer.instance.settings.currentLocale,
                    FieldCode.ConfirmSelection.code
                )
            )
            selectAllItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            // The confirm item only makes sense when several items can be picked, so it is hidden
            // in single mode.
            selectAllItem?.isVisible = viewModel.selectionMode == SelectionMode.Multiple
        }

        if (viewModel.navigationHidden) {
            // Removes the back icon for screens opened with navigation hidden.
            toolbar.setNavigationIcon(null)
        }

        toolbar.setOnMenuItemClickListener(this)
        return toolbar
    }

    override fun getToolbarTitle(context: Context): String {
        return viewModel.filter
    }

    /**
     * Throws outside the span from onCreateView to onDestroyView, where binding is null.
     */
    private fun getBinding() = this.binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SingleSelectionBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        // Stores the adapter's current items before the view goes away, so a restore can rebuild
        // the adapter from them.
        viewModel.selectedItems = initialSelectionController.items
        super.onDestroyView()
        binding = null
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // Confirming re-reports the stored selection to the adapter's listener, which
        // onViewCreated sets to this fragment, so it passes through onSelectionChanged and on to
        // the outer listener.
        if (item == selectAllItem) {
            initialSelectionController.listener?.onSelectionChanged(viewModel.selectedItems)
            return true
        }

        return false
    }

    // UPDATE SEARCH QUERY
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        searchHelper.onTextChanged(s.toString())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null bundle means a fresh start where the factory values are valid; otherwise the
        // fragment was recreated, and those fields were not set again.
        if (savedInstanceState == null) {
            viewModel.searchSource = initialSelectionController.dataSource
            viewModel.selectionMode = initialSelectionController.selectionMode
            viewModel.selectedItems = initialSelectionController.items
            viewModel.selectedItem = initialSelectionController.firstItem
            viewModel.filter = itemTitle
            viewModel.navigationHidden = navigationHidden
        } else {
            initialSelectionController = SelectionAdapter()
            initialSelectionController.dataSource = viewModel.searchSource
            initialSelectionController.selectionMode =
                viewModel.selectionMode
            initialSelectionController.selectSingle(viewModel.selectedItem)
            initialSelectionController.items = viewModel.selectedItems
        }
        // The adapter's selection callbacks come back here in both the fresh and the restored
        // case.
        initialSelectionController.listener = this
        setupRecyclerView()

        // LOAD HELPER FOR AUTO COMPLETION
        searchHelper.setListener(this)
        // Adapts the view model's one-argument completion to the helper's two-argument action,
        // passing null as the second argument.
        searchHelper.setSearchFunction { str, action -> viewModel.search(str) { action(it, null) } }

        // An empty query on the first start loads the full list; after a restore the list comes
        // from the view model.
        if (savedInstanceState == null) searchHelper.onTextChanged("")
    }

    companion object Factory {
        fun create(
            itemTitle: String,
            titleResId: Int?,
            selectionController: SelectionAdapter,
            listener: SelectionListener,
            navigationHidden: Boolean = false
        ): SelectionFragment {
            val fragment = SelectionFragment()
            fragment.initWith(
                itemTitle,
                titleResId,
                selectionController,
                listener,
                navigationHidden
            )
            return fragment
        }

        /**
         * Runs on the new instance before it is added, filling the fields that onViewCreated and
         * createToolbar read later.
         */
        private fun SelectionFragment.initWith(
            title: String,
            titleResId: Int?,
            selectionController: SelectionAdapter,
            listener: SelectionListener,
            navigationHidden: Boolean
        ) {
            itemTitle = title
            initialSelectionController = selectionController
            this.listener = listener
            this.navigationHidden = navigationHidden
        }
    }
}
