/*
 * Holds a card's texts and optional drawable resource. createEmpty gives a model whose fields are
 * all null.
 */
package app.listing.card

import androidx.annotation.DrawableRes

class CardModel(val name: String?,
                val description: String?,
                @DrawableRes val icon: Int?,
                val buttonText: String?) {
    companion object {
        fun createEmpty(): CardModel = CardModel(null, null, null, null)
    }
}
