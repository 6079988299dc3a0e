/*
 * Implementers supply only the file list and a load whose callback may be null; fileNames is
 * derived.
 */
package app.datasource

/**
 * One synced data set: [load] downloads its files (named by [filenames]) into the sync directory
 * and tells the [LoadCallback] when done, with the error if the download failed.
 */
interface DataSource {
    val filenames: List<String>

    fun load(forceRefresh: Boolean, callback: LoadCallback?)

    /**
     * Returns the same list as [filenames], for callers that use the method form.
     */
    fun fileNames(): List<String> = filenames
}
