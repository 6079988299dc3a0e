/*
 * Declares a Retrofit GET that looks up card brands for a BIN path segment, returning a Deferred
 * response.
 */
package com.melrarex.dalenyssdk.api

import kotlinx.coroutines.Deferred
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Bin API Service interface
 */
internal interface DPBinService {
    @GET("v2/bin/{bin}")
    fun queryBrandsAsync(@Path("bin") binNumber: CharSequence): Deferred<DPBinResponse>
}
