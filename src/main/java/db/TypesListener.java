/*
 * Delivers loaded account types or an error, with the account service.
 */
package db;

import eu.fenrifen.mbd.backend.models.account.ModelTypes;

/**
 * 类型监听器
 */
public interface TypesListener {
    void onTypesLoaded(AccountService accountService, ModelTypes types, Error error);
}
