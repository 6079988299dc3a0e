/*
 * Moshi adapter that reads JSON strings into java.net.URL through OkHttp's HttpUrl parser and
 * writes URLs back as their toString form.
 */
package app.json

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.io.IOException
import java.net.URL

class UrlJsonAdapter : JsonAdapter<URL?>() {

    override fun fromJson(reader: JsonReader): URL? {
        val url = reader.nextString()
        // Strings HttpUrl cannot parse, such as ones without an http or https scheme, raise
        // IOException instead of yielding null.
        val httpUrl = url.toHttpUrlOrNull()
                ?: throw IOException("Failed to parse url: $url")
        return httpUrl.toUrl()
    }


    override fun toJson(writer: JsonWriter, value: URL?) {
        // A null URL is written as JSON null.
        writer.value(value?.toString())
    }

    override fun toString(): String = "JsonAdapter(URL)"
}
