/*
 * Reports a forgot-password fragment's error, ready and closed events, passing the fragment back
 * to each callback.
 */
package app.presenter;

import app.forgot.ForgotFragment;

/**
 * 忘记密码监听器
 */
public interface ForgotPasswordListener {
    void onError(ForgotFragment fragment, Error error);

    void onReady(ForgotFragment fragment);

    void onClosed(ForgotFragment fragment);
}
