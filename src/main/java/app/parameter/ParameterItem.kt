/*
 * Describes one form parameter that implements Parameter and is made Parcelable by hand. Only five
 * constructor values cross a Parcel: code, parameterType and the three optional parts margins,
 * properties and table. Every other member is a fixed initial value or a getter that forwards to
 * another member. writeToParcel and CREATOR.createFromParcel must keep the same field order, and
 * each optional part is preceded by a 0/1 presence flag.
 */
package app.parameter

import android.os.Parcel
import android.os.Parcelable
import app.forms.SelectableItem
import eu.fenrifen.core.models.parameters.HelpType
import eu.fenrifen.core.models.parameters.PropertyType
import kotlinx.parcelize.IgnoredOnParcel

class ParameterItem(
    override val code: String,
    override val parameterType: PropertyType,
    override val margins: ParameterItemMargins?,
    override val properties: ParameterItemProperties?,
    val table: ParameterItemTableAttributes?
): Parcelable, Parameter {
    /**
     * writeToParcel does not write these members, so a recreated item gets the same initial
     * values: key copies code, and the rest are null, false or empty.
     */
    @IgnoredOnParcel override val key: String = code
    @IgnoredOnParcel override val constraints: ParameterFilter = ParameterFilter.ParameterFilterAny
    @IgnoredOnParcel override val children: List<Parameter> = emptyList<Parameter>()
    @IgnoredOnParcel override val parent: Parameter? = null
    @IgnoredOnParcel val validFlag: Boolean? = null
    @IgnoredOnParcel val readOnlyFlag: Boolean? = null
    @IgnoredOnParcel val isExpanded: Boolean = false
    @IgnoredOnParcel override val multilineFlag: Boolean? = null
    @IgnoredOnParcel override val options: List<OptionItem>? = null
    @IgnoredOnParcel override val label: String? = null
    @IgnoredOnParcel override val selectableValues: List<SelectableItem>? = null
    @IgnoredOnParcel val helpModal: HelpType? = null
    @IgnoredOnParcel val defaultValue: Boolean? = null
    @IgnoredOnParcel override val minValue: Long? = null
    @IgnoredOnParcel override val maxValue: Long? = null
    @IgnoredOnParcel override val placeholder: String? = null
    @IgnoredOnParcel val tooltip: String? = null
    @IgnoredOnParcel override val hint: String? = null
    @IgnoredOnParcel override val isOptional: Boolean = false
    /**
     * These getters only forward, so title and dependency are always null here.
     */
    override val title: String? get() = label
    override val propertyType: PropertyType get() = parameterType
    override val valueSource: ParameterFilter get() = constraints
    override val itemProperties: ParameterItemProperties? get() = properties
    override val tableAttributes: ParameterItemTableAttributes? get() = table
    override val dependency: Parameter? get() = parent
    /**
     * Both methods return this unchanged and do not store the values passed in.
     */
    override fun withSelectableValues(selectableValues: List<SelectableItem>): Parameter {
        return this
    }
    override fun clear(): Parameter {
        return this
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(code)
        // The enum is written by name and read back with PropertyType.valueOf, so a name with no
        // matching constant makes createFromParcel throw.
        out.writeString(parameterType.name)
        // Each optional part is written as 0 when null, or as 1 followed by its own fields. For
        // example, a null margins with a non-null properties writes 0, then 1 and the properties
        // fields.
        if (margins == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            margins.writeToParcel(out, flags)
        }
        if (properties == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            properties.writeToParcel(out, flags)
        }
        if (table == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            table.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ParameterItem> {
            override fun createFromParcel(parcel: Parcel): ParameterItem {
                // Kotlin evaluates arguments left to right, so each readInt consumes the flag
                // written just before its part, and reordering the arguments would misread the
                // parcel. readString()!! throws if the code was null.
                return ParameterItem(
                    parcel.readString()!!,
                    PropertyType.valueOf(parcel.readString()!!),
                    if (parcel.readInt() == 0) null else ParameterItemMargins.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else ParameterItemProperties.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else ParameterItemTableAttributes.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<ParameterItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
