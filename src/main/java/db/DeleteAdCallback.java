/*
 * Callback of takeOffline, receiving the account service and an error value.
 */
package db;

/**
 * 续订状态错误回调
 */
public interface DeleteAdCallback {
    void onDeleted(AccountService repository, Error error);
}
