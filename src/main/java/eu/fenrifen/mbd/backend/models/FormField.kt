package eu.fenrifen.mbd.backend.models

import app.forms.SelectableItem
import app.parameter.OptionItem
import app.parameter.Parameter
import app.parameter.ParameterFilter
import app.parameter.ParameterItemMargins
import app.parameter.ParameterItemProperties
import app.parameter.ParameterItemTableAttributes
import eu.fenrifen.core.models.parameters.FenvaVelType
import eu.fenrifen.core.models.parameters.PropertyType

/**
 * Equality and hashing depend only on key. Type, label and values are ignored, and all null keys
 * compare equal.
 */
class FormField(
    private val key: String?,
    private val type: PropertyType,
    private val label: String?,
    private val required: Boolean,
    private val selectableValues: List<SelectableItem>?,
    private val options: List<OptionItem>? = null,
    private val multiple: Boolean = false,
    private val dependencyFields: List<FormField>,
    private val enabled: Boolean = false
) : Parameter {

    enum class FormFieldName(val wireName: String) {
        ActivityDomain("activityDomain"),
        CountryArea("countryArea"),
        Email("email"),
        Area("area")
    }

    override fun getPlaceholder(): String? = null
    /**
     * The copy replaces the values and always sets enabled to false, so isVisible() on it returns
     * false.
     */
    override fun withSelectableValues(selectableValues: List<SelectableItem>): Parameter =
        FormField(key, type, label, required, selectableValues, options, multiple, dependencyFields, enabled = false)

    override fun getType(): PropertyType = type
    override fun isRequired(): Boolean? = required
    override fun getDependencyFields(): List<Parameter> = dependencyFields
    override fun getValidation(): ParameterItemProperties? = null
    override fun getLabel(): String? = label
    override fun getFieldKey(): String? = key
    override fun isSearchable(): Boolean? = true
    override fun getSuffix(): String? = null
    fun getKey(): String? = key
    override fun getModalType(): FenvaVelType? = null
    override fun getFormat(): ParameterItemMargins? = null
    /**
     * Selectable values are kept; only enabled is reset to false.
     */
    override fun clear(): Parameter =
        FormField(key, type, label, required, selectableValues, options, multiple, dependencyFields, enabled = false)

    override fun getMaxLength(): Long? = null
    override fun isVisible(): Boolean = enabled
    /**
     * isDependent() reports the multiple flag, while isMultiple() always returns false.
     */
    override fun isDependent(): Boolean = multiple
    override fun getMinLength(): Long? = null
    override fun getDefaultText(): String? = null
    fun getLabel2(): String? = label
    fun getSelectableValues(): List<SelectableItem>? = selectableValues
    override fun getItems(): List<SelectableItem>? = selectableValues
    override fun getParentField(): Parameter? = null
    override fun getSubFields(): List<OptionItem>? = options
    override fun getPattern(): ParameterItemTableAttributes? = null
    override fun getKind(): ParameterFilter = ParameterFilter.Any
    override fun isMultiple(): Boolean? = false
    override fun isHidden(): Boolean? = false

    // Fields are considered equal when their keys hash alike.
    override fun equals(other: Any?): Boolean {
        if (other !is FormField) return false
        return this.hashCode() == other.hashCode()
    }

    override fun hashCode(): Int = key?.hashCode() ?: 0
}
