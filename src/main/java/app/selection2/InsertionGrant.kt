/*
 * Each call takes a nullable callback: add and delete report through FragmentNavigator, list
 * through ListCallback.
 */
package app.selection2

/** The user's selection (favourite ads) on the backend: add, list and delete by ad id. */
interface InsertionGrant {
    fun add(id: Int, callback: FragmentNavigator?)
    fun list(callback: ListCallback?)
    fun delete(id: Int, callback: FragmentNavigator?)
}
