package app.viewed

/**
 * Kotlin extension for [ViewedAdsController.markViewed] which allows just marking the ad as 'viewed'
 * and not receiving a result callback.
 */
fun ViewedAdsController.markViewed(id: Int) {
	// Passes no listener, so nothing is told when the save finishes.
	markViewed(id, null)
}
