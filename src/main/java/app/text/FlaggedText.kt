/*
 * Pairs a string with a boolean flag; createEmpty gives an empty, unflagged one.
 */
package app.text

class FlaggedText(val text: String, val flag: Boolean) {

    companion object Factory {

        fun createEmpty(): FlaggedText {
            return FlaggedText("", false)
        }
    }
}
