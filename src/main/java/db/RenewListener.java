/*
 * Delivers renewal results or an error, along with the account service.
 */
package db;

import eu.fenrifen.mbd.backend.models.ModelRenewResults;

/**
 * 续订监听器
 */
public interface RenewListener {
    void onRenewed(AccountService accountService, ModelRenewResults results, Error error);
}
