/*
 * Holds one account as read from JSON, with every field except id optional, and lets it pass
 * between Android components as a Parcelable. writeToParcel flattens the fields in a fixed order,
 * and the private creator behind CREATOR reads them back in that same order to call the
 * constructor, so the two must always change together. Each nullable non-String value is preceded
 * by an int flag. The nested addresses, users and manager use their own parcel code, and the two
 * enums are stored by name. currency is not stored; it is looked up from currencyCode each time it
 * is read.
 */
package eu.fenrifen.core.models

import android.os.Parcel
import android.os.Parcelable
import app.repos.AppRegistry
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelAccount(
    val id: Int, // acc id
    val description: String?,
    @Json(name = "activity_domain_id")
    val activityDomainID: Int?,
    @Json(name = "creation_date")
    val creationDate: String?,
    @Json(name = "is_pro")
    val isPro: Boolean?,
    @Json(name = "has_package")
    val hasPackage: Boolean?,
    @Json(name = "member_from")
    val memberFrom: String?,
    val company: String?,
    @Json(name = "dealer_directory_url")
    val urlDealer: String?,
    @Json(name = "country_code")
    val countryCode: String?,
    @Json(name = "currency_code")
    val currencyCode: String?,
    @Json(name = "is_auto_validation")
    val autoValidation: Boolean?,
    val addresses: List<ModelAddress>?,

    @Json(name = "account_users")
    val accountUsers: List<ModelUserWrapper>?,
    @Json(name = "account_manager")
    val accountManager: ModelContact?,
    @Json(name = "remaining_classifieds")
    val remainingClassifieds: Int?,
    @Json(name = "is_classified_publication_granted")
    val classifiedInsertionGrantType: ClassifiedInsertionGrantType?,
    @Json(name = "origin_site_brand_code")
    val originSiteBrand: ApplicationType?,
) : Parcelable {

    // Resolved from the currency code; null when no code is set
    val currency: ModelCurrency?
        get() = currencyCode?.let {
            // The repository lookup runs on every read of currency, because nothing is cached on
            // the instance.
            AppRegistry.instance.repos.currencyRepository().findByCode(it)
        }

    /**
     * 0 means the parcel carries no file descriptors or other special objects.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The layout starts with id. Each nullable non-String field then gets an int flag (0 for null,
     * 1 for present), and its value follows only when present. Strings go straight to writeString,
     * which carries null itself. Example: isPro = false writes 1 then 0, while isPro = null writes
     * a single 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(description)
        if (activityDomainID == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(activityDomainID)
        }
        out.writeString(creationDate)


        if (isPro == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // true becomes 1 and false becomes 0. The reader maps any non-zero int back to true.
            out.writeInt(if (isPro) 1 else 0)
        }
        if (hasPackage == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (hasPackage) 1 else 0)
        }
        out.writeString(memberFrom)
        out.writeString(company)
        out.writeString(urlDealer)
        out.writeString(countryCode)
        out.writeString(currencyCode)
        if (autoValidation == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (autoValidation) 1 else 0)
        }
        // A list is written as flag, size, then each element's own parcel data. This keeps an
        // empty list (1, 0) distinct from null (0). Example: two addresses write 1, 2, then both
        // addresses' data.
        if (addresses == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(addresses.size)
            for (address in addresses) {
                address.writeToParcel(out, flags)
            }
        }
        if (accountUsers == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(accountUsers.size)
            for (c in accountUsers) {
                c.writeToParcel(out, flags)
            }
        }
        if (accountManager == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // No length is written here, so the reader must consume exactly what ModelContact
            // writes for itself.
            accountManager.writeToParcel(out, flags)
        }
        if (remainingClassifieds == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(remainingClassifieds)
        }
        if (classifiedInsertionGrantType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Enums travel by constant name. The reader calls valueOf, which throws if no constant
            // has that name, so renaming a constant breaks parcels written with the old name.
            out.writeString(classifiedInsertionGrantType.name)
        }
        if (originSiteBrand == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(originSiteBrand.name)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelAccount> = ModelAccountCreator()
    }

    private class ModelAccountCreator : Parcelable.Creator<ModelAccount> {
        /**
         * Values are read in exactly the order writeToParcel wrote them. One read too many or too
         * few shifts every later read onto the wrong data.
         */
        override fun createFromParcel(parcel: Parcel): ModelAccount {
            val id = parcel.readInt()
            val description = parcel.readString()
            // A 0 flag means null and nothing more was written. Otherwise the next int is the
            // value, so a written 1, 7 yields 7.
            val activityDomainID = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt()
            }
            val creationDate = parcel.readString()
            val isPro = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt() != 0
            }
            val hasPackage = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt() != 0
            }
            val memberFrom = parcel.readString()
            val company = parcel.readString()
            val urlDealer = parcel.readString()
            val countryCode = parcel.readString()
            val currencyCode = parcel.readString()
            val isAutoValidation = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt() != 0
            }
            var addresses: MutableList<ModelAddress>? = null
            // A non-zero flag means a list follows. The size pre-sizes the ArrayList and bounds
            // the loop, and each ModelAddress reads its own data from the shared parcel position.
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                addresses = ArrayList<ModelAddress>(size)
                for (i in 0 until size) {
                    addresses.add(ModelAddress.CREATOR.createFromParcel(parcel))
                }
            }
            var users: MutableList<ModelUserWrapper>? = null
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                users = ArrayList(size)
                for (i in 0 until size) {
                    users.add(ModelUserWrapper.CREATOR.createFromParcel(parcel))
                }
            }
            val manager = if (parcel.readInt() == 0) {
                null
            } else {
                ModelContact.CREATOR.createFromParcel(parcel)
            }

            val remainingClassifieds = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt()
            }
            val classifiedInsertionGrantType = if (parcel.readInt() == 0) {
                null
            } else {
                // The !! holds for parcels made by writeToParcel, which always writes a name after
                // a 1 flag.
                ClassifiedInsertionGrantType.valueOf(parcel.readString()!!)
            }
            val appType = if (parcel.readInt() == 0) {
                null
            } else {
                ApplicationType.valueOf(parcel.readString()!!)
            }
            // Arguments are positional and must follow the constructor's parameter order.
            return ModelAccount(
                id, description,
                activityDomainID,
                creationDate, isPro,
                hasPackage,
                memberFrom,
                company,
                urlDealer,
                countryCode,
                currencyCode,
                isAutoValidation,
                addresses,
                users,
                manager,
                remainingClassifieds,
                classifiedInsertionGrantType,
                appType
            )
        }

        /**
         * Returns an array of nulls of the requested length.
         */
        override fun newArray(size: Int): Array<ModelAccount?> {
            return arrayOfNulls(size)
        }
    }
}
