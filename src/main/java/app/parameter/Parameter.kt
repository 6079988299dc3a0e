/*
 * Describes one form or filter field as read-only properties, most of them with defaults, plus
 * copy methods. An implementation has to supply the property type, the selectable values,
 * withSelectableValues and clear. Every alias below reads a primary member, so overriding the
 * primary changes all of its aliases.
 */
package app.parameter

import app.forms.SelectableItem
import eu.fenrifen.core.models.parameters.HelpType
import eu.fenrifen.core.models.parameters.PropertyType

/**
 * A search or form parameter (an API property, a search filter, a form field or a layout item).
 * Members follow the property model's names; those that only some kinds carry have defaults.
 * The other names callers use for the same members follow them (implementations override the
 * first names).
 */
interface Parameter {
    val code: String? get() = null
    val title: String? get() = null
    val propertyType: PropertyType
    val selectableValues: List<SelectableItem>?
    val valueSource: ParameterFilter get() = ParameterFilter.ParameterFilterAny
    val itemProperties: ParameterItemProperties? get() = null
    val tableAttributes: ParameterItemTableAttributes? get() = null
    val margins: ParameterItemMargins? get() = null
    val children: List<Parameter> get() = emptyList()
    val dependency: Parameter? get() = null
    val options: List<OptionItem>? get() = null

    val unit: String? get() = null
    val min: Long? get() = null
    val max: Long? get() = null
    val helpType: HelpType? get() = null
    val helpText: String? get() = null
    val helpName: String? get() = null
    val mandatory: Boolean? get() = null
    val currency: Boolean? get() = null
    val reload: Boolean? get() = null
    val single: Boolean? get() = null
    /**
     * Unlike most flags, multiple defaults to false and visible to true rather than null, so a
     * kind that says nothing is single-valued and shown.
     */
    val multiple: Boolean? get() = false
    val visible: Boolean? get() = true
    val searchable: Boolean? get() = null
    val placeholder: String? get() = null
    val hint: String? get() = null
    /**
     * This flag is non-null, unlike the others, so isEditable below is always its plain negation.
     */
    val readOnly: Boolean get() = false

    fun withSelectableValues(values: List<SelectableItem>): Parameter
    fun clear(): Parameter

    // The same members under the other names the callers use.
    val key: String? get() = code
    /**
     * type is declared nullable but always returns propertyType, which is non-null.
     */
    val type: PropertyType? get() = propertyType
    val parameterType: PropertyType get() = propertyType
    val label: String? get() = title
    val parent: Parameter? get() = dependency
    val filter: ParameterFilter get() = valueSource
    val constraints: ParameterFilter get() = valueSource
    val minValue: Long? get() = min
    val maxValue: Long? get() = max
    val isVisible: Boolean? get() = visible
    val isRequired: Boolean? get() = mandatory
    // The flag FieldValue.resolveMessage reads to give an empty field the "required" message: the mandatory one.
    val isOptional: Boolean? get() = mandatory
    /**
     * multilineFlag and isMultiple both read multiple, so they also default to false.
     */
    val multilineFlag: Boolean? get() = multiple
    val isMultiple: Boolean? get() = multiple
    val isSearchable: Boolean? get() = searchable
    val properties: ParameterItemProperties? get() = itemProperties
    val isReadOnly: Boolean get() = readOnly
    val isEditable: Boolean get() = !readOnly
    /**
     * withOptions and withValues both call withSelectableValues and return its result.
     */
    fun withOptions(values: List<SelectableItem>): Parameter = withSelectableValues(values)
    // The form rows' names: the unit shown in brackets after the title, the help icon's type, the
    // currency flag, the required marker (first label) and the clear label of an optional field.
    val displayName: String? get() = title
    val subtitle: String? get() = unit
    /**
     * True exactly when a unit exists, so it is never null. For example, unit km gives subtitle km
     * and subtitleVisible true.
     */
    val subtitleVisible: Boolean? get() = unit != null
    val helperType: HelpType? get() = helpType
    val helper: HelpType? get() = helpType
    val isMonetary: Boolean? get() = currency
    val showCurrency: Boolean? get() = currency
    /**
     * The required marker shows only when mandatory is true; null and false both hide it.
     */
    val labelVisible: Boolean? get() = mandatory
    val isLabelVisible: Boolean? get() = mandatory
    /**
     * Null counts as optional here: mandatory null or false gives true, and only true gives false.
     */
    val isSelectable: Boolean get() = mandatory != true
    fun withValues(values: List<SelectableItem>): Parameter = withSelectableValues(values)
}
