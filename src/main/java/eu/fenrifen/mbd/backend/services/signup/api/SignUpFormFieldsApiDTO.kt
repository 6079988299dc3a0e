/*
 * Models one field of a sign-up form as received over JSON, and turns it into the app's FormField
 * model together with its nested dependency fields.
 */
package eu.fenrifen.mbd.backend.services.signup.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.parameters.PropertyType
import eu.fenrifen.mbd.backend.models.FormField
import eu.fenrifen.mbd.backend.models.options.ModelOptionPropertyValue
import formfields.SignUpFieldDto
import app.classifieds.state.ValueTitleItem

@JsonClass(generateAdapter = true)
class SignUpFormFieldsApiDTO(
    val code: String,
    val type: PropertyType,
    val title: String,
    val mandatory: Boolean,
    val values: List<SignUpValueApiDTO>?,
    @Json(name = "dependency_fields")
    val dependencyFields: List<SignUpFormFieldsApiDTO>?,
) : SignUpFieldDto {

    /**
     * The field type decides where the values go. A BOOLEAN_GROUP gets them as options and leaves
     * selectableValues null; any other type does the reverse. autoComplete is false in both
     * branches.
     */
    override fun toFormField(): FormField {
        return if (type == PropertyType.BOOLEAN_GROUP) {
            FormField(
                code = code,
                type = type,
                title = title,
                mandatory = mandatory,
                selectableValues = null,
                options = values?.map { v ->
                    ModelOptionPropertyValue(v.id, v.value, v.title)
                },
                autoComplete = false,
                dependencyFields = dependencyFields?.map { it.toFormField() }.orEmpty()
            )
        } else {
            // Unlike the options branch, this one keeps isPro and countryCode. Absent values stay
            // null, while null dependencyFields become an empty list, and each dependency field is
            // converted recursively.
            FormField(
                code = code,
                type = type,
                title = title,
                mandatory = mandatory,
                selectableValues = values?.map { v ->
                    ValueTitleItem(
                        v.id,
                        v.value,
                        v.title,
                        v.isPro,
                        v.countryCode
                    )
                },
                options = null,
                autoComplete = false,
                dependencyFields = dependencyFields?.map { it.toFormField() }.orEmpty()
            )
        }
    }
}
