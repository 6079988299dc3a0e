/*
 * Adds the hosted-fields token after all the aliasable parameters, and runs the parent validation
 * while swallowing some missing-parameter errors.
 */
package com.melrarex.dalenyssdk.param.paymentparams

import com.melrarex.dalenyssdk.error.DPMissingParameterError
import com.melrarex.dalenyssdk.param.DPParamKey

abstract class DPPaymentParamsHostedFields : DPPaymentParamsAliasable() {
    var hfToken: String? = null
        private set

    override fun prehash(params: MutableMap<String, String>) {
        super.prehash(params)
        addToParams(params, DPParamKey.HFTOKEN.toString(), hfToken)
    }

    override fun validate() {
        try {
            // A swallowed error still stops the parent chain where it was thrown, so checks after
            // that point, including the base validation, are skipped.
            super.validate()
        } catch (e: DPMissingParameterError) {
            // The error is rethrown unless its name passes the check below; errors of any other
            // type are not caught.
            val paramName = e.missingParamName
            if ((paramName !== DPParamKey.CARDCVV.toString() && paramName !== DPParamKey.CARDCODE.toString()) && paramName !== DPParamKey.CARDVALIDITYDATE.toString()) {
                throw e
            }
        }
    }
}
