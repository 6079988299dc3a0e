package shipping.requestquotation

/**
 * Carries the index of the item that was chosen.
 */
sealed class SelectionResult {
	class Selected(val index: Int) : SelectionResult()
}
