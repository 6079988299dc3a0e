/*
 * Holds a draft's chosen options together with the results and credit they came with, turns them
 * into item requests and parcels itself. Each option maps to an insertion-ordered map from
 * property to chosen value, which itemRequests reads. writeToParcel and CREATOR must walk the
 * three fields in the same order with the same presence flags.
 */
package app.classified.draft

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import app.option.OptionProperty
import app.option.OptionValue
import eu.fenrifen.mbd.backend.models.options.ModelOption
import eu.fenrifen.mbd.backend.models.options.ModelOptionCredit
import eu.fenrifen.mbd.backend.models.options.ModelOptionItemRequest
import eu.fenrifen.mbd.backend.models.options.ModelOptionItemsParameter
import eu.fenrifen.mbd.backend.models.options.ModelOptionResults

class OptionSelection(
    var results: ModelOptionResults? = null,
    var options: MutableMap<ModelOption, LinkedHashMap<OptionProperty, OptionValue>>? = LinkedHashMap(),
    var credit: ModelOptionCredit? = null
) : Parcelable {
    /**
     * Yields one request per option that has an IntValue under a ModelOptionItemsParameter
     * property. Options without one are dropped, and a null options map gives an empty list.
     */
    val itemRequests: List<ModelOptionItemRequest>
        get() {
            return options?.mapNotNull {
                var count: Number? = null
                val values = hashMapOf<String, Any>()
                it.value.forEach {
                    if (it.key is ModelOptionItemsParameter)
                        // If several properties qualify, the last one in map order sets the count.
                        // This property is not skipped, so it also lands in values when it has a
                        // title and summary.
                        count = (it.value as? OptionValue.IntValue)?.value
                    val prop = it.key
                    if (it.value is OptionValue.ListValue) {
                        val vals = (it.value as OptionValue.ListValue).values.mapNotNull { it.value }
                        // return@forEach only skips this property, so a property without a title,
                        // or a non-list value without a summary, adds nothing. A ListValue stores
                        // its non-null inner values as a list under the title.
                        val key = prop.title ?: return@forEach
                        values[key] = vals
                    } else {
                        val value = it.value.getSummary() ?: return@forEach
                        val key = prop.title ?: return@forEach
                        values[key] = value
                    }
                }
                val c = count?.toInt() ?: return@mapNotNull null
                // Pack options send only the count, while all others send their id, count and
                // collected values.
                if (it.key.isPack == true)
                    ModelOptionItemRequest(null, null, null, c)
                else
                    ModelOptionItemRequest(it.key.id, c, values, null)
            } ?: arrayListOf()
        }

    override fun describeContents() = 0
    /**
     * credit takes no part in equality, and hashCode ignores it as well.
     */
    override fun equals(other: Any?): Boolean {
        return other is OptionSelection &&
                results == other.results &&
                options == other.options
    }

    /**
     * Hashes the joined toString of the non-null fields, so a null field is simply left out.
     */
    override fun hashCode() = listOfNotNull(
        results, options
    ).joinToString().hashCode()

    override fun writeToParcel(out: Parcel, flags: Int) {
        results?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)

        options?.let {
            out.writeInt(1)
            out.writeInt(it.size)
            it.onEach {
                // Keys are written without a class name and read back through ModelOption's
                // creator. Each property and value goes through writeParcelable with its class
                // name and is read with readParcelable.
                it.key.writeToParcel(out, flags)
                out.writeInt(it.value.size)
                it.value.onEach {
                    out.writeParcelable(it.key, flags)
                    out.writeParcelable(it.value, flags)
                }
            }
        } ?: out.writeInt(0)

        credit?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<OptionSelection> = object : Parcelable.Creator<OptionSelection> {
            override fun createFromParcel(parcel: Parcel): OptionSelection {
                return OptionSelection(
                    results = if (parcel.readInt() == 0) null else ModelOptionResults.CREATOR.createFromParcel(parcel),
                    options = if (parcel.readInt() == 0) null else {
                        // Sizes are read before entries, exactly as writeToParcel wrote them, and
                        // any drift in order misreads every later field.
                        val mapSize = parcel.readInt()
                        val resultOptionValuePairs = LinkedHashMap<ModelOption, LinkedHashMap<OptionProperty, OptionValue>>(mapSize)
                        for (i in 0 until mapSize) {
                            val key = parcelableCreator<ModelOption>().createFromParcel(parcel)
                            val mapSize2 = parcel.readInt()
                            val map = LinkedHashMap<OptionProperty, OptionValue>(mapSize2)
                            for (i in 0 until mapSize2) {
                                val tmpValue = parcel.readParcelable<OptionProperty>(OptionSelection::class.java.classLoader)
                                val value = parcel.readParcelable<OptionValue>(OptionSelection::class.java.classLoader)
                                map[tmpValue] = value
                            }
                            resultOptionValuePairs[key] = map
                        }

                        resultOptionValuePairs
                    },
                    credit = if (parcel.readInt() == 0) null else ModelOptionCredit.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<OptionSelection>(size)
        }
    }
}
