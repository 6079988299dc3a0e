/*
 * Puts a search field in the toolbar and forwards each typed or submitted query to an
 * AutoCompleteController, whose search function fetches matching rubrics from the app container.
 * Results come back through onResults and replace the list's ResultsAdapter contents on the UI
 * thread. Selection reaches onRubricSelected, which hands the item to the listener as a
 * ModelRubric and hides the keyboard. The binding exists only between onCreateView and
 * onDestroyView, and the controller and adapter are wired in onViewCreated.
 */
package app.autocomplete

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.AutocompleteFragmentBinding
import app.codes.FieldCode
import app.forms.SelectableItem
import app.navigation.NavToolbar
import app.navigation.ViewModelFragment
import app.repository.TranslationRepository
import app.selection.RubricSelectionListener
import app.support2.Delegates
import com.mbdiffusion.truckscorner.R
import eu.fenrifen.core.models.ModelRubric
import app.root.AppContainer
import ui.helpers.KeyboardHelper

class RubricAutoCompleteFragment : ViewModelFragment<ItemsViewModel>(
    ItemsViewModel::class.java
),
    SearchView.OnQueryTextListener,
    RubricSelectionListener,
    AutoCompleteController.ResultsListener {

    private var binding: AutocompleteFragmentBinding? = null

    /**
     * Every use goes through a safe call, so a null listener silently drops selections.
     */
    var listener by Delegates.weakOrNull<RubricListener>()

    /**
     * Runs the search function installed in onViewCreated and reports back through onResults.
     */
    private val searchHelper = AutoCompleteController()

    companion object {
        fun newInstance(listener: RubricListener): RubricAutoCompleteFragment {
            val fragment = RubricAutoCompleteFragment()
            fragment.bindListener(listener)

            return fragment
        }
    }

    fun bindListener(listener: RubricListener) {
        this.listener = listener
    }

    override fun onResults(data: List<SelectableItem>) {
        // The adapter is read before switching threads; after onDestroyView the binding is null
        // and the results are dropped.
        val adapter = binding?.autoCompleteList?.adapter as? ResultsAdapter ?: return
        activity?.runOnUiThread {
            // The fragment may have been detached before the results arrived
            if (isAdded) {
                // The whole result list is swapped, so a full refresh is used instead of
                // item-level notifications.
                adapter.results = data
                adapter.notifyDataSetChanged()
            } else {
                Log.i("DispatchOnUIThread", "Action not dispatched because fragment is no longer added to its activity")
            }
        }
    }

    /**
     * Handled the same way as a text change, and returns true even for a null query, so SearchView
     * treats every submit as handled.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        query?.let {
            searchHelper.onTextChanged(it)
            return true
        }

        return true
    }

    override fun onRubricSelected(item: SelectableItem) {
        // A selected item that is not a ModelRubric reaches the listener as null.
        listener?.onRubricChosen(item as? ModelRubric)
        activity?.let { KeyboardHelper.hideKeyboard(it) }
    }

    override fun createToolbar(context: Context): NavToolbar {
        val toolbar = super.createToolbar(context)

        // Attaching to the toolbar is what lets the findViewById call below find the search bar.
        layoutInflater.inflate(R.layout.menu_item_search_bar_insertion_rubriques, toolbar, true)
        val searchBar = toolbar.findViewById<SearchView>(R.id.searchBarSearchInsertionRubriques)
        searchBar.queryHint = TranslationRepository.translate(AppContainer.current().translations(), FieldCode.Code4327.code)
        searchBar.setOnQueryTextListener(this)

        return toolbar
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = AutocompleteFragmentBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        searchHelper.setListener(this)
        // A null fetch result becomes an empty list, so the controller always receives a list.
        searchHelper.setSearchFunction { query, completion ->
            AppContainer.current()
                .rubrics()
                .fetchRubrics(query) {
                    completion(it ?: listOf(), null)
                }
        }
        requireBinding().autoCompleteList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // The adapter starts from the view model's items until the first onResults replaces them.
        val adapter = ResultsAdapter(viewModel.items, this)
        requireBinding().autoCompleteList.adapter = adapter
    }

    /**
     * Runs a search on every keystroke, not only on submit.
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        newText?.let {
            searchHelper.onTextChanged(it)
            return true
        }

        return true
    }

    private fun requireBinding(): AutocompleteFragmentBinding {
        // Throws when called before onCreateView or after onDestroyView.
        return binding!!
    }

}
