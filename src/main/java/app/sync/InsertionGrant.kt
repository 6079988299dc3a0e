/*
 * Every call is abstract. login answers through a completion callback that takes an optional
 * Error, and setListener accepts a SyncListener or null.
 */
package app.sync

import app.repos.AppComponent

/**
 * The data sync the start-up load runs (SyncManager): downloads the data files, keeps a backup of
 * the last complete set, reads it into the repositories, and logs the device in.
 */
interface InsertionGrant {
    fun startSync(forceRefresh: Boolean)
    fun createDataSource(): AppComponent
    fun hasBackupFiles(): Boolean
    fun login(completion: (Error?) -> Unit)
    fun backupData()
    fun hasPrimaryFiles(): Boolean
    fun setListener(listener: SyncListener?)
}
