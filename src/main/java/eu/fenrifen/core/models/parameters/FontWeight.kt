/*
 * Two font weights with lowercase text labels; Normal is the default.
 */
package eu.fenrifen.core.models.parameters

enum class FontWeight(
    val label: String
) {

    Normal(label = "normal"),
    Bold(label = "bold");

    companion object FontWeightCompanion {
        val default = Normal
    }
}
