package consent.ui

/**
 * Holds the UI (Notice and Preferences) state
 */
data class UiStateRepository(
    /**
     * `true` if the UI has been hidden once.
     */
    var noticeWasHidden: Boolean = false
)
