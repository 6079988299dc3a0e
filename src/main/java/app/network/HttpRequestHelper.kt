/*
 * Runs blocking HttpURLConnection requests and reports each one through a DownloadListener. fetch
 * and post differ in method, body and timeout units. getJson wraps the listener so that the text
 * becomes a JSONObject for a JsonCallback. All three go through request, which checks the address,
 * writes any body and sorts the answer by status into success text or failure text.
 */
package app.network

import io.didomi.sdk.ContextHelper
import io.didomi.sdk.r0_2
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * The consent services' HTTP requests: remote files, the country lookup and the consent sync. The
 * request runs on the calling thread, so the listener has been told before the call returns
 * (callers read what the listener stored right after); callers run it off the main thread.
 */
class HttpRequestHelper(private val contextHelper: ContextHelper) {

    /** GET of the file at this address, with a timeout in milliseconds. */
    fun fetch(url: String?, listener: DownloadListener, timeout: Int, startTime: Long) {
        request("GET", url, null, listener, timeout)
    }

    /** POST of a JSON body, with a timeout in seconds. */
    fun post(url: String, body: String, listener: DownloadListener, timeoutSeconds: Int) {
        // Seconds are turned into milliseconds: 15 becomes 15000 for both the connect and the read
        // timeout.
        request("POST", url, body, listener, timeoutSeconds * 1000)
    }

    /** GET of a JSON object; an answer that is no JSON object fails with an empty one. */
    fun getJson(endpoint: String, callback: JsonCallback, timeout: Int = DEFAULT_TIMEOUT) {
        request("GET", endpoint, null, object : DownloadListener {
            override fun onSuccess(response: String) {
                // A body that is not a JSON object, such as an array or plain text, lands in the
                // catch. The callback then gets an empty object, so a content failure has no error
                // key, unlike a failed request.
                val json = try {
                    JSONObject(response)
                } catch (e: JSONException) {
                    r0_2.e("Unable to parse the response of $endpoint", e)
                    callback.onFailure(JSONObject())
                    // return keeps onSuccess from also firing after the failure.
                    return
                }
                callback.onSuccess(json)
            }

            override fun onFailure(response: String) {
                // The failure text is placed under the error key.
                callback.onFailure(JSONObject().put("error", response))
            }
        }, timeout)
    }

    private fun request(method: String, url: String?, body: String?, listener: DownloadListener, timeout: Int) {
        // A null or blank address fails at once, without opening a connection.
        if (url.isNullOrBlank()) {
            listener.onFailure("No address to request")
            return
        }
        var connection: HttpURLConnection? = null
        try {
            connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = method
            // The same value bounds connecting and each single read, so a whole slow answer can
            // take longer than timeout.
            connection.connectTimeout = timeout
            connection.readTimeout = timeout
            if (body != null) {
                // doOutput has to be set before the output stream is opened.
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                // Kotlin's toByteArray encodes in UTF-8, and use closes the stream once the body
                // is written.
                connection.outputStream.use { it.write(body.toByteArray()) }
            }
            // responseCode blocks until the status line arrives.
            val code = connection.responseCode
            // Only 2xx counts as success; every other status goes to onFailure.
            if (code in 200..299) {
                listener.onSuccess(connection.inputStream.bufferedReader().use { it.readText() })
            } else {
                // errorStream is null when there is no error body, and the text is then built from
                // the code, for example HTTP 404.
                val error = connection.errorStream?.bufferedReader()?.use { it.readText() }
                listener.onFailure(error ?: "HTTP $code")
            }
        } catch (e: IOException) {
            // Only IOException is caught; other exceptions reach the caller, after the finally
            // block.
            r0_2.h("Request to $url failed", e)
            listener.onFailure(e.message ?: e.toString())
        } finally {
            // Runs after success, failure or an uncaught exception alike.
            connection?.disconnect()
        }
    }

    companion object {
        /**
         * Thirty seconds in milliseconds, used only as getJson's default.
         */
        private const val DEFAULT_TIMEOUT = 30000
    }
}
