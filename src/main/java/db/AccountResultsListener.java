/*
 * Receives account search results or an error, with the AccountService passed back.
 */
package db;

import eu.fenrifen.mbd.backend.models.account.ModelAccountResults;

/**
 * 账号结果监听器
 */
public interface AccountResultsListener {
    void onAccountResults(AccountService repository, ModelAccountResults accounts, Error error);
}
