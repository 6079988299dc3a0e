/*
 * Its only case, ContactSellerCommand, pairs the related ad with whether contacting is allowed.
 */
package ad.view

import eu.fenrifen.mbd.backend.models.classified.ModelRelatedClassified

/** Messages from AdViewModel about the seller contact of a related ad. */
sealed class AdMessageCommand {
    class ContactSellerCommand(val ad: ModelRelatedClassified, val canContact: Boolean) : AdMessageCommand()
}
