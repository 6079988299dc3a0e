/*
 * Holds a rubric, a list of ids and a classified type as a Parcelable filter, with value equality
 * over all three fields.
 */
package app.classified.draft

import android.os.Parcel
import android.os.Parcelable
import eu.fenrifen.core.models.ModelRubric
import eu.fenrifen.core.models.sync.ModelClassifiedType

class RubricFilter(
    var rubric: ModelRubric? = null,
    var ids: MutableList<Int>? = null,
    var type: ModelClassifiedType? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        return other is RubricFilter &&
                rubric == other.rubric &&
                ids == other.ids &&
                type == other.type
    }

    /**
     * Joins the toString of the non-null fields, so null fields add nothing to the hash.
     */
    override fun hashCode() = listOfNotNull(
        rubric, ids, type
    ).joinToString().hashCode()

    override fun writeToParcel(out: Parcel, flags: Int) {
        // rubric and type go through writeParcelable, which handles null. ids gets its own 1/0
        // presence flag, then its size and each int, and CREATOR reads them in this same order.
        out.writeParcelable(rubric, flags)
        ids?.let {
            out.writeInt(1)
            out.writeInt(it.size)
            it.onEach {
                out.writeInt(it)
            }
        } ?: out.writeInt(0)
        out.writeParcelable(type, flags)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<RubricFilter> = object : Parcelable.Creator<RubricFilter> {
            override fun createFromParcel(parcel: Parcel): RubricFilter {
                return RubricFilter(
                    rubric = parcel.readParcelable(RubricFilter::class.java.classLoader),
                    ids = if (parcel.readInt() == 0) null else {
                        val count = parcel.readInt()
                        ArrayList<Int>(count).also {
                            for (i in 0 until count) it.add(parcel.readInt())
                        }
                    },
                    type = parcel.readParcelable(RubricFilter::class.java.classLoader)
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<RubricFilter>(size)
        }
    }
}
