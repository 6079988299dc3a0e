/*
 * Returns the user read by UserStorage.loadUser, which may be null.
 */
package app.dealer

import app.facade.UserStorage
import eu.fenrifen.core.models.ModelMainUser

public class CurrentUserUseCase (
	private val repository: UserStorage
) {

	public fun getCurrentUser(): ModelMainUser? {
		return repository.loadUser()
	}
}
