/*
 * Holds the typed value a user enters for a parameter field, as a closed set of variants. Each
 * variant writes itself to and reads itself from an Android Parcel. Most variants pair a parsed
 * value with the text it came from, such as unit, label, minText or maxText. The shared methods
 * switch on the variant: toRawString builds the machine form that key, hasValue and equals rely
 * on, and toString builds the display form. hasContent, trimmed and validate look at entered text
 * as well as parsed values. validate returns null on success or a localized message, and
 * resolveMessage combines it with the parameter's optional flag.
 */
package app.parameter

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.util.Patterns
import app.codes.FieldCode
import app.forms.Label
import app.forms.SelectableItem
import app.repos.AppRegistry
import app.repository.TranslationRepository
import app.support2.DateFormatter
import app.support2.NumberFormats
import app.support2.isFloat
import app.support2.isLong
import app.support2.isUrl
import java.util.Date

/**
 * Being sealed makes the branchless when expressions in hasContent, toRawString and toString
 * exhaustive, so a new variant must be handled there. trimmed and validate have else branches, so
 * a new variant would take their default path without a compile error.
 */
sealed class FieldValue: Parcelable {
	/**
	 * Both strings are written as nullable strings in field order, and the creator reads them back
	 * in that same order.
	 */
	class TextValue(val value: String?, val unit: String?): FieldValue() {
		override fun writeToParcel(out: Parcel, flags: Int) {
			out.writeString(value)
			out.writeString(unit)
		}
		override fun describeContents(): Int {
			return 0
		}

		companion object {
			@JvmField val CREATOR = object : Parcelable.Creator<TextValue> {
				override fun createFromParcel(inp: Parcel): TextValue {
					return TextValue(inp.readString(), inp.readString())
				}

				override fun newArray(size: Int): Array<TextValue?> {
					return arrayOfNulls(size)
				}
			}
		}
	}

	class UriValue(val uri: Uri?, val label: String?): FieldValue() {
		override fun writeToParcel(out: Parcel, flags: Int) {
			// writeParcelable records the Uri's class before its data, so the creator must pass a
			// class loader to readParcelable.
			out.writeParcelable(uri, flags)
			out.writeString(label)
		}
		override fun describeContents(): Int {
			return 0
		}
		companion object {
			@JvmField val CREATOR = object : Parcelable.Creator<UriValue> {
				override fun createFromParcel(inp: Parcel): UriValue {
					return UriValue(inp.readParcelable(UriValue::class.java.classLoader), inp.readString())
				}

				override fun newArray(size: Int): Array<UriValue?> {
					return arrayOfNulls(size)
				}
			}
		}
	}

	class LongValue(val longValue: Long?, val unit: String?) : FieldValue() {
		override fun writeToParcel(out: Parcel, flags: Int) {
			// A nullable Long has no direct Parcel form. It is written as a presence flag, 0 for
			// null and 1 otherwise, followed by the long only when present. The unit text always
			// comes last.
			longValue.let { inner ->
				if (inner == null) out.writeInt(0)
				else {
					out.writeInt(1)
					out.writeLong(inner)
				}
			}
			out.writeString(unit)
		}
		override fun describeContents(): Int {
			return 0
		}
		companion object {
			@JvmField val CREATOR = object : Parcelable.Creator<LongValue> {
				override fun createFromParcel(inp: Parcel): LongValue {
					// The flag is read before the long, so a stored null consumes one int and a
					// stored number consumes an int plus a long. Any change to writeToParcel must
					// keep this order.
					return LongValue(if (inp.readInt() == 0) null else inp.readLong(), inp.readString())
				}

				override fun newArray(size: Int): Array<LongValue?> {
					return arrayOfNulls(size)
				}
			}
		}
	}

