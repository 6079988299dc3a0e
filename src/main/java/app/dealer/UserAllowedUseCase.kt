/*
 * Saves the given user through user storage and returns the storage's Boolean result.
 */
package app.dealer

import app.facade.UserStorage
import eu.fenrifen.core.models.ModelMainUser

class UserAllowedUseCase(private val repository: UserStorage) {

    fun isUserAllowed(user: ModelMainUser): Boolean {
        return repository.saveUser(user)
    }
}
