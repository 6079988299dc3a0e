/*
 * Converts ModelDealer to and from a JSON object with snake_case keys. The constructor fetches a
 * delegate adapter for each property type from Moshi once, and every call reuses them. fromJson
 * walks the object, routes each key by its index in options to the matching local, then calls the
 * constructor positionally; toJson writes the 21 keys in the same order. The key strings in
 * options, in toJson and in the @Json annotations of ModelDealer must agree, or a value is lost in
 * one direction of the round trip.
 */
package eu.fenrifen.mbd.backend.models.dealers

import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.ModelAddress
import eu.fenrifen.core.models.ModelUserWrapper
import eu.fenrifen.core.models.xiti.ModelXiti
import java.util.Objects
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ModelDealerJsonAdapter(moshi: Moshi
) : JsonAdapter<ModelDealer>() {

    /**
     * Index order matters: selectName returns 0 for id through 20 for xiti, and the when branches
     * in fromJson rely on exactly these positions, so inserting a key means renumbering every
     * branch after it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "activity", "country_name", "city",
            "department_code", "nb_other_address", "other_address_label", "brands", "nb_classifieds", "logo", "member_from",
            "web_site", "account_users", "address", "other_addresses", "show_case_url", "description", "location",
            "is_follower", "xiti")

    /**
     * Shared by id, nbOtherAddress and nbClassifieds; the last argument names the property only
     * for Moshi's error messages.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "id")

    /**
     * One adapter serves every String property; the name passed is just the first property that
     * uses it.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "name")

    /**
     * newParameterizedType builds the List<String> type so Moshi hands back a collection adapter
     * for String elements rather than one for a raw List.
     */
    private val nullableListOfStringAdapter: JsonAdapter<kotlin.collections.List<String>?> =
            moshi.adapter<kotlin.collections.List<String>?>(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "brands")

    private val nullableImageDescriptorAdapter: JsonAdapter<ImageDescriptor?> =
            moshi.adapter<ImageDescriptor?>(ImageDescriptor::class.java, emptySet(), "logo")

    private val nullableListOfModelUserWrapperAdapter: JsonAdapter<kotlin.collections.List<ModelUserWrapper>?> =
            moshi.adapter<kotlin.collections.List<ModelUserWrapper>?>(Types.newParameterizedType(List::class.java, ModelUserWrapper::class.java),
                    emptySet(), "accountUsers")

    private val nullableModelAddressAdapter: JsonAdapter<ModelAddress?> =
            moshi.adapter<ModelAddress?>(ModelAddress::class.java, emptySet(), "address")

    private val nullableListOfModelDealerAddressAdapter: JsonAdapter<kotlin.collections.List<ModelDealerAddress>?> =
            moshi.adapter<kotlin.collections.List<ModelDealerAddress>?>(Types.newParameterizedType(List::class.java,
                    ModelDealerAddress::class.java), emptySet(), "otherAddresses")

    /**
     * Used for the is_follower key, whose value lands in the isFollowing property.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "isFollowing")

    private val nullableModelXitiAdapter: JsonAdapter<ModelXiti?> =
            moshi.adapter<ModelXiti?>(ModelXiti::class.java, emptySet(), "xitiParams")

    /**
     * Locals start null, so the returned ModelDealer has null for every key the payload lacks.
     */
    override fun fromJson(reader: JsonReader): ModelDealer {
        var id: Int? = null
        var name: String? = null
        var activity: String? = null
        var countryName: String? = null
        var city: String? = null
        var departmentCode: String? = null
        var nbOtherAddress: Int? = null
        var otherAddressLabel: String? = null
        var brands: kotlin.collections.List<String>? = null
        var nbClassifieds: Int? = null
        var logo: ImageDescriptor? = null
        var memberFrom: String? = null
        var webSite: String? = null
        var accountUsers: kotlin.collections.List<ModelUserWrapper>? = null
        var address: ModelAddress? = null
        var otherAddresses: kotlin.collections.List<ModelDealerAddress>? = null
        var showCaseUrl: String? = null
        var description: String? = null
        var location: String? = null
        var isFollower: Boolean? = null
        var xiti: ModelXiti? = null

        // Any key may be missing, null or repeated; the local stays null in the first two cases
        // and the later value wins in the third.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = nullableIntAdapter.fromJson(reader)
                1 -> name = nullableStringAdapter.fromJson(reader)
                2 -> activity = nullableStringAdapter.fromJson(reader)
                3 -> countryName = nullableStringAdapter.fromJson(reader)
                4 -> city = nullableStringAdapter.fromJson(reader)
                5 -> departmentCode = nullableStringAdapter.fromJson(reader)
                6 -> nbOtherAddress = nullableIntAdapter.fromJson(reader)
                7 -> otherAddressLabel = nullableStringAdapter.fromJson(reader)
                8 -> brands = nullableListOfStringAdapter.fromJson(reader)
                9 -> nbClassifieds = nullableIntAdapter.fromJson(reader)
                10 -> logo = nullableImageDescriptorAdapter.fromJson(reader)
                11 -> memberFrom = nullableStringAdapter.fromJson(reader)
                12 -> webSite = nullableStringAdapter.fromJson(reader)
                13 -> accountUsers = nullableListOfModelUserWrapperAdapter.fromJson(reader)
                14 -> address = nullableModelAddressAdapter.fromJson(reader)
                15 -> otherAddresses = nullableListOfModelDealerAddressAdapter.fromJson(reader)
                16 -> showCaseUrl = nullableStringAdapter.fromJson(reader)
                17 -> description = nullableStringAdapter.fromJson(reader)
                18 -> location = nullableStringAdapter.fromJson(reader)
                19 -> isFollower = nullableBooleanAdapter.fromJson(reader)
                20 -> xiti = nullableModelXitiAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments are positional, so swapping two String parameters such as countryName and city
        // would still compile but store each other's values; this order must track ModelDealer's
        // constructor.
        return ModelDealer(id, name, activity, countryName, city, departmentCode, nbOtherAddress, otherAddressLabel,
                brands, nbClassifieds, logo, memberFrom, webSite, accountUsers, address, otherAddresses, showCaseUrl,
                description, location, isFollower, xiti)
    }

    override fun toJson(writer: JsonWriter, value_: ModelDealer?) {
        // A null dealer throws NullPointerException; callers that need to write null must wrap
        // this adapter with nullSafe().
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()

        // Every key is written even when its value is null; whether the writer emits a JSON null
        // or drops the pair depends on its serializeNulls setting.
        writer.name("id")
        nullableIntAdapter.toJson(writer, value_!!.id)

        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)

        writer.name("activity")
        nullableStringAdapter.toJson(writer, value_.activity)

        writer.name("country_name")
        nullableStringAdapter.toJson(writer, value_.countryName)

        writer.name("city")
        nullableStringAdapter.toJson(writer, value_.city)

        writer.name("department_code")
        nullableStringAdapter.toJson(writer, value_.departmentCode)

        writer.name("nb_other_address")
        nullableIntAdapter.toJson(writer, value_.nbOtherAddress)

        writer.name("other_address_label")
        nullableStringAdapter.toJson(writer, value_.otherAddressLabel)

        writer.name("brands")
        nullableListOfStringAdapter.toJson(writer, value_.brands)

        writer.name("nb_classifieds")
        nullableIntAdapter.toJson(writer, value_.nbClassifieds)

        writer.name("logo")
        nullableImageDescriptorAdapter.toJson(writer, value_.logo)

        writer.name("member_from")
        nullableStringAdapter.toJson(writer, value_.memberFrom)

        writer.name("web_site")
        nullableStringAdapter.toJson(writer, value_.webSite)

        writer.name("account_users")
        nullableListOfModelUserWrapperAdapter.toJson(writer, value_.accountUsers)

        writer.name("address")
        nullableModelAddressAdapter.toJson(writer, value_.address)

        writer.name("other_addresses")
        nullableListOfModelDealerAddressAdapter.toJson(writer, value_.otherAddresses)

        writer.name("show_case_url")
        nullableStringAdapter.toJson(writer, value_.showCaseUrl)

        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)

        writer.name("location")
        nullableStringAdapter.toJson(writer, value_.location)

        // The property is isFollowing but the key is is_follower, matching what fromJson reads.
        writer.name("is_follower")
        nullableBooleanAdapter.toJson(writer, value_.isFollowing)

        writer.name("xiti")
        nullableModelXitiAdapter.toJson(writer, value_.xitiParams)

        writer.endObject()
    }

    /**
     * Yields GeneratedJsonAdapter(ModelDealer).
     */
    override fun toString(): String {
        return StringBuilder(33)
                .append("GeneratedJsonAdapter(")
                .append("ModelDealer")
                .append(')')
                .toString()
    }
}
