/*
 * Callback of takeOnline, receiving the account service and an error value.
 */
package db;

/**
 * 详情错误监听器
 */
public interface OnlineListener {
    void onOnline(AccountService repository, Error error);
}
