/*
 * States of an email change request: in progress, failed or succeeded.
 */
package app.countrypicker

sealed class EmailChangeState {
    object Loading : EmailChangeState()
    class Failure(error: Error) : EmailChangeState()
    object Success : EmailChangeState()
}
