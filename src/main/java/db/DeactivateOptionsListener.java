/*
 * Reports completion of option deactivation with the service and an error value.
 */
package db;

/**
 * 停用选项监听器
 */
public interface DeactivateOptionsListener {
    void onResult(AccountService repository, Error error);
}
