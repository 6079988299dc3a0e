/*
 * Describes one form property of a model and exposes it through the Parameter interface, mostly
 * with fixed answers: it is always visible, single, not multiple, childless and has no options,
 * margins or table attributes. The value filter is derived once from the dependency property when
 * an instance is built. clear() makes a copy with reload forced on, and the factory builds the
 * brand list property. Equality and hashing look only at title, code and type.
 */
package eu.fenrifen.core.models

import android.os.Parcelable

import app.codes.FieldCode
import app.forms.SelectableItem
import app.forms.toPropertyValues
import app.parameter.OptionItem
import app.parameter.Parameter
import app.parameter.ParameterFilter
import app.parameter.ParameterItemMargins
import app.parameter.ParameterItemProperties
import app.parameter.ParameterItemTableAttributes

import app.repository.TranslationRepository

import eu.fenrifen.core.models.parameters.HelpType
import eu.fenrifen.core.models.parameters.PropertyType

import kotlinx.parcelize.Parcelize

@Suppress("SpellingCheckingInspection")
@Parcelize
class ModelProperty (
    val modelId: Int?,
    override val code: String,
    override val title: String,
    override val type: PropertyType?,
    override val currency: Boolean?,
    val onlyForPro: Boolean?,
    override val mandatory: Boolean?,
    override var reload: Boolean?,
    override val min: Long?,
    override val max: Long?,
    override val unit: String?,
    val dependencyProperty: ModelProperty?,
    val values: List<ModelPropertyValue>?,
    val sectionTitle: String?,
    override val helpType: HelpType?,
    override val helpText: String?,
    override val helpName: String?
): Parameter, Parcelable {

    /**
     * Brand.value is passed as the modelId of the property built by createBrandProperty.
     */
    enum class Placement(val value: Int) {
        Brand(20),
        Description(3)
    }

    /**
     * Codes of known properties; Brand.key becomes the code of the brand property.
     */
    enum class PropertyKey(val key: String) {
        Description("description"),
        Price("prix"),
        PriceVendor("prix_marchand"),
        Title("titre"),
        Brand("marque"),
        Model("modele"),
        PerHour("prix_location_heure"),
        PerDay("prix_location_jour"),
        PerWeek("prix_location_semaine"),
        PerMonth("prix_location_mois"),
        PerHectare("prix_location_hectare"),
        VideoLink("lien_video"),
    }

    companion object Factory {
        /**
         * Arguments follow constructor order, so the result is a mandatory, non-currency
         * LIST_UNIQUE property. Its title is the translation of FieldCode.Code4503, its values
         * come from the brands, and every other field is null.
         */
        fun createBrandProperty(
            brands: List<ModelBrand>?,
            translationRepo: TranslationRepository
        ): ModelProperty? {
            // A null list yields no property, while a non-null list, even an empty one, yields a
            // property.
            return if (brands == null) {
                null
            } else ModelProperty(
                Placement.Brand.value,
                PropertyKey.Brand.key,
                translationRepo.translate(FieldCode.Code4503.code),
                PropertyType.LIST_UNIQUE,
                false,
                null,
                true,
                null,
                null,
                null,
                null,
                null,
                brands.toPropertyValues(),
                null,
                null,
                null,
                null
            )
        }


        // Only a list-typed dependency restricts the allowed values; anything else allows any value.
        fun toValueSource(property: ModelProperty?): ParameterFilter {
            // A list-typed dependency whose values are null also ends in ParameterFilterAny
            // through the elvis. For example, a LIST_MULTIPLE dependency with values [a, b] allows
            // only a and b, and a null dependency allows anything.
            return if (property != null
                && (property.type == PropertyType.LIST_UNIQUE
                        || property.type == PropertyType.LIST_MULTIPLE
                        || property.type == PropertyType.LIST_MULTIPLE_INLINE)
            ) {
                property.values?.let {
                    ParameterFilter.ParameterFilterAllowed(it)
                }
            } else {
                null
            } ?: ParameterFilter.ParameterFilterAny
        }
    }

    /**
     * Evaluated once at construction from a dependency that never changes afterwards; copies made
     * by clear() derive it again from the same dependency.
     */
    override val valueSource: ParameterFilter = toValueSource(dependencyProperty)

    override val single: Boolean?
        get() = true

    /**
     * Reading this requires type to be non-null, since the cast fails on null.
     */
    override val propertyType: PropertyType
        get() = type as PropertyType

    override val dependency: Parameter?
        get() = dependencyProperty

    override val visible: Boolean
        get() = true

    override val selectableValues: List<SelectableItem>?
        get() = values

    override val itemProperties: ParameterItemProperties?
        get() = null

    override val children: List<Parameter>
        get() = emptyList()

    override val multiple: Boolean
        get() = false

    override val options: List<OptionItem>?
        get() = null

    override val margins: ParameterItemMargins?
        get() = null

    override fun withSelectableValues(values: List<SelectableItem>): Parameter {
        TODO("Not yet implemented")
    }

    override val tableAttributes: ParameterItemTableAttributes?
        get() = null

    /**
     * Keeps every field, values included, and only sets reload to true on the new instance; this
     * instance is left unchanged.
     */
    override fun clear(): Parameter = ModelProperty(
        modelId = modelId,
        code = code,
        title = title,
        type = type,
        currency = currency,
        onlyForPro = onlyForPro,
        mandatory = mandatory,
        reload = true,
        min = min,
        max = max,
        unit = unit,
        dependencyProperty = dependencyProperty,
        values = values,
        sectionTitle = sectionTitle,
        helpType = helpType,
        helpText = helpText,
        helpName = helpName
    )

    // Two properties are considered equal when title, code and type match.
    override fun equals(other: Any?): Boolean {
        // Comparison goes through hashCode(), so equals and hashCode agree by construction, and
        // modelId, values and the other fields never affect the result.
        return if (other is ModelProperty) {
            this.hashCode() == other.hashCode()
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        // Joins the three hash codes with spaces and hashes that string. A null type contributes
        // 0, so title hash 10, code hash 20 and no type hash the text "10 20 0".
        return "${this.title.hashCode()} ${this.code.hashCode()} ${this.type.hashCode()}".hashCode()
    }
}
