/*
 * Holds an answer to an option property as one of three variants: a parsed float with its source
 * text, a nullable int, or a list of selectable items. Each variant writes itself to a Parcel and
 * has its own creator. The shared members switch on the variant to produce a raw value, a presence
 * check, a summary, display text and translated validation text.
 */
package app.option

import android.os.Parcel
import android.os.Parcelable
import app.codes.FieldCode
import app.root.AppContainer
import app.forms.SelectableItem
import app.repository.TranslationRepository
import app.support2.NumberFormats as Formatters
import app.support2.isFloat

sealed class OptionValue: Parcelable {
    class FloatValue(val value: Float?, val text: String?) : OptionValue() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) = out.run {
            // A Parcel has no null float, so a presence flag comes first. The creator must read
            // the flag, then the float only when the flag is 1, then the text, in this order.
            if (value != null) {
                writeInt(1)
                writeFloat(value)
            } else {
                writeInt(0)
            }
            writeString(text)
        }
        companion object {
            private class FloatValueCreator : Parcelable.Creator<FloatValue> {
                override fun createFromParcel(parcel: Parcel) = FloatValue(
                        if (parcel.readInt() == 0) null else parcel.readFloat(),
                        parcel.readString())
                override fun newArray(size: Int) = arrayOfNulls<FloatValue>(size)
            }
            @JvmField val CREATOR: Parcelable.Creator<FloatValue> = FloatValueCreator()
        }
    }

    class IntValue(val value: Int?) : OptionValue() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) = out.run {
            if (value == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(value)
            }
        }
        companion object {
            private class IntValueCreator : Parcelable.Creator<IntValue> {
                override fun createFromParcel(parcel: Parcel) = IntValue(
                        if (parcel.readInt() == 0) null else parcel.readInt())
                override fun newArray(size: Int) = arrayOfNulls<IntValue>(size)
            }
            @JvmField val CREATOR: Parcelable.Creator<IntValue> = IntValueCreator()
        }
    }

    class ListValue(val values: List<SelectableItem>) : OptionValue() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) = out.run {
            // The count comes first so the creator can size its list and knows how many writeValue
            // entries to read back.
            writeInt(values.size)
            for (value in values) { writeValue(value) }
        }
        companion object {
            private class ListValueCreator : Parcelable.Creator<ListValue> {
                // elements were written with writeValue, so they are read back untyped
                @Suppress("UNCHECKED_CAST")
                override fun createFromParcel(parcel: Parcel): ListValue {
                    val size = parcel.readInt()
                    val values = ArrayList<Any?>(size)
                    for (index in 0 until size) {
                        values.add(parcel.readValue(ListValue::class.java.classLoader))
                    }
                    return ListValue(values as List<SelectableItem>)
                }
                override fun newArray(size: Int) = arrayOfNulls<ListValue>(size)
            }
            @JvmField val CREATOR: Parcelable.Creator<ListValue> = ListValueCreator()
        }
    }
    
    companion object {
        /**
         * Returns the validation message, except that a hidden property whose value has no raw
         * content gets the Code51788 text instead. A null optionValue produces no error, so it
         * yields that text when the property is hidden and null otherwise.
         */
        fun getDefaultText(optionParameter: OptionProperty, optionValue: OptionValue?): String? {
            val error = optionValue?.validateValue(optionParameter = optionParameter)
            return if (optionParameter.isHidden == true && optionValue?.rawValue == null) {
                AppContainer.provider().translationRepository.translate(FieldCode.Code51788.code)
            } else error
        }
    }
    
    /**
     * An empty list counts as null here.
     */
    val rawValue: Any? get() = when (this) {
        is FloatValue -> value
        is IntValue -> value
        is ListValue -> if (values.isEmpty()) null else values
    }
    
    fun hasValue(): Boolean = when (this) {
        is FloatValue -> text != null && text.isNotEmpty()
        is IntValue -> value != null
        is ListValue -> values.isNotEmpty()
    }
    
    fun getSummary(): String? = when (this) {
        is FloatValue -> value?.toString()
        is IntValue -> value?.toString()
        is ListValue -> values.mapNotNull { it.value }.joinToString(";")
    }
    
    /**
     * Only FloatValue text is trimmed and its number is kept, so " 3 " becomes "3" while value
     * stays 3.0. The other variants return this same instance.
     */
    fun trimmed(): OptionValue = when (this) {
        is FloatValue -> FloatValue(value, text?.trim())
        else -> this
    }
    
    fun validateValue(optionParameter: OptionProperty, translationRepo: TranslationRepository = AppContainer.provider().translationRepository): String? {
        // For a FloatValue, null text gives Code408. Empty text, or text that isFloat accepts,
        // gives no error. Any other text gives Code34773 when the property is required and
        // Code51778 otherwise. The other two variants return early, with Code408 only when they
        // are empty.
        val fieldCode = when (this) {
            is FloatValue -> if (text != null) if (text.isEmpty()) return null
                    else if (text.isFloat()) return null
                    else if (optionParameter.isRequired == true) FieldCode.Code34773
                    else FieldCode.Code51778
                else FieldCode.Code408
            is IntValue -> return if (value != null) null else translationRepo.translate(FieldCode.Code408.code)
            is ListValue -> return if (values.isNotEmpty()) null else translationRepo.translate(FieldCode.Code408.code)
            else -> FieldCode.Code408
        }
        return translationRepo.translate(fieldCode.code)
    }
    
    override fun equals(other: Any?): Boolean {
        // Values compare by summary text across variants, so FloatValue(2.0f, "2") equals
        // FloatValue(2.0f, "2.00"). A FloatValue or IntValue with a null number falls back to
        // identity.
        return if (other is OptionValue && other.getSummary() != null && getSummary() != null) {
            other.getSummary()?.contentEquals(getSummary()) ?: false
        } else super.equals(other)
    }
    
    override fun hashCode(): Int = javaClass.hashCode()
    
    /**
     * This gives display text, unlike getSummary: list labels are joined by a comma and a space,
     * floats use the plain format, and an IntValue always gives an empty string.
     */
    override fun toString(): String = when (this) {
        is FloatValue -> if (value != null) {
            try { Formatters.plainFormat.format(value) } catch (e: Exception) { "" }
        } else ""
        is IntValue -> ""
        is ListValue -> values.mapNotNull { it.label }.joinToString(", ")
    }
}
