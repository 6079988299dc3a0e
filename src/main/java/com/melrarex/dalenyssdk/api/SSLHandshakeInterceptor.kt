/*
 * A network interceptor that only observes: requests and responses pass through unchanged.
 */
package com.melrarex.dalenyssdk.api

import com.melrarex.dalenyssdk.DALENYSSDK
import javax.net.ssl.SSLHandshakeException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs a failed TLS handshake through the SDK log before the error goes on to the caller.
 */
internal class SSLHandshakeInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        try {
            return chain.proceed(chain.request())
        } catch (e: SSLHandshakeException) {
            DALENYSSDK.log("SSL handshake failed", e)
            // Rethrown unchanged, so the call still fails; other I/O errors pass through without
            // being caught.
            throw e
        }
    }
}
