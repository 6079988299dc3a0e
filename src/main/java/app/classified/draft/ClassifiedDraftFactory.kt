/*
 * Builds the starting draft for a classified ad, either empty for a new ad or partly prefilled
 * from an existing one being edited, and carries which case applies through Android parcels.
 * `toDraft` picks the case from the sealed subtype and fills the rubric and address/contact parts
 * from the session and repositories. `propertiesViewModel` and `optionsViewModel` turn the edited
 * ad's raw property and option values into typed values, skipping any of the wrong type. `toDraft`
 * never calls them; they take property definitions and option results as arguments.
 */
package app.classified.draft

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.root.AppContainer
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.option.OptionValue
import app.option.OptionProperty
import app.parameter.FieldValue
import app.repository.ClassifiedTypeRepository
import app.repository.RubricRepo
import app.repository.SessionRepository
import app.support2.DateFormatter
import eu.fenrifen.core.models.ModelProperty
import eu.fenrifen.core.models.ModelPropertyValue
import eu.fenrifen.core.models.ModelUserWrapper
import eu.fenrifen.core.models.parameters.PropertyType
import eu.fenrifen.mbd.backend.models.OptionPropertyType
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedDraft
import eu.fenrifen.mbd.backend.models.classified.ModelEditClassified
import eu.fenrifen.mbd.backend.models.options.ModelOption
import eu.fenrifen.mbd.backend.models.options.ModelOptionItemsParameter
import eu.fenrifen.mbd.backend.models.options.ModelOptionResults
import java.text.DecimalFormat
import java.text.ParsePosition
import java.util.Locale

sealed class ClassifiedDraftFactory : Parcelable {
    /**
     * Fills a field only when the account has exactly one candidate, so with zero or several
     * addresses or users it stays unset. With no session both lists are empty and nothing is
     * selected. With the flag off the selection is returned empty.
     */
    private fun defaultInformationViewModel(
        sessionRepository: SessionRepository = AppContainer.repositories.sessionRepository,
        featureFlags: FeatureFlags = AppContainer.featureFlags
    ): AddressSelection {
        val viewModel = AddressSelection()
        if (featureFlags.isEnabled(FeatureFlag.AutoSelectInsertionAddressAndContact)) {
            val addresses = sessionRepository.session?.selectedAccount?.account?.addresses ?: emptyList()
            val users = sessionRepository.session?.selectedAccount?.account?.accountUsers ?: emptyList()
            if (addresses.size == 1) viewModel.address = addresses[0]
            if (users.size == 1) viewModel.selectedContacts = mutableListOf(users[0])
        }
        return viewModel
    }

    /**
     * The address is the account address whose id equals `addressId`, or null if none matches.
     * Contacts are the account users whose id is listed in the classified's `accountUsers`, in
     * account order. Ids absent from the account are dropped.
     */
    private fun informationViewModel(
        classifiedToEdit: ModelEditClassified,
        sessionRepository: SessionRepository = AppContainer.repositories.sessionRepository
    ): AddressSelection {
        val viewModel = AddressSelection()
        val addresses = sessionRepository.session?.selectedAccount?.account?.addresses ?: emptyList()
        viewModel.address = addresses.find { it.id == classifiedToEdit.addressId }
        val accountUsers = sessionRepository.session?.selectedAccount?.account?.accountUsers ?: emptyList()
        viewModel.selectedContacts =
            ArrayList<ModelUserWrapper>().apply {
                accountUsers.forEach {
                    if (classifiedToEdit.accountUsers.contains(it.id))add(it)
                }
            }
                .toMutableList()
        return viewModel
    }

    /**
     * If the types are not loaded or none has the classified's type code, the filter comes back
     * fully empty, without the rubric or sub-rubric ids either.
     */
    private fun rubricViewModel(
        classifiedToEdit: ModelEditClassified,
        rubricRepo: RubricRepo = AppContainer.repositories.rubricRepository,
        classifiedTypeRepo: ClassifiedTypeRepository = AppContainer.repositories.classifiedTypeRepository
    ): RubricFilter {
        val viewModel = RubricFilter()
        val type = classifiedTypeRepo.classifiedTypes?.find { it.code == classifiedToEdit.type } ?: return viewModel
        viewModel.rubric = rubricRepo.findRubric(classifiedToEdit.rubricTreeId)
        viewModel.ids = rubricRepo.getSubRubricIds(classifiedToEdit.rubricTreeId).toMutableList()
        viewModel.type = type
        return viewModel
    }