	class FloatValue(val floatValue: Float?, val unit: String?) : FieldValue() {
		override fun writeToParcel(out: Parcel, flags: Int) {
			// The float uses the same flag-then-value scheme as LongValue.
			floatValue.let { inner ->
				if (inner == null) out.writeInt(0)
				else {
					out.writeInt(1)
					out.writeFloat(inner)
				}
			}
			out.writeString(unit)
		}
		override fun describeContents(): Int {
			return 0
		}
		companion object {
			@JvmField val CREATOR = object : Parcelable.Creator<FloatValue> {
				override fun createFromParcel(inp: Parcel): FloatValue {
					return FloatValue(if (inp.readInt() == 0) null else inp.readFloat(), inp.readString())
				}

				override fun newArray(size: Int): Array<FloatValue?> {
					return arrayOfNulls(size)
				}
			}
		}
	}

	class BooleanValue(val value: Boolean?): FieldValue() {
		override fun writeToParcel(out: Parcel, flags: Int) {
			// The when argument is evaluated before the outer writeInt. For a non-null value, the
			// flag 1 is therefore written first, then 1 or 0 for the boolean. For example, false
			// writes the ints 1, 0, while null writes a single 0.
			out.writeInt(when (value) {
				null -> 0
				else -> {
					out.writeInt(1)
					if (value) 1 else 0
				}
			})
		}
		override fun describeContents(): Int {
			return 0
		}
		companion object {
			@JvmField val CREATOR = object : Parcelable.Creator<BooleanValue> {
				override fun createFromParcel(inp: Parcel): BooleanValue {
					// This mirrors the write order: it reads the flag first, and reads the second
					// int only if the flag was non-zero.
					return BooleanValue(if (inp.readInt() == 0) null else inp.readInt() != 0)
				}

				override fun newArray(size: Int): Array<BooleanValue?> {
					return arrayOfNulls(size)
				}
			}
		}
	}

	class LongRangeValue(val min: Long?, val max: Long?, val minText: String?, val maxText: String?): FieldValue() {
		override fun writeToParcel(out: Parcel, flags: Int) {
			// Each bound gets its own presence flag, min before max, and the two texts follow. The
			// creator reads them in exactly this sequence.
			min.let { inner ->
				if (inner == null) out.writeInt(0)
				else {
					out.writeInt(1)
					out.writeLong(inner)
				}
			}
			max.let { inner ->
				if (inner == null) out.writeInt(0)
				else {
					out.writeInt(1)
					out.writeLong(inner)
				}
			}
			out.writeString(minText)
			out.writeString(maxText)
		}
		override fun describeContents(): Int {
			return 0
		}
		companion object {
			@JvmField val CREATOR = object : Parcelable.Creator<LongRangeValue> {
				override fun createFromParcel(inp: Parcel): LongRangeValue {
					return LongRangeValue(
						if (inp.readInt() == 0) null else inp.readLong(),
						if (inp.readInt() == 0) null else inp.readLong(),
						inp.readString(),
						inp.readString()
					)
				}

				override fun newArray(size: Int): Array<LongRangeValue?> {
					return arrayOfNulls(size)
				}
			}
		}
	}

	/**
	 * Same layout as LongRangeValue, with floats in place of longs.
	 */
	class FloatRangeValue(val min: Float?, val max: Float?, val minText: String?, val maxText: String?): FieldValue() {
		override fun writeToParcel(out: Parcel, flags: Int) {
			min.let { inner ->
				if (inner == null) out.writeInt(0)
				else {
					out.writeInt(1)
					out.writeFloat(inner)
				}
			}
			max.let { inner ->
				if (inner == null) out.writeInt(0)
				else {
					out.writeInt(1)
					out.writeFloat(inner)
				}
			}
			out.writeString(minText)
			out.writeString(maxText)
		}
		override fun describeContents(): Int {
			return 0
		}
		companion object {
			@JvmField val CREATOR = object : Parcelable.Creator<FloatRangeValue> {
				override fun createFromParcel(inp: Parcel): FloatRangeValue {
					return FloatRangeValue(
						if (inp.readInt() == 0) null else inp.readFloat(),
						if (inp.readInt() == 0) null else inp.readFloat(),
						inp.readString(),
						inp.readString()
					)
				}

				override fun newArray(size: Int): Array<FloatRangeValue?> {
					return arrayOfNulls(size)
				}
			}
		}
	}

