/*
 * Implements RouteService: it creates OkHttp request builders with the app's standard headers and
 * adds optional headers on demand. buildRequest sets the currency, language, app, accept and
 * API-version headers and puts parameters into a form body or the query string. applyWsse,
 * applySession and applyCacheControl each add headers to a builder and return it, so callers can
 * chain them after buildRequest. The WSSE header is rebuilt on every call with a fresh nonce and
 * timestamp.
 */
package app.net

import android.util.Base64
import app.repos.AppRegistry
import app.config.AppConfiguration
import app.features.FeatureFlag
import app.routing.HttpMethod
import app.routing.RouteService
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.Request.Builder
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import app.routing.HttpMethod as HttpMethods
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

class RequestAuthorizer(private val configuration: AppConfiguration) :
    RouteService {
    private val keyPart1 = "<wsse-key-part-1>"
    private val keyPart2 = "<wsse-key-part-2>"
    private val keyPart3 = "<wsse-key-part-3>"
    private val keyPart4 = "<wsse-key-part-4>"
    private val keyPart5 = "<wsse-key-part-5>"
    private val keyPart6 = "<wsse-key-part-6>"

    private val usernameSuffix = "<wsse-user-suffix>"
    private val usernamePrefix = "<wsse-user-prefix>"
    /**
     * Pattern for the Created timestamp: seconds precision with a numeric zone offset such as
     * +0100.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())

    // Builds a WSSE UsernameToken header; the nonce is the current time in milliseconds.
    private fun buildWsseHeader(username: String, password: String): String {
        val date = Date()
        // Because the nonce comes from the millisecond clock, two headers built in the same
        // millisecond carry the same nonce.
        val nonce = date.time.toString()
        val created = dateFormat.format(date)
        // PasswordDigest is the Base64 of SHA-1 over nonce, created and password joined in that
        // order as UTF-8; the digest uses the nonce's plain decimal text, while the header sends
        // the nonce Base64-encoded.
        val digest = sha1Digest(nonce, created, password)
        val nonceBase64 = Base64.encodeToString(nonce.toByteArray(), Base64.NO_WRAP)
        val profile = "UsernameToken"

        // The result has the form UsernameToken Username="u", PasswordDigest="d", Nonce="n",
        // Created="c".
        return "" +
                profile +
                " " +
                "Username=\"" +
                username +
                "\"" +
                ", " +
                "PasswordDigest=\"" +
                digest +
                "\"" +
                ", " +
                "Nonce=\"" +
                nonceBase64 +
                "\"" +
                ", " +
                "Created=\"" +
                created +
                "\""

    }

    override fun applyCacheControl(request: Builder, noStore: Boolean): Builder {
        // header replaces any existing Cache-Control; noStore also forbids storing the response in
        // the client's cache.
        request.header("Cache-Control", if (noStore) "no-cache, no-store" else "no-cache")
        return request
    }

    override fun applyWsse(request: Builder): Builder {
        // The username is the prefix followed by the suffix; the password joins the six key parts
        // in the order 6, 4, 2, 5, 1, 3.
        return request.header("X-WSSE", buildWsseHeader(
            String.format("%s%s", usernamePrefix, usernameSuffix),
            String.format("%s%s%s%s%s%s", keyPart6, keyPart4, keyPart2, keyPart5, keyPart1, keyPart3)
        ))
    }

    override fun applySession(request: Builder): Builder {
        // With no current session (none before the first load installs the repositories) the
        // request is returned without user headers.
        if (!AppRegistry.instance.hasRepos) return request
        // The token and the selected account id are set together, or neither is set when
        // getCurrentSession returns null.
        return AppRegistry.instance.repos.sessionRepository.getCurrentSession()?.let { session ->
            request.header(
                "X-User-Token",
                session.token
            )
                .header(
                    "X-AccountUserId",
                    session.selectedAccountId.toString()
                )
        } ?: request
    }

    override fun buildRequest(method: String, url: HttpUrl, params: Map<String, Any?>?): Builder {
        val httpRequest = Request.Builder()

        httpRequest.header("X-Currency", configuration.currency.code)
            .header(
                "X-Lang",
                configuration.language.lowercase(Locale.getDefault())
            )
            .header(
                "X-App", configuration.app.name.lowercase(
                    Locale.getDefault()
                )
            )
            .header("Accept", "*/*")

        // The result is v3.0 only when the registry is ready and the flag is enabled; && skips the
        // feature lookup until the registry is ready, and every request before that uses v2.0.04.
        val apiVersionString = run {
            val appRepo = AppRegistry.instance
            when {
                (appRepo.isReady && appRepo.features.isEnabled(FeatureFlag.PayAfterCalvoVia)) ->
                    "v3.0"
                else ->
                    "v2.0.04"
            }
        }

        httpRequest.header("X-apiVersion", apiVersionString)

        return when {
            params != null -> {
                var body: RequestBody? = null
                var urlNew = url

                // Nested maps are flattened first; for example {a={b=1}} becomes the field a[b]=1.
                val formBody = params.toFormBody()

                // POST sends the parameters as a form body, other methods as the query string.
                if (method == HttpMethod.POST.value) {
                    body = formBody
                } else {
                    urlNew = url.newBuilder()
                        .encodedQuery(formBody.toQueryString()).build()
                }

                httpRequest.url(urlNew).method(method, body)
            }
            HttpMethods.permitsRequestBody(method) -> {
                // Methods that take a body get an empty JSON body.
                val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
                val body = "".toRequestBody(mediaType)
                httpRequest
                    .url(url)
                    .method(method, body)
            }
            else -> {
                // With no body and no method call, the builder keeps OkHttp's default GET whatever
                // method was passed.
                httpRequest.url(url)
            }
        }
    }

    /**
     * Helper function recursively inspecting maps.
     */
    private fun flattenParams(p: Map<*, *>, map: HashMap<String, String>) {
        // Each nested level adds one bracketed segment, so {a={b=1, c={d=2}}} yields a[b]=1 and
        // a[c][d]=2. Non-map values, null included, are stored via toString, so null becomes the
        // text null. A later key that flattens to the same name overwrites the earlier one.
        p.forEach {
            if (it.value is Map<*, *>) {
                val tempMap = HashMap<String, String>()
                flattenParams(it.value as Map<*, *>, tempMap)

                for (secondElement in tempMap) {
                    map["${it.key}[${secondElement.key}]"] = secondElement.value
                }

            } else {
                map[it.key.toString()] = it.value.toString()
            }
        }
    }

    private fun Map<String, Any?>.toFormBody(): FormBody {
        val result = FormBody.Builder()

        // A HashMap keeps no field order, so the form fields need not follow the order of the
        // caller's map.
        val params = HashMap<String, String>()
        flattenParams(this, params)

        for (pair in params) {
            result.add(pair.key, pair.value)
        }

        return result.build()
    }

    private fun sha1Digest(nonce: String, created: String, password: String): String? {
        try {
            val instance = MessageDigest.getInstance("SHA-1")
            instance.update(
                (nonce + created + password).toByteArray(
                    Charset.forName(
                        "UTF-8"
                    )
                )
            )
            val digest = instance.digest()
            // NO_WRAP keeps the Base64 on one line, so it fits into a single header value.
            return Base64.encodeToString(digest, Base64.NO_WRAP)
        } catch (ex: NoSuchAlgorithmException) {
            ex.printStackTrace()
            // A null digest ends up in the header as the text null, because string concatenation
            // renders it that way.
            return null
        }
    }
}
