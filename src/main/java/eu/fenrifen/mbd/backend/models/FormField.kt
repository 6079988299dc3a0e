/*
 * FormField adapts a form field to the Parameter interface, exposing its constructor values under
 * the interface's names and returning fixed values (null, false, true or ParameterFilterAny) for
 * most other members. The secondary constructor takes the names used by the sign-up form and
 * always passes enabled as false. withSelectableValues and clear build new fields with enabled
 * reset to false, so visible is false on every copy. The dependency fields become the children,
 * and equality and hashing depend only on key.
 */
package eu.fenrifen.mbd.backend.models

import app.forms.SelectableItem
import app.parameter.OptionItem
import app.parameter.Parameter
import app.parameter.ParameterFilter
import app.parameter.ParameterItemMargins
import app.parameter.ParameterItemProperties
import app.parameter.ParameterItemTableAttributes
import eu.fenrifen.core.models.parameters.HelpType
import eu.fenrifen.core.models.parameters.PropertyType

class FormField(
    override val key: String?,
    override val type: PropertyType,
    override val label: String?,
    private val required: Boolean,
    override val selectableValues: List<SelectableItem>?,
    override val options: List<OptionItem>? = null,
    override val multiple: Boolean = false,
    private val dependencyFields: List<FormField>,
    private val enabled: Boolean = false
) : Parameter {

    /**
     * Each constant carries its wire form as a string, e.g. CountryArea maps to "countryArea".
     */
    enum class FormFieldName(val wireName: String) {
        ActivityDomain("activityDomain"),
        CountryArea("countryArea"),
        Email("email"),
        Area("area")
    }

    /** The field under the names the sign-up form answer gives it (autoComplete is the multiple flag). */
    constructor(
        code: String?,
        type: PropertyType,
        title: String?,
        mandatory: Boolean,
        selectableValues: List<SelectableItem>?,
        options: List<OptionItem>?,
        autoComplete: Boolean,
        dependencyFields: List<FormField>
    ) : this(code, type, title, mandatory, selectableValues, options, autoComplete, dependencyFields, false)

    override val placeholder: String? get() = null
    /**
     * Returns a new field that carries the given values and keeps every other value except
     * enabled, which is reset to false.
     */
    override fun withSelectableValues(selectableValues: List<SelectableItem>): Parameter =
        FormField(key, type, label, required, selectableValues, options, multiple, dependencyFields, enabled = false)

    override val propertyType: PropertyType get() = type
    override val mandatory: Boolean? get() = required
    override val children: List<Parameter> get() = dependencyFields
    override val itemProperties: ParameterItemProperties? get() = null
    override val title: String? get() = label
    val description: String? get() = label
    override val code: String? get() = key
    override val searchable: Boolean? get() = true
    override val unit: String? get() = null
    /**
     * The key property already generates a JVM getter named getKey, so this function needs the JVM
     * name keyFn to avoid a signature clash.
     */
    @JvmName("keyFn") fun getKey(): String? = key
    override val helpType: HelpType? get() = null
    override val margins: ParameterItemMargins? get() = null
    /**
     * Builds the same kind of copy as withSelectableValues but keeps the current selectableValues,
     * again resetting enabled to false.
     */
    override fun clear(): Parameter =
        FormField(key, type, label, required, selectableValues, options, multiple, dependencyFields, enabled = false)

    override val max: Long? get() = null
    /**
     * visible mirrors enabled, which only the primary constructor can set to true.
     */
    override val visible: Boolean get() = enabled
    /**
     * Reports the multiple flag, not whether dependencyFields is non-empty.
     */
    fun isDependent(): Boolean = multiple
    override val min: Long? get() = null
    fun getDefaultText(): String? = null
    fun getLabel2(): String? = label
    fun getItems(): List<SelectableItem>? = selectableValues
    override val dependency: Parameter? get() = null
    fun getSubFields(): List<OptionItem>? = options
    override val tableAttributes: ParameterItemTableAttributes? get() = null
    override val valueSource: ParameterFilter get() = ParameterFilter.ParameterFilterAny
    /**
     * Always false; the constructor's multiple value is read through multiple and isDependent.
     */
    override val isMultiple: Boolean? get() = false
    fun isHidden(): Boolean? = false

    // Fields are considered equal when their keys hash alike.
    override fun equals(other: Any?): Boolean {
        if (other !is FormField) return false
        return this.hashCode() == other.hashCode()
    }

    /**
     * A null key hashes to 0.
     */
    override fun hashCode(): Int = key?.hashCode() ?: 0
}
