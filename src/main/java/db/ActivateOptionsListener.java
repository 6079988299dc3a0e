/*
 * Signals that option activation finished, passing back the service and an error.
 */
package db;

/**
 * 选项激活监听器
 */
public interface ActivateOptionsListener {
    void onResult(AccountService repository, Error error);
}
