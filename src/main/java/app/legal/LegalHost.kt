package app.legal

import app.navigation.BaseScreenFragment

/** A screen that shows the legal terms of one flow (sign-up, insertion, transport request, ...). */
interface LegalHost {
    enum class Type {
        Default,
        Insertion,
        SignUp,
        TransportRequestSelection
    }

    /** The screen itself, to be shown by the caller. */
    fun asBaseScreen(): BaseScreenFragment
}
