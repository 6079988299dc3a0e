/*
 * Every method has a default, so an implementer overrides only what it needs. Added and removed
 * items fall through to onItemSelectionChanged, and a whole-selection change falls through to
 * onAdapterAttached. Those two do nothing unless overridden.
 */
package selection

/**
 * Told how a multiple selection changes: an item added or removed (both also reach
 * [onItemSelectionChanged]), the whole selection set or cleared, or the selection attached to its
 * list (a whole change is handled as an attach). The others have empty defaults.
 */
interface MultiSelectionListener<T> {
    fun onAdapterAttached(controller: MultiSelection<T>) {}

    fun onItemAdded(controller: MultiSelection<T>, item: T) = onItemSelectionChanged(controller, item)

    fun onItemRemoved(controller: MultiSelection<T>, item: T) = onItemSelectionChanged(controller, item)

    fun onItemSelectionChanged(controller: MultiSelection<T>, item: T) {}

    /** The whole selection set or cleared: the list and its bars are brought up to date as when it is attached. */
    fun onSelectionChanged(controller: MultiSelection<T>) = onAdapterAttached(controller)
}
