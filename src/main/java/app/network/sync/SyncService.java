/*
 * Starts brand syncing or rubric publishing for a rubric id, reporting results to a SyncCallback.
 */
package app.network.sync;

public interface SyncService {
    void syncBrands(int rubricId, SyncCallback callback);
    void publishRubric(int rubricId, SyncCallback callback);
}
