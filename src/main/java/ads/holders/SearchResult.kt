/*
 * Outcome posted to the filters view after filters load.
 */
package ads.holders

sealed class SearchResult {
	object Success : SearchResult()
	class Failure(error: Error) : SearchResult()
}
