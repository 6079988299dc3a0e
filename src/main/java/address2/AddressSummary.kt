/*
 * Holds a short address description, an optional distance and a map-button label.
 */
package address2

class AddressSummary(
    val addressShortDescription: String,
    val distance: Int?,
    val buttonSeeAddressMap: String
) {
    companion object {
        fun empty(): AddressSummary {
            return AddressSummary("", null, "")
        }
    }
}