    /**
     * Walks the definitions in order, and the `LinkedHashMap` keeps that order. A definition with
     * no edited value, or a value of an unexpected type, gets no entry in `itemMap`. It is still
     * kept in `items`.
     */
    fun propertiesViewModel(
        classifiedToEdit: ModelEditClassified,
        properties: List<ModelProperty>
    ): UploadDraft {
        val viewModel = UploadDraft()
        val itemMap = LinkedHashMap<ModelProperty, FieldValue>()
        // The English locale makes "." the decimal separator, which is why each branch below turns
        // commas into dots before parsing.
        val formatter = DecimalFormat.getNumberInstance(Locale.ENGLISH)
        properties.forEach { property ->
            val editedValue = classifiedToEdit.properties.get(property.code) ?: return@forEach
            when (property.type) {
                PropertyType.LIST_UNIQUE -> {
                    // Numbers arrive as `Double`, so 12.0 becomes 12 and then "12", which is
                    // compared with the string values of the definition. A non-number or unmatched
                    // value skips the property.
                    val value = (editedValue as? Double)?.toInt()?.toString()
                    val propertyValue = (property.values as? List<ModelPropertyValue>)?.find {
                        it.value == value
                    } ?: return@forEach
                    itemMap[property] = FieldValue.ObjectValue(propertyValue)
                }
                PropertyType.LIST_MULTIPLE, PropertyType.LIST_MULTIPLE_INLINE -> {
                    // Each number is converted the same way (4.0 to "4"). If the edited value is
                    // not a list, `values` is null, nothing matches, and an empty `ListValue` is
                    // stored rather than skipping.
                    val values = (editedValue as? List<Number>)?.map { it.toDouble().toInt().toString() }
                    val propertyValues = property.values ?: return@forEach
                    val value = propertyValues.mapNotNull {
                        val pValue = it as ModelPropertyValue
                        if (values?.contains(pValue.value) == true) it else null
                    }
                    itemMap[property] = FieldValue.ListValue(value)
                }
                PropertyType.FLOAT -> {
                    // With a `ParsePosition`, parsing returns null on failure and stops at the
                    // first unparsable character. So "2,5" gives "2.5" and then 2.5f, and "2.5 m"
                    // also gives 2.5f.
                    val value = formatter.parse(editedValue.toString().replace(",", "."), ParsePosition(0))?.toFloat() ?: return@forEach
                    itemMap[property] = FieldValue.FloatValue(value, value.toString())
                }
                PropertyType.INTEGER -> {
                    // This overload has no `ParsePosition`, so unparsable input throws
                    // `ParseException` instead of returning null. `toLong` truncates, so "3,7"
                    // gives 3.7 and then 3.
                    val value = formatter.parse(editedValue.toString().replace(",", "."))?.toLong() ?: return@forEach
                    itemMap[property] = FieldValue.LongValue(value, value.toString())
                }
                PropertyType.STRING, PropertyType.TITLE -> {
                    val value = editedValue as? String ?: return@forEach
                    itemMap[property] = FieldValue.TextValue(value, value)
                }
                PropertyType.TEXT -> {
                    // The description is stored per locale, with "default" naming the locale to show
                    val value = if (property.code == ModelProperty.PropertyKey.Description.key) {
                        // For example, {"default":"fr","fr":"Bonjour"} yields "Bonjour". A missing
                        // map, missing "default", or missing text for that locale skips the
                        // property.
                        val texts = editedValue as? Map<String, String> ?: return@forEach
                        val locale = texts["default"] ?: return@forEach
                        texts[locale] ?: return@forEach
                    } else {
                        editedValue as? String ?: return@forEach
                    }
                    itemMap[property] = FieldValue.TextValue(value, value)
                }
                PropertyType.DATE -> {
                    val dateString = editedValue as? String ?: return@forEach
                    val formatter = DateFormatter
                    // Strings that `parseDayMonthYear` rejects are skipped. The display text is
                    // re-formatted from the parsed date, not copied from the input.
                    val date = formatter.parseDayMonthYear(dateString) ?: return@forEach
                    itemMap[property] = FieldValue.DateValue(date, formatter.formatDate(date))
                }
                PropertyType.URL -> {
                    val urlString = editedValue as? String ?: return@forEach
                    // The display string is the URI's own string form of the input.
                    val uri = Uri.parse(urlString) ?: return@forEach
                    itemMap[property] = FieldValue.UriValue(uri, uri.toString())
                }
                PropertyType.BOOLEAN -> {
                    val boolean = editedValue as? Boolean ?: return@forEach
                    itemMap[property] = FieldValue.BooleanValue(boolean)
                }

                else -> return@forEach
            }
        }
        // `items` gets every definition, whether or not a value was found. Every image gets
        // `ScaleFill`.
        viewModel.items = properties
        viewModel.itemMap = itemMap
        viewModel.images = classifiedToEdit.images.map { Pair(it, ScaleMode.ScaleFill) }
        return viewModel
    }

