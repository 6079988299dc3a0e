package app.dealer

import app.classifieds.state.AccountModel
import app.facade.SignUpRepository
import app.parameter.FieldValue
import app.parameter.FieldValue.ComplexValue
import eu.fenrifen.mbd.backend.models.FormField
import eu.fenrifen.mbd.backend.services.signup.api.FormRequestApiDTO

/**
 * Maps the dynamic form values into a [FormRequestApiDTO] and submits them
 * via [SignUpRepository].
 *
 * The map is keyed by [FormField.key]. Two fields carry an international prefix
 * that is sent as a separate property (`phonePrefix` / `mobilePrefix`) — this
 * service extracts those and stores them under the appropriate key.
 */
class SignUpService(private val signUpRepository: SignUpRepository) {
    fun submitSignUp(
        values: LinkedHashMap<FormField, FieldValue>,
        termsAccepted: Boolean,
        completion: (Result<AccountModel>) -> Unit,
    ) {
        val paramMap = mutableMapOf<String, Any>()
        for ((field, value) in values) {
            val key = field.getKey()
            var valueString = value.toRawString()

            // Phone and mobile send the tertiary part as the number and the primary part as a
            // separate prefix key; a missing number skips the whole field, prefix included.
            if (key == "phone") {
                valueString = (value as? ComplexValue)?.value?.tertiary
                if (valueString == null) continue

                (value as ComplexValue).value.primary?.let { paramMap["phonePrefix"] = it }
            } else if (key == "mobile") {
                valueString = (value as? ComplexValue)?.value?.tertiary
                if (valueString == null) continue

                (value as ComplexValue).value.primary?.let { paramMap["mobilePrefix"] = it }
            }

            // Fields with a null key or a null raw string are dropped rather than sent empty.
            if (key != null && valueString != null) {
                paramMap[key] = valueString
            }
        }

        // Set after the loop so it overwrites any form field that is also keyed "terms".
        paramMap["terms"] = termsAccepted

        signUpRepository.submitSignUp(FormRequestApiDTO(paramMap)) { res ->
            res.onSuccess {
                completion(Result.success(it.toModel()))
            }
            res.onFailure {
                completion(Result.failure(it))
            }
        }
    }
}
