package eu.fenrifen.mbd.backend.models.options

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.mbd.backend.models.account.FrontOfficeOptionsIcon
import kotlinx.parcelize.Parcelize

/**
 * [ModelOption] is used to define an option.
 *
 * @property id Define the option ID
 * @property title Define the option title
 * @property subTitle Define the option subtitle
 * @property picto Define the icon of the option
 * @property startPriceLabel Define the label displayed before the option price
 * @property enabled Define if the option is enabled or not
 * @property noPriceLabel Define the label used when the option has no price
 * @property items Define the items of the option
 * @property properties Define the properties of the option
 * @property isPack Define if the option is a pack
 */
@JsonClass(generateAdapter = true)
@Parcelize
data class ModelOption(
    val id: Int,
    val title: String?,
    @Json(name = "sub_title")
    val subTitle: String?,
    val picto: FrontOfficeOptionsIcon?,
    @Json(name = "start_price_label")
    val startPriceLabel: String?,
    val enabled: Boolean?,
    @Json(name = "no_price")
    val noPriceLabel: String?,
    val items: List<ModelOptionItem>?,
    val properties: List<ModelOptionProperty>?,
    @Json(name = "is_pack")
    val isPack: Boolean?,
    val description: String?,
    @Json(name = "cross_reference_label")
    val crossReferenceLabel: String?,
    @Json(name = "recommended_label")
    val recommendedLabel: String?,
    @Json(name = "group_options")
    val groupOptionsDependencies: List<Int>?,
    @Json(name = "group_options_warning")
    val groupOptionsDependencyNotice: String?
) : Parcelable {
    // Equality only compares the hash built from the id and the title
    override fun equals(other: Any?): Boolean = other != null && other.hashCode() == hashCode()

    /**
     * The key is the id and title joined by a space, with a null title treated as empty; id 3 with
     * title null hashes like id 3 with title "".
     */
    override fun hashCode(): Int = "$id ${title.orEmpty()}".hashCode()
}
