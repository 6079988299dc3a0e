/*
 * Holds one shared pair of Retrofit clients for the payment API and the BIN lookup API, built once
 * in the initializer over a single OkHttpClient that is limited to the TLS spec below and a Gson
 * instance that post-processes parsed objects. paymentOperation starts the request on the IO
 * dispatcher and hands the callback exactly one success or failure on the main thread. queryBinApi
 * is a suspend call and turns any error into null.
 */
package com.melrarex.dalenyssdk.api

import com.melrarex.dalenyssdk.DPResult
import com.melrarex.dalenyssdk.util.ResultCompat

import androidx.core.util.Consumer
import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.CipherSuite
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.TlsVersion
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The private constructor and the companion value mean that only one instance exists, so the
 * client setup in init runs once, when instance is first created.
 */
internal class DPServiceManager private constructor() {
    companion object {
        @JvmStatic
        val instance = DPServiceManager()
    }

    /**
     * lateinit, but init always assigns it, so it is set before any code can reach it through
     * instance.
     */
    internal lateinit var service: DPService

    /**
     * Only queryBinApi reads this.
     */
    private lateinit var binService: DPBinService

    init {
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.NONE
        // Both converters share this Gson, so objects parsed from either API go through
        // PostProcessingEnabler.
        val moshi = GsonBuilder()
            .registerTypeAdapterFactory(PostProcessingEnabler())
            .create()

        // Only TLS 1.2 with a fixed set of cipher suites is allowed
        val spec = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
            .tlsVersions(TlsVersion.TLS_1_2)
            .cipherSuites(
                CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384,
                CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384,
                CipherSuite.TLS_ECDHE_ECDSA_WITH_CHACHA20_POLY1305_SHA256,
                CipherSuite.TLS_ECDHE_RSA_WITH_CHACHA20_POLY1305_SHA256,
                CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                CipherSuite.TLS_RSA_WITH_AES_128_GCM_SHA256,
                CipherSuite.TLS_RSA_WITH_AES_256_GCM_SHA384,
                CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA,
                CipherSuite.TLS_RSA_WITH_AES_256_CBC_SHA,
                CipherSuite.TLS_RSA_WITH_3DES_EDE_CBC_SHA
            )
            .build()

        // Only this spec is passed and no cleartext spec, so plain-http URLs are refused, and any
        // server that cannot agree on TLS 1.2 with a listed suite fails the handshake.
        val builder = OkHttpClient.Builder()
            .addInterceptor(logging)
            .connectionSpecs(listOf(spec))

        // Application interceptors run in the order they are added, so requests pass the logging
        // interceptor before this one.
        builder.addInterceptor(SSLHandshakeInterceptor())

        // One client is shared by both Retrofit instances, so they share the connection pool and
        // the TLS rules.
        val okHttpClient = builder.build()

        // CoroutineCallAdapterFactory lets DPService methods return Deferred values, which callers
        // await.
        val retrofitBuilder = Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl("https://secure-test.payments.example/")
                .addConverterFactory(GsonConverterFactory.create(moshi))
                .addCallAdapterFactory(CoroutineCallAdapterFactory())

        service = retrofitBuilder.build().create(DPService::class.java)

        // This differs from the payment Retrofit only in its base URL.
        binService = Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl("https://processing.sandbox.payments.example/")
            .addConverterFactory(GsonConverterFactory.create(moshi))
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build().create(DPBinService::class.java)
    }

    /**
     * Returns at once. The params map is passed to the service unchanged.
     */
    fun paymentOperation(url: String, params: Map<String, Any>, callback: Consumer<ResultCompat<DPResult>>) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // Any Throwable raised by the call or by await, such as a network or parsing
                // error, goes to the catch block.
                val dpResult = service.payentOperationAsync(url, params).await()
                // Switching to Main means the callback always runs on the main thread.
                withContext(Dispatchers.Main) {
                    callback.accept(ResultCompat.success(dpResult))
                }
            } catch (e: Throwable) {
                withContext(Dispatchers.Main) {
                    callback.accept(ResultCompat.failure(e))
                }
            }
        }
    }

    // Returns null when the lookup fails
    suspend fun queryBinApi(bin: CharSequence): DPBinResponse? {
        // await suspends the caller without blocking its thread.
        return try {
           binService.queryBrandsAsync(bin)
                .await()
        } catch (e: Throwable) {
            // Every kind of failure collapses to null, so callers cannot tell the causes apart.
            null
        }
    }
}
