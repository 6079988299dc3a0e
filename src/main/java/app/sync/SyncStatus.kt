/*
 * Only two values; none stands for a sync that is still running.
 */
package app.sync

/** Whether a complete set of data files is stored after syncData. */
enum class SyncStatus {
    DataAvailable,
    DataNotAvailable,
}
