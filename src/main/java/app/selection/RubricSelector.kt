/*
 * Drives a drill-down picker over the rubric tree, where each level is a SelectionFragment pushed
 * into a NavigationHostFragment with items from dataSource. The picked graphId for each level is
 * kept in sequence, and levels holds each level's item list. selectionLevel tracks the visible
 * depth and is resynced from the back stack. Picking a rubric with children pushes the next level,
 * while a leaf rubric or a facet is reported to listener.
 */
package app.selection

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.catalog.RubricItem
import app.catalog.SelectionListener
import app.codes.FieldCode
import app.root.AppContainer
import app.forms.SelectableItem
import app.config2.SelectableList
import app.navigation.BaseScreenFragment
import app.navigation.NavigationHostFragment
import app.repository.TranslationRepository
import com.mbdiffusion.truckscorner.R
import eu.fenrifen.core.models.ModelRubric
import eu.fenrifen.core.models.ModelRubricFacet
import selection.search.SelectionFragment
import ui.helpers.addFragmentIfAbsent
import ui.selection.SelectionAdapter

class RubricSelector(
    private var rootRubric: ModelRubric? = null,
    private val autoSelect: Boolean = false
) : SelectionListener, FragmentManager.OnBackStackChangedListener {

    var listener: RubricSelectionListener? = null
    var dataSource: RubricSelectorListener? = null

    private var rootFragment: NavigationHostFragment? = null
    var levels = mutableListOf<RubricItem>()
    var selectionLevel = 0
    /**
     * Chosen graphId per level, with index 0 holding the root level's pick.
     */
    var sequence = mutableListOf<Int>()
    var selectedFacet: Pair<String, String>? = null

    override fun onSelectionChanged(items: List<SelectableItem>) {
        // do nothing
    }

    override fun onItemSelected(item: SelectableItem) {
        // A facet finishes the selection with a propertyCode and value pair, and a facet without a
        // value is ignored. Any other non-rubric item is reported as a crash.
        if (item !is ModelRubric) {
            if (item is ModelRubricFacet) {
                item.value?.let {
                    selectedFacet = Pair(item.propertyCode, it)
                    listener?.onRubricSelected(this, sequence, selectedFacet)
                }
                return
            }
            AppContainer.crashReporter().report(Throwable("Model rubric not found"))
            return
        }

        // Drill into defined section
        if (sequence.size > selectionLevel && sequence[selectionLevel] == item.graphId) {
            // do nothing
        } else {
            // subList throws when selectionLevel exceeds the sequence size; the failure is
            // reported and the id is then appended to the untouched list.
            try {
                sequence = sequence.subList(0, selectionLevel)
            } catch (e: Exception) {
                AppContainer.crashReporter().report(
                    Throwable("Sequence: $sequence, selectionLevel: $selectionLevel, itemSelected: ${item.graphId} -> ${item.title}")
                )
            }
            sequence.add(item.graphId)
        }

        val newLevel = selectionLevel + 1
        val viewController = createLevel(newLevel, item)
        if (viewController != null) {
            rootFragment
                ?.let {
                    it.childFragmentManager.addFragmentIfAbsent(viewController, R.id.nav_container, it.activity)
                }
        } else {
            // No child level could be built, so this rubric ends the path.
            listener?.onRubricSelected(this, sequence, null)
        }
    }

    fun createRootFragment(title: String? = null): Fragment {
        return createLevel(0, rootRubric)?.let { viewController ->
            NavigationHostFragment.create(viewController).apply {
                // The listener is removed before being added, so repeated ready callbacks don't
                // register it twice.
                onReadyCallback = {
                    it.childFragmentManager.removeOnBackStackChangedListener(this@RubricSelector)
                    it.childFragmentManager.addOnBackStackChangedListener(this@RubricSelector)
                }
                this@RubricSelector.rootFragment = this
            }
        } ?: throw Exception("Selector failed to create root view controller")
    }

    fun restoreSequence(sequence: List<Int>, title: String?): Fragment {
        this.sequence = sequence.toMutableList()
        return createRootFragment(title).also {
            // Replaces the ready callback set by createRootFragment, so the saved levels are
            // pushed only once the host is ready.
            rootFragment?.onReadyCallback = { host ->
                host.childFragmentManager.removeOnBackStackChangedListener(this@RubricSelector)
                host.childFragmentManager.addOnBackStackChangedListener(this@RubricSelector)

                if (sequence.size > 1) {
                    // Level idx is built from its parent sequence[idx - 1]. For [3, 7, 11], levels
                    // 1 and 2 are pushed under 3 and 7, and createLevel preselects 7 and 11.
                    for (idx in 1 until sequence.size) {
                        val parent = AppContainer.repositories().rubrics().findRubric(sequence[idx - 1])
                            ?: throw Exception("Failed to find parent rubric")

                        val fragment = createLevel(idx, parent)
                            ?: throw Exception("Failed to prepare view controller for level $idx")

                        rootFragment?.childFragmentManager?.beginTransaction()?.add(R.id.nav_container, fragment)
                            ?.addToBackStack(null)
                            ?.commit()
                    }
                }

                selectionLevel = sequence.size - 1
            }
        }
    }

    fun attachRootFragment(rootFragment: NavigationHostFragment) {
        this.rootFragment = rootFragment

        rootFragment.childFragmentManager.removeOnBackStackChangedListener(this)
        rootFragment.childFragmentManager.addOnBackStackChangedListener(this)

        rootFragment.childFragmentManager.fragments.forEach {
            (it as? SelectionFragment)?.listener = this
        }
    }

    override fun onBackStackChanged() {
        val fragmentCount = rootFragment?.childFragmentManager?.fragments?.count { it is SelectionFragment }
        // The level is the number of SelectionFragments minus one, so three stacked screens give
        // level 2; without a host it falls back to 0.
        selectionLevel = (fragmentCount ?: 1) - 1
    }

    private fun createLevel(index: Int, parent: ModelRubric?): BaseScreenFragment? {
        val source = dataSource?.getRubrics(this, parent?.id)
        // Facets are offered only when autoSelect is on and dataSource returns no rubrics. A null
        // result makes this level a leaf.
        val selection = if (source == null) {
            if (!autoSelect) {
                return null
            }

            dataSource?.getFacets(this, parent?.id)
        } else source

        if (selection == null) {
            return null
        }

        val items = SelectableList(selection)
        // levels is cut to index before appending, so levels[i] holds the list shown at level i.
        levels = levels.subList(0, index)
        levels.add(items)

        val fragment = buildFragment(items, parent)
        // A saved pick for this level is shown as already selected when it is still among the
        // items.
        if (sequence.size > index) {
            val prefilledRubric = findRubric(graphId = sequence[index], items)
            if (prefilledRubric != null) {
                fragment.addSelection(prefilledRubric)
            }
        }

        return fragment
    }

    // Utils

    private fun buildFragment(items: RubricItem, parent: ModelRubric?): SelectionFragment {
        val adapter = SelectionAdapter()
        adapter.dataSource = items
        val defaultTitle = TranslationRepository.translate(
            AppContainer.repositories().translations(),
            FieldCode.Code4043.code
        )
        // Without a parent, as at the root when rootRubric is null, the translated default title
        // is used.
        val title = parent?.displayTitle() ?: defaultTitle

        return SelectionFragment.create(title, null, adapter, this)
    }

    private fun findRubric(graphId: Int, items: RubricItem): ModelRubric? {
        // Linear scan by graphId, in which facets and other item types never match.
        for (idx in 0 until items.count()) {
            val item = items.itemAt(idx)
            if (item is ModelRubric && item.graphId == graphId) {
                return item
            }
        }
        return null
    }
}
