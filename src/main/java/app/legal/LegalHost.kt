/*
 * Declares a screen that shows one flow's legal terms and can hand itself over as a
 * BaseScreenFragment.
 */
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

    /** [Type] under the names the screens use (LegalHost.Mode.Insertion, LegalType.SignUp, ...). */
    object Mode : Types()
    object LegalType : Types()
    object Source : Types()
    /**
     * Each alias object inherits these vals, so Mode.SignUp, LegalType.SignUp and Source.SignUp
     * are all the same Type.SignUp constant.
     */
    abstract class Types {
        val Default = Type.Default
        val Insertion = Type.Insertion
        val SignUp = Type.SignUp
        val TransportRequestSelection = Type.TransportRequestSelection
    }

    /** The screen itself, to be shown by the caller. */
    fun asBaseScreen(): BaseScreenFragment
}
