package app.gallery

import app.admode.AdState

/**
 * Extension function to map [AdState] to [ToggleState].
 *
 * @receiver AdState instance to be mapped.
 * @return ToggleState based on the mapping logic.
 */
fun AdState.toToggleState(): ToggleState {
    // Both states map to Limited; only an active state can carry true into it.
    return when (this) {
        is AdState.Active -> ToggleState.Limited(this.active)
        is AdState.Inactive -> ToggleState.Limited(false)
    }
}
