/*
 * Maps the numeric editType attribute to a kind of text: fromValue(1) gives MultiLine, and
 * fromValue(2) gives null.
 */
package eu.fenrifen.mbd.components.edittext

/**
 * The kind of text an edit text component takes, as its editType attribute gives it.
 */
enum class EditTextType(val value: Int) {
    SingleLine(0),
    MultiLine(1);

    companion object {
        /** An unknown value gives null. */
        fun fromValue(value: Int): EditTextType? = values().firstOrNull { it.value == value }
    }
}
