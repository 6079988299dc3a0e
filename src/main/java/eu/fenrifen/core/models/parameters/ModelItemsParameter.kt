/*
 * A Parameter that carries only a property type and a list of ModelItem, read from JSON through
 * its generated adapter. Apart from type, options and propertyType, every overridden property
 * returns a fixed value: null, true, an empty list or ParameterFilterAny. options hands back the
 * items directly because ModelItem is an OptionItem, and propertyType is derived from type.
 */
package eu.fenrifen.core.models.parameters

import com.squareup.moshi.JsonClass
import app.forms.SelectableItem
import app.parameter.OptionItem
import app.parameter.Parameter
import app.parameter.ParameterFilter
import app.parameter.ParameterItemMargins
import app.parameter.ParameterItemProperties
import app.parameter.ParameterItemTableAttributes

@JsonClass(generateAdapter = true)
class ModelItemsParameter(
  override val type: PropertyType?,
  val items: List<ModelItem>
) : Parameter {

  override val valueSource: ParameterFilter get() {
    return ParameterFilter.ParameterFilterAny
  }

  override val itemProperties: ParameterItemProperties? get() {
    return null
  }

  fun getSectionTitle(): String? {
    return null
  }

  override val selectableValues: List<SelectableItem>? get() {
    return null
  }

  fun isEnabled(): Boolean {
    return true
  }

  fun hasSelection(): Boolean {
    return false
  }

  override fun withSelectableValues(selectableValues: List<SelectableItem>): Parameter {
    TODO("Not yet implemented")
  }

  override val unit: String? get() {
    return null
  }

  override val tableAttributes: ParameterItemTableAttributes? get() {
    return null
  }

  /**
   * The parameter always reports itself as mandatory, whatever the JSON held.
   */
  override val mandatory: Boolean? get() {
    return true
  }

  /**
   * A null type from JSON maps to PropertyType.UNDEFINED here, so callers of propertyType never
   * see null.
   */
  override val propertyType: PropertyType get() {
    return type ?: PropertyType.UNDEFINED
  }

  override val min: Long? get() {
    return null
  }

  override val max: Long? get() {
    return null
  }

  override val helpName: String? get() {
    return null
  }

  override val helpText: String? get() {
    return null
  }

  override val margins: ParameterItemMargins? get() {
    return null
  }

  override val title: String? get() {
    return null
  }

  override val currency: Boolean? get() {
    return null
  }

  override val children: List<Parameter> get() {
    return emptyList()
  }

  override val dependency: Parameter? get() {
    return null
  }

  fun isOnlyForPro(): Boolean? {
    return null
  }

  override val reload: Boolean? get() {
    return null
  }

  override val helpType: HelpType? get() {
    return null
  }

  override val options: List<OptionItem> get() {
    return items
  }

  override fun clear(): Parameter {
    TODO("Not yet implemented")
  }

  override fun equals(other: Any?): Boolean =
      other is ModelItemsParameter && hashCode() == other.hashCode()

  /**
   * A null type contributes 0 through Kotlin's nullable hashCode, and the list hash folds in each
   * ModelItem's own hash in order. Two instances with the same type and the same items in the same
   * order therefore hash alike.
   */
  override fun hashCode(): Int =
      "${type.hashCode()} ${items.hashCode()}".hashCode()
}
