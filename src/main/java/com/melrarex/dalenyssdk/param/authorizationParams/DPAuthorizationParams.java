/*
 * Parameters for an authorization operation. All fields come from the shared base class, and the
 * operation type is fixed to authorization.
 */
package com.melrarex.dalenyssdk.param.authorizationParams;

import com.melrarex.dalenyssdk.param.DPBasePayAuthParams;
import com.melrarex.dalenyssdk.param.DPOperationType;

public class DPAuthorizationParams extends DPBasePayAuthParams {

    public DPAuthorizationParams() {
        super(DPOperationType.authorization);
    }
}
