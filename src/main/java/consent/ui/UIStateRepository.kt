package consent.ui

/**
 * Holds the UI (Notice and Preferences) state
 */
internal data class UIStateRepository(
    /**
     * `true` if the UI has been hidden once.
     */
    var noticeWasHidden: Boolean = false
)
