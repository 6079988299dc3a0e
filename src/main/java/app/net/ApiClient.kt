/*
 * Runs HTTP calls asynchronously on one OkHttp client and reports results through completion
 * callbacks rather than return values. load, loadWithResponse and download each enqueue a call. On
 * success they hand over the body source or write it to a file; otherwise they pass the response
 * through parseError, which turns it into an ApiError or DescriptiveError. sendEvent and
 * sendRequest build DELETE and POST requests through routeService, add the caller's headers and
 * reduce the outcome to a status code. setRetrier swaps the client, so it only affects calls
 * enqueued after it.
 */
package app.net

import app.support2.DescriptiveError
import app.support2.isSuccessful as isSuccess
import eu.fenrifen.networking.ModelApiResponse
import app.routing.HttpMethod
import app.routing.RouteService
import app.network.ApiError
import app.network.DataLoader
import okhttp3.Authenticator
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okio.BufferedSource
import okio.buffer
import okio.sink
import okio.source
import pong.registration.RemoteDataSource
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException

/**
 * [OkHttpClient] wrapper, able to download files and respond with errors.
 */
class ApiClient(cacheDir: File, routeService: RouteService, override val decoder : DataLoader.Parser) : DataLoader, RemoteDataSource {

    /**
     * Cached client from HttpClientFactory; it is a var because setRetrier replaces it with a copy
     * that carries an authenticator.
     */
    private var client: OkHttpClient = HttpClientFactory.createCachedClient(cacheDir)
    val routeService: RouteService = routeService

    /**
     * Convert a [Response] into an [Error].
     * @param response Response instance.
     * @return Error or null if no error was detected.
     */
    private fun parseError(response: Response): Error? {
        // Non-2xx responses are decoded into an error; among 2xx responses only 204 produces one.
        if (!response.isSuccessful) {
            val source = response.body?.source()
            return if (source != null) {
                source.use {
                    // The body is read fully into a string first, so the same text can serve as
                    // the error message if it is not a ModelApiResponse; the bytes are then
                    // rewrapped as a fresh source for the decoder.
                    val modelApiResponse = it.readString(Charsets.UTF_8)
                    val jsonBytes = modelApiResponse.toByteArray(Charsets.UTF_8)
                    val buffer = ByteArrayInputStream(jsonBytes).source().buffer()

                    // Check if this is a ModelApiResponse, otherwise abort.
                    val errorResponse = try {
                        decoder.parse(ModelApiResponse::class.java, buffer)
                    } catch (e: Exception) {
                        // Because use is inline, this return exits parseError itself, and use
                        // still closes the body source. Example: a 502 with an HTML body yields
                        // HttpError(502, that HTML).
                        return ApiError.HttpError(response.code,
                            modelApiResponse
                        )
                    }

                    // A server-side error code takes precedence: with a code the result is
                    // ServerError(code, message), without one it is HttpError(status, message).
                    errorResponse.message.code?.let { error ->
                        ApiError.ServerError(error,
                            errorResponse.message.message
                        )
                    }
                            ?: ApiError.HttpError(response.code, errorResponse.message.message)
                }
            } else {
                // An error response that has no body at all.
                DescriptiveError("Invalid response: ${response.code}")
            }

        } else if (response.code == 204) {
            // Callers only call parseError after their isSuccess check fails, so this branch only
            // matters for a 204 that check rejected; it is reported as an HttpError with an empty
            // message.
            return ApiError.HttpError(response.code, "")
        }

        // Any other 2xx yields null, meaning no error.
        return null
    }


    override fun load(request: Request, completion: (BufferedSource?, Error?) -> Unit) {
        return client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Network failures, cancellations and timeouts arrive here wrapped in a plain
                // Error, with no response.
                completion(null, Error(e))
            }

