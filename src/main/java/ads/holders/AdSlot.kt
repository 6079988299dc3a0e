package ads.holders

import app.search2.ValuePairListener

/**
 * Holds a current and a pending value and reports both to a listener each time they rotate.
 */
class AdSlot<T> {

	var current :T? = null
	var pending :T? = null
	private var listener :ValuePairListener? = null

	fun rotate(next: T) {
		// The old pending value becomes current and the previous current is dropped; the listener
		// sees the pair after the shift.
		current = pending
		pending = next
		listener?.onValues(current, pending)
	}

	fun clearPending() {
		pending = null
	}

	fun setAdListener(adListener: ValuePairListener) {
		listener = adListener
	}

}
