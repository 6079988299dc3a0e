/*
 * Operation states: failed, showing an optional message, or idle.
 */
package app.core

sealed class OperationState {
    class Failure(message: Error?) : OperationState()
    class Message(val message: String? = null) : OperationState()
    object Idle : OperationState()

}
