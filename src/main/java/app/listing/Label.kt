/*
 * Holds one optional label text; empty() makes one with none.
 */
package app.listing

class Label(val label: String?) {

    companion object {
        fun empty() =
            Label(label = null)
    }
}
