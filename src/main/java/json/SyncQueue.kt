/*
 * A thin wrapper over one Gson instance, turning objects into JSON text and JSON text into a given
 * class.
 */
package json

import com.google.gson.Gson

/** Writes the user sync request and reads the server's answer (the sync models carry Gson names). */
class SyncQueue {
    private val gson = Gson()

    fun toJson(value: Any): String = gson.toJson(value)

    fun <T> fromJson(json: String, type: Class<T>): T? = gson.fromJson(json, type)
}
