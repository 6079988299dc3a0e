/*
 * Delivers option data for multiple ads, or an error, with the service.
 */
package db;

import eu.fenrifen.mbd.backend.models.options.ModelOptionsMultipleAds;

/**
 * 选项广告多个监听器
 */
public interface OptionsAdsListener {
    void onOptionsLoaded(AccountService repository, ModelOptionsMultipleAds ads, Error error);
}
