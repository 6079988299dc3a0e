/*
 * Holds a spec row's text and type; createEmpty gives an empty header.
 */
package specs

class SpecUiModel(val text: String, val type: ComparatorAdParameterType) {

    companion object {
        fun createEmpty(): SpecUiModel {
            return SpecUiModel("", ComparatorAdParameterType.SpecHeader)
        }
    }
}