            override fun onResponse(call: Call, response: Response) {
                if (response.isSuccess) {
                    completion(response.body?.source(), null)
                } else {
                    completion(null, parseError(response))
                }

                // The source passed to completion is only readable during that call, because the
                // body is closed as soon as completion returns, so completion must read what it
                // needs synchronously.
                response.body?.close() // closes the source.
            }
        })
    }

    override fun loadWithResponse(
        request: Request,
        completion: (Response?, BufferedSource?, Error?) -> Unit
    ) {
        return client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                completion(null, null, Error(e))
            }

            override fun onResponse(call: Call, response: Response) {
                if (response.isSuccess) {
                    completion(response, response.body?.source(), null)
                } else {
                    // Failed responses come with no Response object, so callers such as sendEvent
                    // cannot see the status of an error reply.
                    completion(null, null, parseError(response))
                }

                // As in load, both the response and its source must be used within completion.
                response.body?.close() // closes the source.
            }
        })
    }

    /**
     * Simple http delete call.
     */
    override fun sendEvent(
        url: String,
        headers: Map<String, String>,
        completion: (Int) -> Unit
    ) {
        // An unparsable URL never reaches the network; completion gets -1.
        url.toHttpUrlOrNull()?.let { httpUrl ->
            val request = routeService.buildRequest(
                HttpMethod.DELETE.value,
                httpUrl,
                null
            )

            for (header in headers) {
                request.addHeader(header.key, header.value)
            }

            // A status code is passed on only for successful responses. A 404 makes
            // loadWithResponse pass a null response, so completion gets -1, exactly as for an
            // invalid URL or a network failure.
            loadWithResponse(request.build()) { resp, _, _ ->
                return@loadWithResponse completion(resp?.code ?: -1)
            }
        } ?: completion(-1)

    }

    /**
     * Downloads a file. Calls completion handler once finished.
     * @param request A request token.
     * @param outputFile Where to store the file.
     * @param completion Called once completed. Error argument will be nil if finished successfully.
     */
    override fun download(
        request: Request,
        outputFile: File,
        completion: (Error?) -> Unit
    ) {
        return client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                completion(Error(e))
            }

            // completion runs exactly once per response, either at an early return or at the end.
            override fun onResponse(call: Call, response: Response) {
                // On success this either returns straight from onResponse after writing the file
                // or falls through with a DescriptiveError; failures fall through with the result
                // of parseError.
                val returnValue = when {
                    response.isSuccess -> {
                        val responseDownloadSource = response.body?.source()
                        val downloadTarget = outputFile.sink().buffer()
                        if (responseDownloadSource != null) {
                            try {
                                // use closes both the source, and with it the body, and the file
                                // sink, even if writeAll throws.
                                responseDownloadSource.use { source ->
                                    downloadTarget.use { target ->
                                        target.writeAll(source)
                                    }
                                }
                            } catch (e: IOException) {
                                // Reports the I/O failure; the body was already closed by use, so
                                // returning before the final close needs no further cleanup.
                                return completion(Error(e))
                            }

                            return completion(null)
                        } else {
                            DescriptiveError("Failed to pipe!")
                        }
                    }
                    else -> parseError(response)
                }

                completion(returnValue)
                response.body?.close()
            }
        })
    }

    /**
     * Simple http post call using the default strategy for auth.
     */
    override fun sendRequest(
        url: String,
        headers: Map<String, String>,
        completion: (Int) -> Unit
    ) {
        // Same flow as sendEvent but with POST: -1 for an unparsable URL, a failed call or any
        // non-success status.
        url.toHttpUrlOrNull()?.let { httpUrl ->
            val request = routeService.buildRequest(
                HttpMethod.POST.value,
                httpUrl,
                null
            )

            for (header in headers) {
                request.addHeader(header.key, header.value)
            }

            loadWithResponse(request.build()) { resp, _, _ ->
                return@loadWithResponse completion(resp?.code ?: -1)
            }
        } ?: completion(-1)
    }


    fun setRetrier(retrier: Authenticator) {
        // newBuilder shares the existing connection pool and cache; calls that are already
        // enqueued keep the old client's settings.
        client = client.newBuilder().authenticator(retrier).build()
    }
}
