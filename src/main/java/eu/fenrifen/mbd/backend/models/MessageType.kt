/*
 * Pairs three message categories with lowercase code strings.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class MessageType(val code: String) {
    Main("main"),
    Spam("spam"),
    Deleted("deleted")
}
