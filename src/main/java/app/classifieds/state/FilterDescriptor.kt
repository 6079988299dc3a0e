/*
 * Describes each kind of filter row as one case of a sealed class and offers three checks over
 * them. isSameType tells whether two descriptors stand for the same row, isSameContent tells
 * whether everything they hold matches, and typeCode gives each case a fixed number. All three are
 * exhaustive when expressions over this, so adding a case forces each of them to be extended. The
 * empty companion objects let other code attach extension functions to each case.
 */
package app.classifieds.state

import buttons.ButtonStyle
import eu.fenrifen.mbd.backend.models.options.ModelOption
import eu.fenrifen.mbd.backend.models.options.ModelOptionToDisable

sealed class FilterDescriptor {
    /**
     * Identified by option.id in isSameType; the other fields only count toward content.
     */
    class OptionValue(
        val option: ModelOption,
        val enabled: Boolean,
        val selected: Boolean,
        val description: String?,
    ) : FilterDescriptor() {
        companion object
    }

    /**
     * Every field takes part in isSameContent; nullable key, value and label match only when both
     * are null or both are equal.
     */
    class TextToggle(
        val key: String?,
        val enabled: Boolean,
        val value: String?,
        val label: String?,
    ) : FilterDescriptor() {
        companion object
    }

    class DisableOptions(
        val classifiedsToDisable: ModelOptionToDisable,
    ) : FilterDescriptor() {
        companion object
    }

    class TextInput(
        val text: String,
    ) : FilterDescriptor() {
        companion object
    }

    class TextValue(
        val text: String,
    ) : FilterDescriptor() {
        companion object
    }

    /**
     * uiModel is compared with ==, so content equality depends on how ButtonStyle defines equals.
     */
    class UiModelItem(
        val id: String,
        val uiModel: ButtonStyle,
    ) : FilterDescriptor() {
        companion object
    }

    class CheckboxItem(
        val id: String,
        val text: String,
    ) : FilterDescriptor() {
        companion object
    }

    class RadioItem(
        val id: String,
        val text: String,
    ) : FilterDescriptor() {
        companion object
    }

    /**
     * The slider bounds are compared as exact float values in isSameContent.
     */
    class SliderItem(
        val id: String,
        val text: String,
        val checked: Boolean,
        val minValue: Float,
        val maxValue: Float,
    ) : FilterDescriptor() {
        companion object
    }

    /**
     * Identified by option.id; level, selected ids, flag and free text only count toward content.
     */
    class MultiSelectFilter(
        val option: ModelOption,
        val level: Int,
        val selectedItemsIds: List<String>,
        val flag: Boolean,
        val freeText: String?,
    ) : FilterDescriptor() {
        companion object

        /** Whether the option's items can be picked (a false flag dims them and ignores taps). */
        fun isFlag(): Boolean = flag

        /** Keys of the picked rows: "<optionId>-<itemId>" or "<optionId>-<value>". */
        val selectedIds: List<String> get() = selectedItemsIds
    }

    /**
     * Two descriptors are the same row when their cases match, and only OptionValue and
     * MultiSelectFilter also need equal option ids. So two TextValue rows with different text
     * still count as the same row.
     */
    infix fun isSameType(descriptor: FilterDescriptor): Boolean =
        when (this) {
            is TextValue -> descriptor is TextValue
            is TextInput -> descriptor is TextInput
            is UiModelItem -> descriptor is UiModelItem
            is CheckboxItem -> descriptor is CheckboxItem
            is TextToggle -> descriptor is TextToggle
            is OptionValue -> descriptor is OptionValue && option.id == descriptor.option.id
            is RadioItem -> descriptor is RadioItem
            is SliderItem -> descriptor is SliderItem
            is DisableOptions -> descriptor is DisableOptions
            is MultiSelectFilter -> descriptor is MultiSelectFilter && option.id == descriptor.option.id
        }

    /**
     * Compares every constructor field of the matching case, and a different case always gives
     * false. Two OptionValue descriptors whose options both have id 5, one with selected true and
     * one with false, are the same type but differ in content.
     */
    fun isSameContent(descriptor: FilterDescriptor): Boolean =
        when (this) {
            is TextValue -> descriptor is TextValue && text == descriptor.text
            is TextInput -> descriptor is TextInput && text == descriptor.text
            is UiModelItem -> descriptor is UiModelItem && id == descriptor.id && uiModel == descriptor.uiModel
            is CheckboxItem -> descriptor is CheckboxItem && id == descriptor.id && text == descriptor.text
            is TextToggle -> descriptor is TextToggle && key == descriptor.key && label == descriptor.label && value == descriptor.value && enabled == descriptor.enabled
            is OptionValue -> descriptor is OptionValue && option == descriptor.option && enabled == descriptor.enabled && selected == descriptor.selected && description == descriptor.description
            is RadioItem -> descriptor is RadioItem && id == descriptor.id && text == descriptor.text
            is SliderItem -> descriptor is SliderItem && id == descriptor.id && text == descriptor.text && checked == descriptor.checked && minValue == descriptor.minValue && maxValue == descriptor.maxValue
            is DisableOptions -> descriptor is DisableOptions && classifiedsToDisable == descriptor.classifiedsToDisable
            is MultiSelectFilter -> descriptor is MultiSelectFilter && option == descriptor.option && level == descriptor.level && selectedItemsIds == descriptor.selectedItemsIds && flag == descriptor.flag && freeText == descriptor.freeText
        }

    /**
     * Each case gets a distinct number from 0 to 9 in an order unlike the declarations:
     * DisableOptions, declared third, is 2, while TextToggle, declared second, is 3.
     */
    val typeCode: Int
        get() = when (this) {
            is TextValue -> 0
            is TextInput -> 1
            is DisableOptions -> 2
            is TextToggle -> 3
            is OptionValue -> 4
            is UiModelItem -> 5
            is CheckboxItem -> 6
            is RadioItem -> 7
            is SliderItem -> 8
            is MultiSelectFilter -> 9
        }
}
