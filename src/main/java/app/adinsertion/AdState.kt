/*
 * Form lifecycle states posted by the view model: loading, step progress as current of total,
 * saving, submission, failure, idle, and whether the session may publish.
 */
package app.adinsertion

sealed class AdState {
    object Loading : AdState()
    object Done : AdState()
    object Saving : AdState()
    object Submitted : AdState()
    object Idle : AdState()
    class Progress(val current: Int, val total: Int) : AdState()
    class Failed(val error: Error) : AdState()
    class SessionState(val loggedIn: Boolean) : AdState()
}
