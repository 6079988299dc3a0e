/*
 * Wraps a string; empty() returns a holder with empty text.
 */
package app.text2

class TextHolder(val text: String) {

    companion object {
        fun empty() = TextHolder("")
    }
}
