/*
 * Holds the price and button labels for a total-and-preview component; empty() gives both as empty
 * strings.
 */
package app.totalandpreview

data class MBDTotalAndPreviewComponentUIModel(val priceLabel: String, val buttonLabel: String) {

    override fun toString(): String {
        return "MBDTotalAndPreviewComponentUIModel(priceLabel=$priceLabel, buttonLabel=$buttonLabel)";
    }

    companion object {

        fun empty(): MBDTotalAndPreviewComponentUIModel {
            return MBDTotalAndPreviewComponentUIModel("", "")
        }
    }
}
