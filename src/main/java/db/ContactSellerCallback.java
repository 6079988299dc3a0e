/*
 * Callback of deleteClassified, receiving the account service and an error value.
 */
package db;

/**
 * 编辑状态错误回调
 */
public interface ContactSellerCallback {
    void onResult(AccountService accountService, Error error);
}
