/*
 * Turns offset, limit and status index, which default to 0, 100 and 0, into string query
 * parameters.
 */
package app.classifieds.state

class PagingParams(
    private val offset: Int = 0,
    private val limit: Int = 100,
    private val statusIndex: Int = 0
) {
    fun toQueryMap(): Map<String, String> = HashMap<String, String>().apply {
        put("offset", offset.toString())
        put("limit", limit.toString())
        put("statusIndex", statusIndex.toString())
    }
}
