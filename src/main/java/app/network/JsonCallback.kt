/*
 * Failure also arrives as a JSONObject, so callers read errors the same way as data.
 */
package app.network

import org.json.JSONObject

/** Told the JSON object a request answered (HttpRequestHelper.getJson), or an error object. */
interface JsonCallback {
    fun onSuccess(jsonObject: JSONObject)

    fun onFailure(jsonObject: JSONObject)
}