	class DateValue(val date: Date?, val unit: String?): FieldValue() {
		override fun writeToParcel(out: Parcel, flags: Int) {
			// writeSerializable also encodes a null Date, so no separate presence flag is needed.
			out.writeSerializable(date)
			out.writeString(unit)
		}
		override fun describeContents(): Int {
			return 0
		}

		companion object {
			@JvmField val CREATOR = object : Parcelable.Creator<DateValue> {
				override fun createFromParcel(inp: Parcel): DateValue {
					return DateValue(inp.readSerializable() as Date?, inp.readString())
				}

				override fun newArray(size: Int): Array<DateValue?> {
					return arrayOfNulls(size)
				}
			}
		}
	}

	class ObjectValue(val value: SelectableItem): FieldValue() {
		override fun writeToParcel(out: Parcel, flags: Int) {
			// The item is never null here. writeValue stores a type tag before the data, which
			// lets readValue with this class's loader rebuild the item.
			out.writeValue(value)
		}
		override fun describeContents(): Int {
			return 0
		}

		companion object {
			@JvmField val CREATOR = object : Parcelable.Creator<ObjectValue> {
				override fun createFromParcel(inp: Parcel): ObjectValue {
					return ObjectValue(inp.readValue(ObjectValue::class.java.classLoader) as SelectableItem)
				}

				override fun newArray(size: Int): Array<ObjectValue?> {
					return arrayOfNulls(size)
				}
			}
		}
	}

	class ListValue(val values: List<SelectableItem>): FieldValue() {
		override fun writeToParcel(out: Parcel, flags: Int) {
			// The count goes first so the creator knows how many tagged items to read back.
			out.writeInt(values.size)
			for (value in values) out.writeValue(value)
		}
		override fun describeContents(): Int {
			return 0
		}

		companion object {
			@JvmField val CREATOR = object : Parcelable.Creator<ListValue> {
				override fun createFromParcel(inp: Parcel): ListValue {
					val size = inp.readInt()
					// The list is presized to the stored count, and the items are read in the
					// order they were written.
					val values = ArrayList<SelectableItem>(size)
					for (arrIndex in 0 until size) {
						values.add(inp.readValue(ListValue::class.java.classLoader) as SelectableItem)
					}
					return ListValue(values)
				}

				override fun newArray(size: Int): Array<ListValue?> {
					return arrayOfNulls(size)
				}
			}
		}
	}

	class EmailValue(val email: String?, val label: String?): FieldValue() {
		override fun writeToParcel(out: Parcel, flags: Int) {
			// The e-mail string comes first, then the label.
			out.writeString(email)
			out.writeString(label)
		}
		override fun describeContents(): Int {
			return 0
		}

		companion object {
			@JvmField val CREATOR = object : Parcelable.Creator<EmailValue> {
				override fun createFromParcel(inp: Parcel): EmailValue {
					return EmailValue(inp.readString(), inp.readString())
				}

				override fun newArray(size: Int): Array<EmailValue?> {
					return arrayOfNulls(size)
				}
			}
		}
	}

	class PhoneValue(val phone: String?, val label: String?): FieldValue() {
		override fun writeToParcel(out: Parcel, flags: Int) {
			// The phone string comes first, then the label.
			out.writeString(phone)
			out.writeString(label)
		}
		override fun describeContents(): Int {
			return 0
		}

		companion object {
			@JvmField val CREATOR = object : Parcelable.Creator<PhoneValue> {
				override fun createFromParcel(inp: Parcel): PhoneValue {
					return PhoneValue(inp.readString(), inp.readString())
				}

				override fun newArray(size: Int): Array<PhoneValue?> {
					return arrayOfNulls(size)
				}
			}
		}
	}

