/*
 * Three horizontal text alignments with lowercase text labels; Left is the default.
 */
package eu.fenrifen.core.models.parameters

enum class TextAlignment(
    val label: String
) {

    Left(label = "left"),
    Center(label = "center"),
    Right(label = "right");

    companion object TextAlignmentCompanion {
        val default = Left
    }
}
