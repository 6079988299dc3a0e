/*
 * Adds card-specific parameters and checks on top of the parent classes. prehash lets the parents
 * fill the map first, then adds the authorization type. validate runs the parent checks, then
 * skips the card checks when hfToken is non-blank.
 */
package com.melrarex.dalenyssdk.param.authorizationParams

import com.melrarex.dalenyssdk.R
import com.melrarex.dalenyssdk.error.DPInvalidParameterError
import com.melrarex.dalenyssdk.feature.BrandSelectableType
import com.melrarex.dalenyssdk.feature.DPCardBrand
import com.melrarex.dalenyssdk.param.DPParamKey

class DPAuthorizationParamsBankCard internal constructor(): DPAuthorizationParamsHostedFields(), BrandSelectableType {
    override val enableBrandSelection: Boolean = false
    override var selectedBrand: DPCardBrand? = null
    override val cardImage: Int = R.drawable.dp_logo_cb

    var authorizationType: DPAuthorizationType? = null

    override fun prehash(params: MutableMap<String, String>) {
        super.prehash(params)
        // Nothing is added when the type is null; otherwise its enum name is sent in lowercase.
        authorizationType?.let {
            addToParams(
                params,
                DPParamKey.AUTHORIZATIONTYPE.toString(),
                it.name.lowercase()
            )
        }
        if (enableBrandSelection) {
            selectedBrand?.let {
                addToParams(
                    params,
                    DPParamKey.SELECTEDBRAND.toString(),
                    it.name.lowercase()
                )
            }
        }
    }

    override fun validate() {
        super.validate()
        // The local copy lets Kotlin smart-cast the mutable property after the null check.
        val hfToken = hfToken
        if (hfToken != null && hfToken.isNotBlank()) return
        if (cvv != null) {
            // A blank CVV passes, but a non-blank one must have exactly 3 characters, so "1234"
            // throws.
            if (cvv.isNullOrBlank() == false && cvv?.length != 3)
                throw DPInvalidParameterError(
                    DPParamKey.CARDCVV.toString(),
                    "The card security cardCode must be 3 digits"
                )
        }
        // A non-blank alias skips the card number length check.
        if (alias.isNullOrBlank() == false)
            return
        // A null cardCode counts as 0 and throws; 16 characters pass, 12 or 20 throw.
        val count = cardCode?.length ?: 0
        if (count < 13 || count > 19)
            throw DPInvalidParameterError(
                DPParamKey.CARDCODE.toString(),
                "The card number must be 13-19 digits"
            )
    }
}
