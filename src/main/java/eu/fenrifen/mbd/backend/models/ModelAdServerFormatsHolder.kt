/*
 * Holds an optional ModelAdServerFormat for each ad placement, read from JSON and passed between
 * Android components as a Parcelable. The snake_case keys and classified_square map to the
 * camel-case properties and pave.
 */
package eu.fenrifen.mbd.backend.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
class ModelAdServerFormatsHolder(
  val interstitial: ModelAdServerFormat?,
  @Json(name = "native_top")
  val nativeTop: ModelAdServerFormat?,
  @Json(name = "native_middle")
  val nativeMiddle: ModelAdServerFormat?,
  @Json(name = "native_others")
  val nativeOthers: ModelAdServerFormat?,
  val leaderboard: ModelAdServerFormat?,
  @Json(name = "classified_square")
  val pave: ModelAdServerFormat?,
  val parallax: ModelAdServerFormat?
) : Parcelable
