package app.gallery

/**
 * Sealed class representing the states of a UI toggle control.
 *
 * @property isEnabled Indicates whether the toggle is enabled.
 */
sealed class ToggleState(val isEnabled: Boolean) {
    /**
     * The off state.
     *
     * @param state Initial state as Boolean.
     */
    class Off(state: Boolean) : ToggleState(state)
    /**
     * The on state.
     *
     * @param state Initial state as Boolean.
     */
    class On(state: Boolean) : ToggleState(state)
    /**
     * The limited state.
     *
     * @param state Initial state as Boolean.
     */
    class Limited(state: Boolean) : ToggleState(state)
}
