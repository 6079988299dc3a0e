/*
 * Tracks selected items plus an all-selected flag and notifies a weakly held listener after
 * changes. With a limit set, the flag follows whether the count has reached it.
 */
package selection

import app.support2.Delegates

class MultiSelection<T>(collection: Collection<T>? = null, allSelected: Boolean? = null) {
    var listener: MultiSelectionListener<T>? by Delegates.weak()

    private var limit: Int? = null
    private val selectedItems = if (collection != null) HashSet(collection) else HashSet<T>()
    private var allSelected: Boolean = allSelected ?: false

    val isAllSelected get() = allSelected
    val getSelectedItems: Collection<T> get() = selectedItems

    fun isSelected(item: T): Boolean {
        // While the flag is set, every item counts as selected, even ones never added.
        return selectedItems.contains(item) || allSelected
    }

    fun add(item: T) {
        // A duplicate leaves the set unchanged but still notifies.
        selectedItems.add(item)
        listener?.onItemAdded(this, item)
        updateLimitState()
    }

    fun selectAll() {
        allSelected = true
        listener?.onSelectionChanged(this)
    }

    fun remove(item: T) {
        selectedItems.remove(item)
        listener?.onItemRemoved(this, item)
        updateLimitState()
    }

    fun clear() {
        selectedItems.clear()
        allSelected = false
        listener?.onSelectionChanged(this)
    }

    fun setLimit(limit: Int, updateLimitState: Boolean) {
        this.limit = limit
        if (updateLimitState) updateLimitState()
    }

    // Treats the selection as "all selected" once the limit is reached and notifies on change.
    private fun updateLimitState() {
        // Example: with limit 3 and two items, adding a third gives 3 >= 3, so the flag is set and
        // onSelectionChanged fires after onItemAdded. Removing one clears the flag again.
        val limit = this.limit ?: return
        val allSelected =
            selectedItems.size >= limit
        if (this@MultiSelection.allSelected != allSelected) {
            this@MultiSelection.allSelected = allSelected
            listener?.onSelectionChanged(this)
        }
    }
}
