/*
 * Wraps a title string, and empty() builds one with empty text.
 */
package title

class Title(val title: String) {

    companion object {
        fun empty(): Title = Title("")
    }

}
