/*
 * Makes sure the storage directories exist, promotes the primary files when all are present, and
 * reports DataNotAvailable only when neither complete set exists.
 */
package app.sync

import app.storage.FileStorage

fun InsertionGrant.syncData(): SyncStatus {
    FileStorage.directories.fileStorage.ensureDirectories()
    if (hasBackupFiles()) {
        if (hasPrimaryFiles()) backupData()
    } else {
        if (hasPrimaryFiles()) backupData()
        else return SyncStatus.DataNotAvailable
    }

    return SyncStatus.DataAvailable
}