	class IntegerValue(val value: Int?): FieldValue() {
		override fun writeToParcel(out: Parcel, flags: Int) {
			// Uses the same trick as BooleanValue: for a non-null value the flag 1 is written
			// inside the when, before the outer writeInt writes the number.
			out.writeInt(when (value) {
				null -> 0
				else -> {
					out.writeInt(1)
					value
				}
			})
		}
		override fun describeContents(): Int {
			return 0
		}
		companion object {
			@JvmField val CREATOR = object : Parcelable.Creator<IntegerValue> {
				override fun createFromParcel(inp: Parcel): IntegerValue {
					return IntegerValue(if (inp.readInt() == 0) null else inp.readInt())
				}

				override fun newArray(size: Int): Array<IntegerValue?> {
					return arrayOfNulls(size)
				}
			}
		}
	}

	class ComplexValue(val value: Label): FieldValue() {
		override fun writeToParcel(out: Parcel, flags: Int) {
			// No presence flag is written, since value is non-null. The layout is exactly Label's
			// own, and the creator delegates to Label.CREATOR to stay in step with it.
			value.writeToParcel(out, flags)
		}
		override fun describeContents(): Int {
			return 0
		}
		companion object {
			@JvmField val CREATOR = object : Parcelable.Creator<ComplexValue> {
				override fun createFromParcel(inp: Parcel): ComplexValue {
					return ComplexValue(Label.CREATOR.createFromParcel(inp))
				}

				override fun newArray(size: Int): Array<ComplexValue?> {
					return arrayOfNulls(size)
				}
			}
		}
	}

	class OptionValue(val text: String?, val count: Int?): FieldValue() {
		override fun writeToParcel(out: Parcel, flags: Int) {
			out.writeString(text)
			// text comes first, then count with the flag-before-value scheme.
			out.writeInt(when (count) {
				null -> 0
				else -> {
					out.writeInt(1)
					count
				}
			})
		}
		override fun describeContents(): Int {
			return 0
		}
		companion object {
			@JvmField val CREATOR = object : Parcelable.Creator<OptionValue> {
				override fun createFromParcel(inp: Parcel): OptionValue {
					return OptionValue(inp.readString(), if (inp.readInt() == 0) null else inp.readInt())
				}

				override fun newArray(size: Int): Array<OptionValue?> {
					return arrayOfNulls(size)
				}
			}
		}
	}

	/**
	 * Decides per variant whether anything was entered. For TextValue and UriValue, a null text
	 * counts as content while an empty one does not. Parsed numbers and ObjectValue always count,
	 * and a BooleanValue counts only when true. A range needs either bound text, and ComplexValue
	 * and OptionValue need both of their parts. Example: a LongRangeValue with minText "" and
	 * maxText "7" has content.
	 */
	fun hasContent(): Boolean {
		return when (this) {
			is TextValue -> unit?.isNotEmpty() ?: true
			is UriValue -> label?.isNotEmpty() ?: true
			is LongValue -> true
			is FloatValue -> true
			is BooleanValue -> value ?: false
			is LongRangeValue -> !minText.isNullOrEmpty() || !maxText.isNullOrEmpty()
			is FloatRangeValue -> !minText.isNullOrEmpty() || !maxText.isNullOrEmpty()
			is DateValue -> date != null
			is ObjectValue -> true
			is ListValue -> values.isNotEmpty()
			is EmailValue -> !email.isNullOrEmpty()
			is PhoneValue -> !phone.isNullOrEmpty()
			is IntegerValue -> false
			is ComplexValue -> !value.secondary.isNullOrEmpty() && !value.tertiary.isNullOrEmpty()
			is OptionValue -> !text.isNullOrEmpty() && count != null
		}
	}

