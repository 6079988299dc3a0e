package session

/**
 * How the start-up load ended, as RootActivity and SyncActivity observe it.
 */
sealed class LoadResult {
    /** The stored data and session were loaded; no sync was due. */
    object Loaded : LoadResult()

    /** A sync is running. */
    object SyncStateLoading : LoadResult()

    /** The sync and the login went through: the data and a session are in place. */
    object SyncStateReady : LoadResult()

    /** The sync or the login failed with [error]. */
    class SyncStateError(val error: Throwable) : LoadResult()
}
