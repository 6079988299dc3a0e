/*
 * Treats a response as successful only for 2xx codes other than 204.
 */
package app.support2

import okhttp3.Response as HttpResponse

val HttpResponse.isSuccessful: Boolean
    get() = code in 200..299 && code != 204
