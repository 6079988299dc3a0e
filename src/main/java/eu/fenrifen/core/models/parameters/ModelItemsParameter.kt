package eu.fenrifen.core.models.parameters

import com.squareup.moshi.JsonClass
import app.forms.SelectableItem
import app.parameter.OptionItem
import app.parameter.Parameter
import app.parameter.ParameterFilter
import app.parameter.ParameterItemMargins
import app.parameter.ParameterItemProperties
import app.parameter.ParameterItemTableAttributes

/**
 * This Parameter only exposes a list of options. Most getters return null or fixed defaults, and
 * nothing here tracks a selection.
 */
@JsonClass(generateAdapter = true)
class ModelItemsParameter(
  val type: PropertyType?,
  val items: List<ModelItem>
) : Parameter {

  override fun getFilter(): ParameterFilter {
    return ParameterFilter.ParameterFilterAny
  }

  override fun getItemProperties(): ParameterItemProperties? {
    return null
  }

  override fun getSectionTitle(): String? {
    return null
  }

  override fun getSelectableValues(): List<SelectableItem>? {
    return null
  }

  override fun isEnabled(): Boolean {
    return true
  }

  override fun hasSelection(): Boolean {
    return false
  }

  override fun withSelectableValues(selectableValues: List<SelectableItem>): Parameter {
    TODO("Not yet implemented")
  }

  override fun getUnit(): String? {
    return null
  }

  override fun getTableAttributes(): ParameterItemTableAttributes? {
    return null
  }

  /**
   * This is fixed at true, while the other optional flags here return null.
   */
  override fun isMandatory(): Boolean? {
    return true
  }

  /**
   * A type that was missing or null in the JSON becomes UNDEFINED, so callers always get a
   * non-null type.
   */
  override fun getPropertyType(): PropertyType {
    return type ?: PropertyType.UNDEFINED
  }

  override fun getMin(): Long? {
    return null
  }

  override fun getMax(): Long? {
    return null
  }

  override fun getHelpName(): String? {
    return null
  }

  override fun getHelpText(): String? {
    return null
  }

  override fun getItemMargins(): ParameterItemMargins? {
    return null
  }

  override fun getTitle(): String? {
    return null
  }

  override fun isCurrency(): Boolean? {
    return null
  }

  override fun getChildParameters(): List<Parameter> {
    return emptyList()
  }

  override fun getDependency(): Parameter? {
    return null
  }

  override fun isOnlyForPro(): Boolean? {
    return null
  }

  override fun isReload(): Boolean? {
    return null
  }

  override fun getHelpType(): FenvaVelType? {
    return null
  }

  /**
   * ModelItem implements OptionItem, so the decoded list is returned as it is.
   */
  override fun getOptions(): List<OptionItem> {
    return items
  }

  override fun clear(): Parameter {
    TODO("Not yet implemented")
  }

  /**
   * Equality compares hashes of type and items. The items hash follows ModelItem's hash, so labels
   * play no part.
   */
  override fun equals(other: Any?): Boolean =
      other is ModelItemsParameter && hashCode() == other.hashCode()

  override fun hashCode(): Int =
      "${type.hashCode()} ${items.hashCode()}".hashCode()
}
