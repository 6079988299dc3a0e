/*
 * Declares a callback that receives a loaded user with its fragment, position, persist flag and
 * token.
 */
package app.ui6;

import eu.fenrifen.core.models.ModelMainUser;

import app.account2.MultiAccountFragment;

public interface AccountCallback {

    void onUserLoaded(MultiAccountFragment fragment, int position, boolean persist, ModelMainUser user, String token);
}
