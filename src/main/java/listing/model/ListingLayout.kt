/*
 * Names the two ways listings can be laid out: list or card.
 */
package listing.model

enum class ListingLayout(index: Int) {
    LIST(0),
    CARD(1);

    companion object
}
