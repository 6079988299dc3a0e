/*
 * Only onComplete has to be implemented. The four other names are defaults that forward to it with
 * the same arguments.
 */
package app.datasource

/**
 * Told when a [DataSource] has finished loading: error is null on success. The other names are
 * the same call as the data sources make it.
 */
interface LoadCallback {
    fun onComplete(service: DataSource, error: Error?)

    /**
     * Overriding one of these aliases changes only that name, and the other aliases still go
     * straight to onComplete.
     */
    fun onError(service: DataSource, error: Error?) = onComplete(service, error)
    fun onFailure(service: DataSource, error: Error?) = onComplete(service, error)
    fun onLoadError(service: DataSource, error: Error?) = onComplete(service, error)
    fun onLoadFinished(service: DataSource, error: Error?) = onComplete(service, error)
}
