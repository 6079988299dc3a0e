/*
 * Lists ad placement formats that the display-type mappers turn into display types.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class AdFormatType {
    Top, Middle, Others,
    Interstitial,
    Leaderboard,
    Pave,
    Parallax;
}
