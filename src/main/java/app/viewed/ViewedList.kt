/*
 * Keeps viewed IDs in the given list without duplicates and calls the listener right away with no
 * error.
 */
package app.viewed

internal class ViewedList(viewed: ArrayList<Int>): ViewedAdsController {

	val viewedIds = viewed

	override fun markViewed(
		id: Int,
		listener: ViewedListener?
	) {
		if (!viewedIds.contains(id)) {
			viewedIds.add(id)
		}

		listener?.onViewed(this, id, null)
	}

	override fun isViewed(id: Int): Boolean {
		return viewedIds.contains(id)
	}

}
