/*
 * Holds one auction record as parsed from backend JSON, with @Json names mapping snake_case keys
 * onto the properties. Only id, name and type are non-null, so only those must be present.
 */
package eu.fenrifen.mbd.backend.models

import android.os.Parcelable
import eu.fenrifen.core.models.ModelAddress
import java.net.URL
import java.util.Date
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
class ModelAuction(

    val id: Int,
    @Json(name = "auction_name") val name: String,
    val address: ModelAddress?,
    @Json(name = "date_start") val startDate: Date?,
    @Json(name = "date_end") val endDate: Date?,
    @Json(name = "exhibition_dates") val exhibitionDates: ModelAuctionExhibition?,

    val phone: String?,
    val fax: String?,

    @Json(name = "auction_type") val type: AuctionType,

    @Json(name = "reserve_price") val hasReservePrice: Boolean?,
    @Json(name = "online_auction") val isOnline: Boolean?,

    @Json(name = "url_auction") val url: URL?

) : Parcelable
