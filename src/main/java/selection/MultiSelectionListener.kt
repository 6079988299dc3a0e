package selection

/**
 * Told how a multiple selection changes: an item added or removed (both also reach
 * [onItemSelectionChanged]), the whole selection set or cleared, or the selection attached to its
 * list. Every call has an empty default.
 */
interface MultiSelectionListener<T> {
    fun onAdapterAttached(controller: MultiSelection<T>) {}

    fun onItemAdded(controller: MultiSelection<T>, item: T) = onItemSelectionChanged(controller, item)

    fun onItemRemoved(controller: MultiSelection<T>, item: T) = onItemSelectionChanged(controller, item)

    fun onItemSelectionChanged(controller: MultiSelection<T>, item: T) {}

    fun onSelectionChanged(controller: MultiSelection<T>) {}
}
