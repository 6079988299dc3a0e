/*
 * Holds the content of a numbered row; the default is position 1 with empty text.
 */
package classified.view

class PositionModel(val position: Int, val text: String) {
    companion object {
        fun createDefault(): PositionModel = PositionModel(
            position = 1,
            text = "",
        )
    }
}
