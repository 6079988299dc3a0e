/*
 * Describes one dealer as read from JSON. Every property is nullable, so a key missing from the
 * payload leaves its property null instead of failing. ModelDealerJsonAdapter reads and writes it
 * key by key. That adapter and toggleFollowing both build instances by passing all 21 values
 * positionally in constructor order, so any change to the parameter list has to be made in both
 * calls.
 */
package eu.fenrifen.mbd.backend.models.dealers

import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.ModelAddress
import eu.fenrifen.core.models.ModelUserWrapper
import eu.fenrifen.core.models.xiti.ModelXiti
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class ModelDealer(
        val id: Int?,
        val name: String?,
        val activity: String?,
        @Json(name = "country_name")
        val countryName: String?,
        val city: String?,
        @Json(name = "department_code")
        val departmentCode: String?,
        @Json(name = "nb_other_address")
        val nbOtherAddress: Int?,
        @Json(name = "other_address_label")
        val otherAddressLabel: String?,
        val brands: List<String>?,
        @Json(name = "nb_classifieds")
        val nbClassifieds: Int?,
        val logo: ImageDescriptor?,
        @Json(name = "member_from")
        val memberFrom: String?,
        @Json(name = "web_site")
        val webSite: String?,
        @Json(name = "account_users")
        val accountUsers: List<ModelUserWrapper>?,
        //the address of the current dealer
        val address: ModelAddress?,
        //this list will contain other addresses in case of multiple addresses
        @Json(name = "other_addresses")
        val otherAddresses: List<ModelDealerAddress>?,
        @Json(name = "show_case_url")
        val showCaseUrl: String?,
        val description: String?,
        val location: String?,
        @Json(name = "is_follower")
        val isFollowing: Boolean?,
        @Json(name = "xiti")
        val xitiParams: ModelXiti?) {

    /**
     * Returns a copy with isFollowing negated and every other property passed through, so true
     * becomes false. When id or isFollowing is null it returns this same instance unchanged, so
     * callers should compare by the flag, not by identity.
     */
    fun toggleFollowing(): ModelDealer {
        return if (id != null && isFollowing != null) {
            ModelDealer(id, name, activity, countryName, city, departmentCode, nbOtherAddress, otherAddressLabel,
                    brands, nbClassifieds, logo, memberFrom, webSite, accountUsers, address, otherAddresses,
                    showCaseUrl, description, location, isFollowing.not(), xitiParams)
        } else this
    }

}
