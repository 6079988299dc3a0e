/*
 * Treats the whole JSON object as the notification map, with no wrapping key, and reads it with
 * Moshi's map adapter using boxed Boolean values.
 */
package eu.fenrifen.mbd.backend.services.notification.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/** Reads and writes the whole JSON object as the key-to-flag map. */
internal class NotificationsResponseApiDTOJsonAdapter(moshi: Moshi) : JsonAdapter<NotificationsResponseApiDTO>() {

    private val mapAdapter: JsonAdapter<Map<String, Boolean>> = moshi.adapter(
        Types.newParameterizedType(Map::class.java, String::class.java, Boolean::class.javaObjectType)
    )

    /**
     * When the map adapter yields null, as it does for a JSON null, the result is null instead of
     * a DTO.
     */
    override fun fromJson(reader: JsonReader): NotificationsResponseApiDTO? =
        mapAdapter.fromJson(reader)?.let { NotificationsResponseApiDTO(it) }

    override fun toJson(writer: JsonWriter, value: NotificationsResponseApiDTO?) {
        mapAdapter.toJson(writer, value?.notificationsState)
    }
}
