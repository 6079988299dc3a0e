/*
 * Clears the session by deleting the stored user through user storage.
 */
package app.dealer

import app.facade.UserStorage

class ClearSessionUseCase(private val repository: UserStorage) {
    fun clearSession() {
        return repository.deleteUser()
    }
}
