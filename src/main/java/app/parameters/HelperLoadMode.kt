/*
 * Holds one of two parcelable ways to describe how helpers are loaded: a list of ParameterItem
 * values, or a name and type pair. Each variant writes its fields in a fixed order, and its
 * CREATOR reads them back in that same order. The write and read sides of a variant must therefore
 * change together.
 */
package app.parameters

import android.os.Parcel
import android.os.Parcelable
import app.parameter.ParameterItem

sealed class HelperLoadMode : Parcelable {

    class ParametersLoadMode(val parameters : List<ParameterItem>) : HelperLoadMode() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The count goes first so createFromParcel knows how many parcelables to read back; an
            // empty list writes only 0.
            out.writeInt(parameters.size)
            parameters.forEach { parameter ->
                out.writeParcelable(parameter, flags)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ParametersLoadMode> = ParametersCreator()

            private class ParametersCreator : Parcelable.Creator<ParametersLoadMode> {
                override fun createFromParcel(source: Parcel): ParametersLoadMode {
                    @Suppress("UNCHECKED_CAST")
                    val parameters = (0 until source.readInt()).map {
                        // The class loader lets ParameterItem be rebuilt, and the unchecked cast
                        // treats each read result as non-null.
                        source.readParcelable<ParameterItem>(ParametersLoadMode::class.java.classLoader)
                    } as List<ParameterItem>
                    return ParametersLoadMode(parameters)
                }

                override fun newArray(size: Int): Array<ParametersLoadMode?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    class NamedLoadMode(val helperName : String, val helperType : String) : HelperLoadMode() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(helperName);
            out.writeString(helperType)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<NamedLoadMode> = NamedCreator()

            private class NamedCreator : Parcelable.Creator<NamedLoadMode> {
                override fun createFromParcel(source: Parcel): NamedLoadMode {
                    // Both strings are read in the order they were written, name then type; a null
                    // read throws through !!.
                    return NamedLoadMode(source.readString()!!, source.readString()!!)
                }

                override fun newArray(size: Int): Array<NamedLoadMode?> {
                    return arrayOfNulls(size)
                }
            }
        }

    }

}
