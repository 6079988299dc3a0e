/*
 * Returns the result of an address edit, or an error, with the service.
 */
package db;

import eu.fenrifen.mbd.backend.models.ModelEditAddressResults;

/**
 * 编辑地址监听器
 */
public interface EditAddressListener {
    void onResult(AccountService repository, ModelEditAddressResults result, Error error);
}
