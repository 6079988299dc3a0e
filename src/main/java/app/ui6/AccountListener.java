/*
 * Declares login flow callbacks: selecting or removing a LoginFragment, starting the flow from an
 * Activity, showing a dialog through a FragmentManager, and reporting a successful login with the
 * user, password and persist flag.
 */
package app.ui6;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import eu.fenrifen.core.models.ModelMainUser;

import app.account2.LoginFragment;

public interface  AccountListener {

    void onSelect(LoginFragment loginFragment);

    void onRemove (LoginFragment loginFragment);

    void startFlow(Activity activity);

    void showDialog(FragmentManager fragmentManager, LoginFragment fragment);

    void onLoginSuccess(LoginFragment fragment,
                        ModelMainUser user, String password, boolean persist);
}
