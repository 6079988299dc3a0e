/*
 * Holds the sign-up form's field list, exposed through CarrierListDto by the fields override, plus
 * an optional xiti value.
 */
package eu.fenrifen.mbd.backend.services.signup.api

import com.squareup.moshi.JsonClass
import eu.fenrifen.mbd.backend.services.apiDtos.XitiApiDTO
import dto.CarrierListDto

@JsonClass(generateAdapter = true)
public class SignUpFormApiDTO(
    override val fields: List<SignUpFormFieldsApiDTO>,
    public val xiti: XitiApiDTO?
) : CarrierListDto
