/*
 * Fetches the sign-up form, converts its fields and reshapes the list for display. A translated
 * page title goes first. A consecutive phone, phonePrefix, mobile, mobilePrefix run becomes a
 * group title plus two phone-group fields, and the first terms field is dropped.
 */
package app.dealer

import app.codes.FieldCode
import app.facade.SignUpRepository
import app.repos.AppComponent
import eu.fenrifen.core.models.parameters.PropertyType
import eu.fenrifen.mbd.backend.models.FormField

public class SignUpFieldsUseCase(
	private val signUpRepository: SignUpRepository
) {
	public fun fetchSignUpFields(repos: AppComponent, completion: (Result<List<FormField>>) -> Unit) {
		signUpRepository.fetchSignUpForm { result ->
			result.onSuccess { model ->

				val fields = model.fields.map { it.toFormField() }.toMutableList()
				fields.add(
					0,
					FormField(
						null,
						PropertyType.PAGE_TITLE,
						repos.vendors.translate(FieldCode.Code731.code),
						false,
						null,
						null,
						false,
						emptyList()
					)
				)

				// The phone field is taken to sit just before phonePrefix; if phonePrefix is
				// missing, the result is -2 and the merge is skipped.
				val phoneIndex = fields.indexOfFirst { field -> field.key == "phonePrefix" } - 1
				val mobileIndex = fields.indexOfFirst { field -> field.key == "mobilePrefix" }

				// The merge runs only when the four fields are consecutive: for example,
				// phonePrefix at 3 and mobilePrefix at 5 give phoneIndex 2, which matches.
				if (phoneIndex >= 0 && (phoneIndex + 3) == mobileIndex) {
					val phone: FormField = fields[phoneIndex]
					val phonePrefix = fields[phoneIndex + 1]
					val mobile = fields[phoneIndex + 2]
					val mobilePrefix = fields[phoneIndex + 3]

					// Each removal shifts the rest of the list left, so removing at phoneIndex
					// four times drops all four fields.
					fields.removeAt(phoneIndex + 0)
					fields.removeAt(phoneIndex + 0)
					fields.removeAt(phoneIndex + 0)
					fields.removeAt(phoneIndex + 0)

					fields.add(
						phoneIndex,
						FormField(
							"",
							PropertyType.GROUP_TITLE,
							repos.vendors.translate(FieldCode.Code4301B.code),
							false,
							null,
							null,
							false,
							emptyList()
						)
					)

					// The merged fields keep the prefix keys but take their description and
					// choices from the phone and mobile fields.
					fields.add(
						phoneIndex + 1,
						FormField(
							phonePrefix.key,
							PropertyType.PHONE_GROUP,
							phone.description,
							true,
							phone.selectableValues,
							null,
							false,
							emptyList(),
							true
						)
					)

					fields.add(
						phoneIndex + 2,
						FormField(
							mobilePrefix.key,
							PropertyType.PHONE_GROUP,
							mobile.description,
							true,
							mobile.selectableValues,
							null,
							false,
							emptyList(),
							true
						)
					)
				}

				fields.indexOfFirst { field -> field.key == "terms" }.takeIf { it != -1 }?.let { index ->
					fields.removeAt(index)
				}

				completion(
					Result.success(
						fields
					)
				)
			}
			result.exceptionOrNull()?.let { error ->
				completion(
					Result.failure(error)
				)
			}
		}
	}
}
