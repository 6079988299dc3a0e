/*
 * Declares a Retrofit form-encoded POST to a caller-supplied URL that sends params as form fields
 * and returns the payment result as Deferred.
 */
package com.melrarex.dalenyssdk.api

import kotlinx.coroutines.Deferred
import com.melrarex.dalenyssdk.DPResult
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

internal interface DPService {

    @FormUrlEncoded
    @POST
    fun payentOperationAsync (
        @Url url: String,
        @FieldMap params: Map<String, @JvmSuppressWildcards Any>
    ): Deferred<DPResult>

}
