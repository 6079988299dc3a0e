/*
 * Rows are told apart by subclass. classified defaults to null and is overridden by the two
 * classified rows, and the other members are alternate names for the same values.
 */
package app.classifieds.state

import app.ad.ClassifiedAd
import eu.fenrifen.mbd.backend.models.AdFormatType
import eu.fenrifen.mbd.backend.models.ModelAdServerFormat
import eu.fenrifen.mbd.backend.models.classified.ModelClassified
import listing.model.ListingItem

/** A row of a classifieds result list: a classified, a listing card, an ad slot or the count. */
sealed class AdListItem {

    /** The classified of a classified or card row; null for ad slots and the count. */
    open val classified: ModelClassified? get() = null

    /**
     * JvmName is needed because the classified property already compiles to getClassified on the
     * JVM; Java sees this function as classifiedOrNull.
     */
    @JvmName("classifiedOrNull")
    fun getClassified(): ModelClassified? = classified

    class ClassifiedItem(override val classified: ModelClassified) : AdListItem() {
        /**
         * Both getters return the same classified, typed as ClassifiedAd.
         */
        val classifiedAd: ClassifiedAd get() = classified
        val model: ClassifiedAd get() = classified
    }

    /** A classified shown as a listing card built from it. */
    class FlashItem(val data: ListingItem, override val classified: ModelClassified) : AdListItem() {
        val classifiedAd: ClassifiedAd get() = classified
        val model: ClassifiedAd get() = classified
    }

    class AdItem(
        val format: ModelAdServerFormat,
        val formatType: AdFormatType,
        val content: AdContent
    ) : AdListItem() {
        val type: AdFormatType get() = formatType
        val ad: AdContent get() = content
        val adUnit: ModelAdServerFormat get() = format

        fun getLoader(): AdContent = content

        /**
         * Renamed for the JVM, since the adUnit property already produces getAdUnit.
         */
        @JvmName("adUnitFormat")
        fun getAdUnit(): ModelAdServerFormat = format
    }

    /** The results count row. */
    class ResultsHeader(val count: Int) : AdListItem()

    /**
     * Both factories build the same ResultsHeader.
     */
    companion object {
        fun CountHeader(count: Int) = ResultsHeader(count)

        fun ResultCount(count: Int) = ResultsHeader(count)
    }
}