	/**
	 * Recomputed on every access, so it follows the current raw string and is null whenever
	 * toRawString is.
	 */
	val key: String? get() = toRawString()

	/**
	 * Only a null or empty raw string means no value. So a range with both bounds null, whose raw
	 * form is "-", still has a value, and every BooleanValue has one because it renders "true" or
	 * "false".
	 */
	fun hasValue(): Boolean = !toRawString().isNullOrEmpty()

	/**
	 * Builds the machine form used by key, hasValue and equals. DateValue uses the ISO formatter.
	 * Lists keep only items whose value is non-null and join them with semicolons, so items with
	 * values a, null and b give "a;b". ComplexValue has no raw form.
	 */
	fun toRawString(): String? {
		return when (this) {
			is TextValue -> value?.toString()
			is UriValue -> uri?.toString()
			is LongValue -> longValue?.toString()
			is FloatValue -> floatValue?.toString()
			is BooleanValue -> if (value == true) "true" else "false"
			is LongRangeValue -> {
				// A null bound becomes an empty string, so the join always yields exactly one
				// dash. For example, min 5 and max null give "5-".
				val min = min?.toString() ?: ""
				val max = max?.toString() ?: ""
				listOf(min, max).joinToString("-") { it }
			}
			is FloatRangeValue -> {
				val min = min?.toString() ?: ""
				val max = max?.toString() ?: ""
				listOf(min, max).joinToString("-") { it }
			}
			is DateValue -> date?.let { DateFormatter.instance.formatIsoDate(it) }
			is ObjectValue -> value.value
			is ListValue -> values.mapNotNull { it.value }.joinToString(";") { it }
			is EmailValue -> email?.toString()
			is PhoneValue -> phone?.toString()
			is IntegerValue -> value?.toString()
			is OptionValue -> text
			is ComplexValue -> null
		}
	}

	/**
	 * Returns a new value with surrounding whitespace removed from the entered text. The parsed
	 * value, URI, e-mail or phone string is carried over unchanged. Variants without a branch
	 * return this.
	 */
	fun trimmed(): FieldValue {
		return when (this) {
			is DateValue -> DateValue(date, unit?.trim())
			is UriValue -> UriValue(uri, label?.trim())
			is TextValue -> {
				// The trimmed unit text is used as both value and unit of the new TextValue.
				val text = unit?.trim()
				TextValue(text, text)
			}
			is LongValue -> LongValue(longValue, unit?.trim())
			is FloatValue -> FloatValue(floatValue, unit?.trim())
			is LongRangeValue -> LongRangeValue(min, max, minText?.trim(), maxText?.trim())
			is FloatRangeValue -> FloatRangeValue(min, max, minText?.trim(), maxText?.trim())
			is EmailValue -> EmailValue(email, label?.trim())
			is PhoneValue -> PhoneValue(phone, label?.trim())
			is ComplexValue -> ComplexValue(Label(value.primary, value.secondary, value.tertiary))
			else -> this
		}
	}

