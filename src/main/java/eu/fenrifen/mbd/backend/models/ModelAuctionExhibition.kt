/*
 * Carries an auction's exhibition start and end as optional, unparsed strings.
 */
package eu.fenrifen.mbd.backend.models

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
class ModelAuctionExhibition(

    val start: String?,
    val end: String?

) : Parcelable
