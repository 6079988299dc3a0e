package com.melrarex.dalenyssdk.api

import async.Deferred
import com.melrarex.dalenyssdk.DPResult
import http.FieldMap
import http.FormUrlEncoded
import http.POST
import http.Url

internal interface DPService {

    /**
     * The full url is supplied per call, and every params entry is sent as a form-encoded field.
     */
    @FormUrlEncoded
    @POST
    fun payentOperationAsync (
        @Url url: String,
        @FieldMap params: Map<String, @JvmSuppressWildcards Any>
    ): Deferred<DPResult>

}
