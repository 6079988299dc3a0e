/*
 * Models the dealer results rows as a sealed hierarchy, so a when over ListItem covers dealer, ad
 * slot and result count with no else branch.
 */
package app.classifieds.state

import eu.fenrifen.mbd.backend.models.AdFormatType
import eu.fenrifen.mbd.backend.models.ModelAdServerFormat
import eu.fenrifen.mbd.backend.models.dealers.ModelDealer

/** A row of the dealers result list: a dealer, an ad slot or the count. */
sealed class ListItem {

    class DealerItem(val dealer: ModelDealer) : ListItem()

    class AdItem(
        val format: ModelAdServerFormat,
        val type: AdFormatType,
        val loader: AdContent
    ) : ListItem() {
        /**
         * These four getters only alias constructor values; ad and content both return loader.
         */
        val formatType: AdFormatType get() = type
        val content: AdContent get() = loader
        val ad: AdContent get() = loader
        val request: ModelAdServerFormat get() = format
    }

    class ResultCountItem(val count: Int) : ListItem()
}