	fun validate(
		parameter: Parameter,
		translationRepo: TranslationRepository = AppRegistry.instance.repos.translationRepo
	): String? {
		// Object, list, text and boolean values always pass. The other variants check that the
		// entered text agrees with the parsed value, or that required parts are present.
		// LongValue, FloatValue and the range variants go to the else branch, which compares them
		// with the parameter's bounds.
		return when (this) {
			is ObjectValue -> null
			is ListValue -> null
			is TextValue -> null
			is UriValue -> when (uri) {
				null -> null
				else -> when (label.isNullOrEmpty() || label.isUrl()) {
					true -> null
					else -> translationRepo.localize(FieldCode.Code51772.code)
				}
			}
			is BooleanValue -> null
			is DateValue -> when (date) {
				// Text that produced no date, meaning date is null and unit is non-empty, is
				// rejected. Empty text with no date passes.
				null -> when (unit.isNullOrEmpty()) {
					true -> null
					else -> translationRepo.localize(FieldCode.Code51807.code)
				}
				else -> null
			}
			is EmailValue -> when (email) {
				// There are two steps with the same message code. First, label text with no parsed
				// e-mail is rejected. If that passes, a non-null email must fully match the
				// platform e-mail address pattern.
				null -> when (label.isNullOrEmpty()) {
					true -> null
					else -> translationRepo.localize(FieldCode.Code51771.code)
				}
				else -> null
			}.let { result ->
				result ?: when (email == null || Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
					true -> null
					else -> translationRepo.localize(FieldCode.Code51771.code)
				}
			}
			is PhoneValue -> when (phone) {
				// This rejects only label text that produced no phone. The phone string itself is
				// not matched against any pattern.
				null -> when (label.isNullOrEmpty()) {
					true -> null
					else -> translationRepo.localize(FieldCode.Code408.code)
				}
				else -> null
			}
			is IntegerValue -> when (value) {
				// Any null value is rejected, so an IntegerValue never passes without a number.
				null -> translationRepo.localize(FieldCode.Code408.code)
				else -> null
			}
			is ComplexValue -> when (value.secondary.isNullOrEmpty() or value.tertiary.isNullOrEmpty()) {
				// The value fails if either secondary or tertiary is null or empty. The
				// non-short-circuit or evaluates both sides.
				true -> translationRepo.localize(FieldCode.Code408.code)
				else -> null
			}
			is OptionValue -> when (text == null || count == null) {
				true -> translationRepo.localize(FieldCode.Code408.code)
				else -> null
			}
			else -> {
				// With neither bound set on the parameter, every number and range passes, even
				// non-numeric text.
				if (parameter.minValue == null && parameter.maxValue == null) return null
				// A missing lower bound counts as 0, a missing upper bound as unbounded
				val min = (parameter.minValue ?: 0L)
				val max = (parameter.maxValue ?: Long.MAX_VALUE)
				// The entered text is checked, not longValue. Non-numeric text gets one of two
				// codes, depending on multilineFlag. Empty or null text passes. Numeric text is
				// compared with the bounds, and the bound is substituted for the first %s.
				// Example: with minValue null, maxValue 100 and text "150", min is 0 and max is
				// 100. Since 150 > 100, the result is the Code51803 message with %s replaced by
				// "100".
				if (this is LongValue) {
					unit?.let { unitStr ->
						when (unitStr.isNotEmpty() && !unitStr.isLong()) {
							true -> translationRepo.localize((if (parameter.multilineFlag == true) FieldCode.Code34773 else FieldCode.Code51778).code)
							else -> {
								val value = unitStr.toLongOrNull()
								if (value != null) {
									when {
										value < min -> translationRepo.localize(FieldCode.Code51802.code).replaceFirst("%s", min.toString())
										value > max -> translationRepo.localize(FieldCode.Code51803.code).replaceFirst("%s", max.toString())
										else -> null
									}
								} else null
							}
						}
					}
				} else if (this is FloatValue) {
					// This follows the long path but parses the text as a float and compares it
					// with the Long bounds. Example: text "2.5" with minValue 3 gives the
					// Code51802 message containing "3".
					unit?.let { unitStr ->
						when (unitStr.isNotEmpty() && !unitStr.isFloat()) {
							true -> translationRepo.localize((if (parameter.multilineFlag == true) FieldCode.Code34773 else FieldCode.Code51778).code)
							else -> {
								val value = unitStr.toFloatOrNull()
								if (value != null) {
									when {
										value < min -> translationRepo.localize(FieldCode.Code51802.code).replaceFirst("%s", min.toString())
										value > max -> translationRepo.localize(FieldCode.Code51803.code).replaceFirst("%s", max.toString())
										else -> null
									}
								} else null
							}
						}
					}
				} else if (this is LongRangeValue) {
					// Each bound is validated as a standalone LongValue built from its number and
					// text, and the first failing bound's message is returned as is. These nested
					// calls take the default repository argument.
					LongValue(this.min, minText).validate(parameter)?.let { error -> return@validate error }
					LongValue(this.max, maxText).validate(parameter)?.let { error -> return@validate error }
					// Order is checked only when both bounds are present. Min 10 with max 5 is
					// rejected, while equal bounds pass.
					if (this.min != null && this.max != null) {
						if (this.min!! > this.max!!) return translationRepo.localize(FieldCode.Code408.code)
					}
					null
				} else if (this is FloatRangeValue) {
					// Same as the long range: each bound is checked alone first, then their order.
					FloatValue(this.min, minText).validate(parameter)?.let { error -> return@validate error }
					FloatValue(this.max, maxText).validate(parameter)?.let { error -> return@validate error }
					if (this.min != null && this.max != null) {
						if (this.min!! > this.max!!) return translationRepo.localize(FieldCode.Code408.code)
					}
					null
				} else translationRepo.localize(FieldCode.Code408.code)
			}
		}
	}

