/*
 * Presents a single-choice selection as a Parameter whose only variable parts are its code, type,
 * title, required flag, choices and extra options. Most other Parameter members return fixed
 * values such as null, false or an empty list. withSelectableValues and clear build new instances
 * rather than changing this one. Equality and hashing depend on the name alone.
 */
package app.forms

import app.parameter.OptionItem
import app.parameter.Parameter
import app.parameter.ParameterFilter
import app.parameter.ParameterItemMargins
import app.parameter.ParameterItemProperties
import app.parameter.ParameterItemTableAttributes
import eu.fenrifen.core.models.parameters.HelpType
import eu.fenrifen.core.models.parameters.PropertyType

/**
 * All fields are private and reach callers only through the overrides below; enabled defaults to
 * false and nothing here reads it.
 */
class SelectParameter(
        private val name: String?,
        override val type: PropertyType,
        override val title: String?,
        private val required: Boolean,
        private val choices: List<SelectableItem>?,
        private val extras: List<OptionItem>? = null,
        private val default: String?,
        private val labels: List<String>?,
        private val maxLength: Int?,
        private val enabled: Boolean = false
) : Parameter
{

    /**
     * The parameter under the names the quotation form answer gives it. The selected option comes
     * first, as a list's value is its first option; a boolean group's value is held as maxLength.
     */
    constructor(
        code: String?,
        type: PropertyType,
        title: String?,
        required: Boolean,
        options: List<SelectableItem>?,
        values: List<OptionItem>?,
        moreInfo: String?,
        atLeastOne: List<String>?,
        selectedValue: Int?
    ) : this(code, type, title, required, options?.sortedByDescending { selectedValue != null && (it as? SimpleSelectOption)?.id == selectedValue },
        values, moreInfo, atLeastOne, selectedValue, false)

    // Mirrors the type passed in, so type and propertyType never differ.
    override val propertyType: PropertyType get() = type

    override val children: List<Parameter>
        get() = emptyList()

    val description: String?
        get() = null

    override val readOnly: Boolean
        get() = false

    override val visible: Boolean?
        get() = true

    override val code: String?
        get() = name

    override val min: Long?
        get() = null

    override val max: Long?
        get() = null

    val isSkippable: Boolean
        get() = false

    override val unit: String?
        get() = null

    override val placeholder: String?
        get() = null

    override val margins: ParameterItemMargins?
        get() = null

    override val searchable: Boolean?
        get() = false

    override val helpType: HelpType?
        get() = null

    override val multiple: Boolean?
        get() = false

    // Under the secondary constructor, this holds the selectedValue argument.
    fun getMaxLength(): Int?
    {
        return maxLength
    }

    fun getName() : String?
    {
        return name
    }

    override val itemProperties: ParameterItemProperties?
        get() = null

    override val dependency: Parameter?
        get() = null

    // Comes straight from the required constructor argument.
    override val mandatory: Boolean?
        get() = required

    override val valueSource: ParameterFilter
        get() = ParameterFilter.ParameterFilterAny

    override val selectableValues: List<SelectableItem>?
        get() {
            return choices
        }

    // Copies every other field and replaces only the choices list.
    override fun withSelectableValues(selectableValues: List<SelectableItem>): Parameter
    {
        return SelectParameter(name, type, title, required, selectableValues, extras, default, labels, maxLength, enabled)
    }

    override fun equals(other: Any?): Boolean
    {
        if (other !is SelectParameter)
        {
            return false
        }

        // Compares name hash codes, so two parameters with the same name are equal whatever their
        // choices or titles.
        return hashCode() == other.hashCode()
    }

    override fun hashCode(): Int
    {
        // A null name hashes to 0, so all unnamed parameters are equal to each other.
        return name?.hashCode() ?: 0
    }

    override val tableAttributes: ParameterItemTableAttributes?
        get() = null

    override val options: List<OptionItem>?
        get() = extras

    // Returns a copy with the same choices and extras; nothing is reset.
    override fun clear(): Parameter
    {
        return SelectParameter(name, type, title, required, choices, extras, default, labels, maxLength, enabled)
    }

    companion object SelectParameterCompanion
}
