package com.melrarex.dalenyssdk.api

import com.melrarex.dalenyssdk.DPResult
import com.melrarex.dalenyssdk.util.ResultCompat

import fl.b0_2
import fl.i0_2
import fl.i_2
import fl.l_2

import j0.a_2

import j7.g_2

import wl.u_2

import zk.e1_2
import zk.h_2
import zk.p1_2

/**
 * Single shared instance, so both services are built once and reuse one HTTP client.
 */
internal class DPServiceManager private constructor() {
    companion object {
        @JvmStatic
        val instance = DPServiceManager()
    }

    internal lateinit var service: DPService

    private lateinit var binService: DPBinService

    init {
        val logging = sl.a_2()
        logging.b(sl.a_2.a_3.NONE)
        val moshi = g_2()
            .c(PostProcessingEnabler())
            .b()

        // Only TLS 1.2 with a fixed set of cipher suites is allowed
        val spec = l_2.a_2(l_2.g)
            .e(i0_2.TLS_1_2)
            .b(
                i_2.w,
                i_2.v,
                i_2.n,
                i_2.u,
                i_2.m,
                i_2.r,
                i_2.j,
                i_2.p,
                i_2.q,
                i_2.o,
                i_2.h,
                i_2.i,
                i_2.f
            )
            .a()

        val builder = b0_2.a_2()
            .a(logging)
            .g(listOf(spec))

        // The handshake interceptor is added after the TLS spec, so it runs on clients limited to
        // TLS 1.2.
        builder.a(SSLHandshakeInterceptor())

        val okHttpClient = builder.c()

        val retrofitBuilder = u_2.b_2()
                .g(okHttpClient)
                .d("https://secure-test.payments.example/")
                .b(xl.a_2.f(moshi))
                .a(j8.a_2.a.a())

        // The payment and BIN services use different base URLs but share the same client and JSON
        // converter.
        service = retrofitBuilder.e().b(DPService::class.java)

        binService = u_2.b_2()
            .g(okHttpClient)
            .d("https://processing.sandbox.payments.example/")
            .b(xl.a_2.f(moshi))
            .a(j8.a_2.a.a())
            .e().b(DPBinService::class.java)
    }

    fun paymentOperation(url: String, params: Map<String, Any>, callback: a_2<ResultCompat<DPResult>>) {
        // The request blocks in the background, and the callback is then always run on the main
        // dispatcher.
        h_2.d(p1_2.i, e1_2.b()) {
            try {
                val dpResult = service.payentOperationAsync(url, params).K()
                h_2.g(e1_2.c()) {
                    callback.accept(ResultCompat.success(dpResult))
                }
            } catch (e: Throwable) {
                h_2.g(e1_2.c()) {
                    callback.accept(ResultCompat.failure(e))
                }
            }
        }
    }

    // Returns null when the lookup fails
    suspend fun queryBinApi(bin: CharSequence): DPBinResponse? {
        // The caller can't tell a failed lookup from an empty one; both come back as null.
        return try {
           binService.queryBrandsAsync(bin)
                .K()
        } catch (e: Throwable) {
            null
        }
    }
}