    /**
     * Each option on the classified is matched to its type by `optionTypeId` among the results.
     * With null results, or no matching type, the option is dropped. The map is keyed by type, so
     * a second option of the same type replaces the first.
     */
    fun optionsViewModel(classifiedToEdit: ModelEditClassified, results: ModelOptionResults?): OptionSelection {
        val viewModel = OptionSelection()
        val formatter = DecimalFormat.getNumberInstance(Locale.ENGLISH)
        val options = results?.options
        val optionMap = mutableMapOf<ModelOption, LinkedHashMap<OptionProperty, OptionValue>>()
        classifiedToEdit.options?.forEach { option ->
            val optionType = options?.find { it.id == option.optionTypeId } ?: return@forEach
            val itemsOption = optionType.items ?: ArrayList()
            val itemMap = LinkedHashMap<OptionProperty, OptionValue>()
            // The chosen item id is stored first, under a parameter built here with BOOLEAN type
            // that wraps the type's item list.
            val itemsParameter = ModelOptionItemsParameter(
                OptionPropertyType.BOOLEAN,
                itemsOption
            )
            itemMap[itemsParameter] = OptionValue.IntValue(option.itemId)
            optionType.properties?.forEach { property ->
                val editedValue = option.config?.get(property.codeValue) ?: return@forEach
                when (property.typeValue) {
                    OptionPropertyType.BOOLEAN -> {
                        // Config values are parsed as numbers, so 1.0 becomes 1. An unparsable
                        // value stores `IntValue(null)` instead of skipping the property.
                        itemMap[property] = OptionValue.IntValue(
                            (formatter.parse(editedValue.toString().replace(",", "."), ParsePosition(0)))?.toInt()
                        )
                    }
                    OptionPropertyType.UNDEFINED -> {
                    }
                    OptionPropertyType.FLOAT -> {
                        // An unparsable FLOAT value skips the property, unlike the BOOLEAN branch.
                        val value = (formatter.parse(editedValue.toString().replace(",", "."), ParsePosition(0)) ?: return@forEach).toFloat()
                        itemMap[property] = OptionValue.FloatValue(value, value.toString())
                    }
                    else -> return@forEach
                }
            }
            optionMap[optionType] = itemMap
        }
        // Results are kept as given, even when null.
        viewModel.results = results
        viewModel.options = optionMap
        return viewModel
    }

    /**
     * Singleton state for a new ad. Its parcel holds one int, which `createFromParcel` reads and
     * discards to keep reads aligned with writes, then returns the same object.
     */
    object NewClassifiedState : ClassifiedDraftFactory() {

        @JvmField
        val CREATOR: Parcelable.Creator<NewClassifiedState> =
            object : Parcelable.Creator<NewClassifiedState> {
                override fun createFromParcel(parcel: Parcel): NewClassifiedState {
                    parcel.readInt()
                    return NewClassifiedState
                }

                override fun newArray(size: Int): Array<NewClassifiedState?> {
                    return arrayOfNulls(size)
                }
            }
        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * Holds the classified being edited, an optional option id and an optional payload. `payload`
     * is mutable after construction.
     */
    open class ExistingClassifiedState(
        val classifiedToEdit: ModelEditClassified,
        val optionId: Int? = null,
        var payload: ItemState?
    ) : ClassifiedDraftFactory() {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ExistingClassifiedState> =
                object : Parcelable.Creator<ExistingClassifiedState> {
                    // Arguments are evaluated left to right, so reads follow the write order:
                    // classified, presence flag, id only if the flag is non-zero, then payload.
                    override fun createFromParcel(parcel: Parcel): ExistingClassifiedState {
                        return ExistingClassifiedState(
                            ModelEditClassified.CREATOR.createFromParcel(parcel),
                            if (parcel.readInt() == 0) null else parcel.readInt(),
                            parcel.readParcelable(ExistingClassifiedState::class.java.classLoader)
                        )
                    }

                    override fun newArray(size: Int): Array<ExistingClassifiedState?> {
                        return arrayOfNulls(size)
                    }
                }
        }
        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            classifiedToEdit.writeToParcel(out, flags)
            // The option id is written as a presence flag, followed by the value when present
            if (optionId == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(optionId)
            }
            // A null payload is written as null and read back as null.
            out.writeParcelable(payload, flags)
        }
    }
    /**
     * Fixes the option id to 3 and starts with no payload.
     */
    class ExistingClassifiedDefaultState(classifiedToEdit: ModelEditClassified) : ExistingClassifiedState(classifiedToEdit, 3, null)

    /**
     * Both cases start with an empty `UploadDraft` and `OptionSelection`, which are filled through
     * the two public builders above. The state itself is stored in the draft.
     */
    fun toDraft(): ModelClassifiedDraft {
        return when (this) {
            is NewClassifiedState -> ModelClassifiedDraft(
                RubricFilter(),
                UploadDraft(),
                defaultInformationViewModel(),
                OptionSelection(),
                this,
                null
            )
            is ExistingClassifiedState -> ModelClassifiedDraft(
                rubricViewModel(classifiedToEdit),
                UploadDraft(),
                informationViewModel(classifiedToEdit),
                OptionSelection(),
                this,
                null
            )
        }
    }
}
