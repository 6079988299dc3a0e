package com.melrarex.dalenyssdk.param.paymentparams;

import com.melrarex.dalenyssdk.param.DPBasePayAuthParams;
import com.melrarex.dalenyssdk.param.DPOperationType;

/**
 * Use this parameters object to perform a payment operation
 */
public class DPPaymentParams extends DPBasePayAuthParams {
    /**
     * Fixes the operation type to payment, so callers only fill in the shared pay/auth fields.
     */
    public DPPaymentParams(){
        super(DPOperationType.payment);
    }
}
