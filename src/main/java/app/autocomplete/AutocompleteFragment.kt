/*
 * Shows a toolbar search field whose typed text is debounced by AutoCompleteController. Each query
 * is answered either by a remote property-value lookup or by filtering a local list. Launch
 * arguments go from create into fields, and onViewCreated copies them into the shared view model;
 * only then is the search function chosen from the view model's mode. Results arrive on a worker
 * thread and are posted to the UI thread, where they replace the dropdown adapter. They are also
 * kept so that a clicked row's text can be mapped back to its item.
 */
package app.autocomplete

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import app.codes.FieldCode
import app.root.AppContainer
import app.forms.SelectableItem
import app.navigation.NavToolbar as ScreenToolbar
import app.search.PropertyValuesListener
import app.search.SearchService
import com.mbdiffusion.truckscorner.R
import eu.fenrifen.core.models.ModelPropertyValue
import kotlin.concurrent.thread
import selection.search.SelectionFragment

class AutocompleteFragment : SelectionFragment(), AutoCompleteController.ResultsListener, AdapterView.OnItemClickListener {
    
    companion object {

        /**
         * The arguments are held only in fields at this point; onViewCreated copies them into the
         * view model, which does not happen on construction.
         */
        fun create(autocompleteMode: SearchMode, filters: Map<String, String>?, categoryId: String?, propertyValues: List<ModelPropertyValue>?): AutocompleteFragment {
            return AutocompleteFragment().apply {
                storeArguments(autocompleteMode, filters, categoryId, propertyValues)
            }
        }
    }

    private var mode: SearchMode? = null
    private var filters: Map<String, String>? = null
    private var categoryId: String? = null
    private var propertyValues: List<ModelPropertyValue>? = null

    private val service: SearchService = AppContainer.services().searchService()
    private lateinit var searchView: AppCompatAutoCompleteTextView
    private lateinit var autoCompleteController: AutoCompleteController
    private lateinit var arrayAdapter: ArrayAdapter<SelectableItem>
    private var results: List<SelectableItem> = ArrayList()


    private fun storeArguments(mode: SearchMode?, filters: Map<String, String>?, categoryId: String?, propertyValues: List<ModelPropertyValue>?) {
        this.mode = mode
        this.filters = filters
        this.categoryId = categoryId
        this.propertyValues = propertyValues
    }

    /**
     * An empty query completes at once on the caller's thread with an empty list. Otherwise titles
     * are matched case-insensitively on a new thread, so a query of "ab" keeps a title "Cab". A
     * missing list gives an empty result.
     */
    fun searchProperties(query: String, completion: ((List<ModelPropertyValue>) -> Unit)) {
        if (query.isEmpty()) {
            completion(mutableListOf())
            return
        }
        thread {
            completion(ArrayList(viewModel.propertyValues?.filter {
                it.title.contains(query, true)
            }
                    ?: emptyList()))
        }
    }

    private fun createSearchFunction(): (String, (List<SelectableItem>, Error?) -> Unit) -> Unit {
        // The branch is fixed when the function is built, so it reads the mode that onViewCreated
        // has just stored. The remote path calls the service only when a subtitle and extras are
        // present and allowEmptySelection is false.
        return if (viewModel.listener is SearchMode.Remote) {
            { query, completion ->
                val handler = object : PropertyValuesListener {
                    override fun onPropertyValuesLoaded(service: SearchService, data: List<ModelPropertyValue>?, e: Error?) {
                        completion(data ?: emptyList(), e)
                    }
                }
                val listener = viewModel.listener
                if (listener is SearchMode.Remote) {
                    val subtitle = viewModel.subtitle
                    if (subtitle != null) {
                        val extras = viewModel.extras
                        if (extras != null && !viewModel.allowEmptySelection) {
                            service.loadPropertyValues(listener.apiPath, query, subtitle, extras, handler)
                        }
                    }
                }
            }
        } else {
            { query, completion ->
                searchProperties(query) {
                    completion(it, null)
                }
            }
        }
    }

    /**
     * Rows show only non-null display texts, while results keeps the full list so onItemClick can
     * match the clicked text against it. The isAdded check stops a late result from touching a
     * detached fragment.
     */
    override fun onResults(data: List<SelectableItem>) {
        activity?.runOnUiThread {
            if (isAdded) {
                context?.let { ctx ->
                    val adapter = ArrayAdapter(ctx, android.R.layout.simple_dropdown_item_1line, data.mapNotNull { it.displayText() })
                    searchView.setAdapter(adapter)
                    results = data.map { it }
                    adapter.notifyDataSetChanged()
                }
            } else {
                Log.i("DispatchOnUIThread", "Action not dispatched because fragment is no longer added to its activity")
            }
        }
    }

    override fun afterTextChanged(p0: Editable?) {
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun createToolbar(context: Context): ScreenToolbar {
        val toolbar = super.createToolbar(context)
        layoutInflater.inflate(R.layout.menu_item_search_bar, toolbar, true)
        searchView = toolbar.findViewById(R.id.searchBarSearch)
        searchView.hint = AppContainer.repositories().translationRepository().translate(FieldCode.SearchHint.key())
        // A threshold of 1 lets the dropdown open after a single typed character.
        searchView.threshold = 1
        searchView.onItemClickListener = this
        searchView.addTextChangedListener(this)
        arrayAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, results)
        searchView.setAdapter(arrayAdapter)
        return toolbar
    }

    override fun getToolbarTitle(context: Context): String {
        return ""
    }

    /**
     * The adapter holds strings, so the item is found by comparing texts, and the first result
     * with that text wins. Removing the watcher keeps the filled-in text from starting another
     * search, and setting allowEmptySelection stops further remote calls.
     */
    override fun onItemClick(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
        val item = p0?.adapter?.getItem(position)
        val selectedItem = results.firstOrNull { it.displayText() == item }
        selectedItem?.let {
            searchView.removeTextChangedListener(this)
            viewModel.allowEmptySelection = true
            onItemSelected(item = selectedItem)
        }
    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        autoCompleteController.onTextChanged(p0.toString())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On a restore the view model keeps the values it already holds rather than taking the
        // fields, which are set only through create.
        if (savedInstanceState == null) {
            viewModel.listener = mode
            viewModel.extras = filters
            viewModel.subtitle = categoryId
            viewModel.propertyValues = propertyValues
        }
        // A new controller is made for each view. It must exist before any text change, because
        // onTextChanged forwards to it.
        autoCompleteController = AutoCompleteController()
        autoCompleteController.setSearchFunction(createSearchFunction())
        autoCompleteController.setListener(this)
    }

}

/** The text a result row shows. */
private fun SelectableItem.displayText(): String? = text
