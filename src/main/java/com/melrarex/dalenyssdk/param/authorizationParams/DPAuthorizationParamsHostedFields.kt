package com.melrarex.dalenyssdk.param.authorizationParams

import com.melrarex.dalenyssdk.param.DPParamKey

abstract class DPAuthorizationParamsHostedFields: DPAuthorizationParamsAliasable() {
    /**
     * If you used the hosted fields iframe to handle card data, set the token returned by the iframe as hfToken
     */
    var hfToken: String? = null

    override fun prehash(params: MutableMap<String, String>) {
        super.prehash(params)
        // hfToken is passed even when null; addToParams decides what to do with a null value.
        addToParams(params, DPParamKey.HFTOKEN.toString(), hfToken)
    }

    override fun validate() {
        // Any non-null token, even a blank one, skips the parent validation.
        if (hfToken == null)
            super.validate()
    }
}
