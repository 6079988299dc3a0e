/*
 * Send state of ClassifiedMessageViewModel, whose only value is Idle.
 */
package app.contacts

sealed class SendState {
    object Idle : SendState()
}
