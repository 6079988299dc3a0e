/*
 * One callback; source names the sync, so one listener can serve several.
 */
package app.sync

/** Told when a sync ends: [error] is null when every file came down. */
interface SyncListener {
    fun onSyncComplete(source: InsertionGrant, error: Error?)
}
