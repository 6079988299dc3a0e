/*
 * A quotation form field as received from the API. toFormField turns it into a SelectParameter
 * whose shape depends on the field type.
 */
package eu.fenrifen.mbd.backend.services.shipping.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.parameters.PropertyType
import eu.fenrifen.mbd.backend.models.options.ModelOptionPropertyValue
import app.forms.SelectParameter
import app.forms.SimpleSelectOption
import quotation.QuotationFormFieldDto

@JsonClass(generateAdapter = true)
class QuotationFormFieldsApiDTO(
  override val code: String,
  val type: PropertyType,
  val title: String,
  val mandatory: Boolean,
  val values: List<QuotationValueApiDTO>?,
  @Json(name = "more_infos") val moreInfo: String?,
  @Json(name = "at_least_one") val atLeastOne: List<String>?,
  @Json(name = "selected_value") val selectedValue: Int?
) : QuotationFormFieldDto {
  /** A field the form adds itself (divider, warning, button): only its type and text. */
  constructor(code: String, type: PropertyType, value: String) :
    this(code, type, value, false, null, null, null, null)

  /**
   * BOOLEAN_GROUP fields put their choices into values and leave options null, and every other
   * type does the reverse. When values is null, both lists end up null.
   */
  override fun toFormField(): SelectParameter =
    when (type) {
      PropertyType.BOOLEAN_GROUP ->
        SelectParameter(
          code = code,
          type = type,
          title = title,
          required = mandatory,
          options = null,
          values = values?.map {
            ModelOptionPropertyValue(
              id = it.id ?: 0,
              value = it.value,
              title = it.title,
            )
          },
          moreInfo = moreInfo,
          atLeastOne = atLeastOne,
          selectedValue = selectedValue
        )

      else ->
        SelectParameter(
          code = code,
          type = type,
          title = title,
          required = mandatory,
          options = values?.map {
            SimpleSelectOption(
              id = it.id,
              value = it.value,
              title = it.title,
              subtitle = it.countryCode)
          },
          values = null,
          moreInfo = moreInfo,
          atLeastOne = atLeastOne,
          selectedValue = selectedValue
        )
    }
}