	companion object {
		/**
		 * A non-null s is returned unchanged, and no validation runs. Otherwise m is validated
		 * against parameter. When parameter.isOptional is true and m is null, the Code51788
		 * message is returned. A null m on a parameter that is not optional yields null.
		 */
		fun resolveMessage(
			parameter:Parameter,
			m: FieldValue?,
			s: String? = null
		): String? {
			return s ?: run {
				val fm = m?.validate(parameter)
				if (parameter.isOptional == true && m == null)
					AppRegistry.instance.repos.translationRepo.localize(FieldCode.Code51788.code)
				else fm
			}
		}
	}

	override fun equals(other: Any?): Boolean {
		// Two values are equal when both raw strings are non-null and have the same characters,
		// even across variants. For example, a TextValue "5" equals a LongValue 5. If either raw
		// string is null, equality falls back to identity through super.equals.
		if (other is FieldValue) {
			val thatRaw = other.toRawString() ?: return super.equals(other)
			return (this.toRawString() ?: return super.equals(other)).contentEquals(thatRaw)
		}
		return super.equals(other)
	}

	override fun hashCode(): Int {
		// Only the runtime class is hashed, so all values of one variant share a hash code.
		return javaClass.hashCode()
	}

	override fun toString(): String {
		// Builds the display form rather than the raw form. Floats use the shared plain number
		// format and become empty if formatting throws. Dates use the display date formatter, and
		// objects and lists show labels, with lists joined by comma and space. IntegerValue and
		// ComplexValue display as empty text.
		return when (this) {
			is TextValue -> value ?: ""
			is UriValue -> uri?.toString() ?: ""
			is LongValue -> longValue?.toString() ?: ""
			is FloatValue -> floatValue?.let {
				try {
					NumberFormats.instance.plainFormat.format(it)
				} catch (exception: Exception) { "" }
			} ?: ""
			is BooleanValue -> {
				// True maps to the Code2171 text. False and null both map to Code943.
				AppRegistry.instance.repos.translationRepo.localize((if (value == true)
					FieldCode.Code2171 else FieldCode.Code943).code)
			}
			is IntegerValue -> ""
			is LongRangeValue -> (min?.toString() ?: "") + "-" + (max?.toString() ?: "")
			is FloatRangeValue -> (min?.toString() ?: "") + "-" + (max?.toString() ?: "")
			is DateValue -> date?.let { date -> DateFormatter.instance.formatDate(date) } ?: ""
			is ObjectValue -> value.label ?: ""
			is ListValue -> values.mapNotNull { value -> value.label }.joinToString(", ") { item -> item }
			is EmailValue -> email?.toString() ?: ""
			is PhoneValue -> phone?.toString() ?: ""
			is OptionValue -> text?.toString() ?: ""
			is ComplexValue -> ""
		}
	}
}
