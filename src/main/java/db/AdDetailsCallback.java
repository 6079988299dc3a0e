/*
 * Delivers an ad's loaded details or an error, with the originating service.
 */
package db;

import eu.fenrifen.mbd.backend.models.classified.ModelMyClassifiedDetails;

/**
 * 广告详情回调
 */
public interface AdDetailsCallback {
    void onDetailsLoaded(AccountService repository, ModelMyClassifiedDetails details, Error error);
}
