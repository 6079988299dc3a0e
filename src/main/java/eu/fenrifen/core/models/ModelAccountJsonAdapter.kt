/*
 * Converts ModelAccount to and from JSON with Moshi, using the snake_case keys that the class's
 * @Json annotations also name. The constructor asks Moshi once for an adapter per field type and
 * keeps it. fromJson matches each key by its index in options, hands the value to the matching
 * adapter and builds the account at the end, while toJson writes every field in a fixed order.
 * Only id is required, and other fields stay null when absent. The options list, the when branches
 * and toJson's names must be kept in step when a field is added or renamed.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.util.Objects

class ModelAccountJsonAdapter(moshi: Moshi) : JsonAdapter<ModelAccount>() {
    /**
     * selectName returns indexes into this list: 0 is id and 17 is origin_site_brand_code.
     */
    private val options: JsonReader.Options

    /**
     * Reads the primitive id, unlike nullableIntAdapter, which uses the boxed type to allow null.
     */
    private val intAdapter: JsonAdapter<Int>

    /**
     * Shared by seven string fields, from description to currency_code.
     */
    private val nullableStringAdapter: JsonAdapter<String?>

    /**
     * Shared by activity_domain_id and remaining_classifieds.
     */
    private val nullableIntAdapter: JsonAdapter<Int?>

    /**
     * Shared by is_pro, has_package and is_auto_validation.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?>

    private val nullableListOfModelAddressAdapter: JsonAdapter<List<ModelAddress>?>

    private val nullableListOfModelUserWrapperAdapter: JsonAdapter<List<ModelUserWrapper>?>

    private val nullableModelContactAdapter: JsonAdapter<ModelContact?>

    private val nullableClassifiedInsertionGrantTypeAdapter: JsonAdapter<ClassifiedInsertionGrantType?>

    private val nullableApplicationTypeAdapter: JsonAdapter<ApplicationType?>

    init {
        options = JsonReader.Options.of(
            "id",
            "description",
            "activity_domain_id",
            "creation_date",
            "is_pro",
            "has_package",
            "member_from",
            "company",
            "dealer_directory_url",
            "country_code",
            "currency_code",
            "is_auto_validation",
            "addresses",
            "account_users",
            "account_manager",
            "remaining_classifieds",
            "is_classified_publication_granted",
            "origin_site_brand_code"
        )
        // The last argument is the field name Moshi reports in error messages. It does not affect
        // which JSON key is matched.
        intAdapter = moshi.adapter(
            Int::class.java,
            emptySet(),
            "id"
        )
        nullableStringAdapter = moshi.adapter(
            String::class.java, emptySet(),
            "description"
        )

        // javaObjectType asks for java.lang.Integer, so a JSON null can come back as null instead
        // of being treated as a primitive int.
        nullableIntAdapter = moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "activityDomainID"
        )

        nullableBooleanAdapter = moshi.adapter(
            Boolean::class.javaObjectType,
            emptySet(),
            "isPro"
        )

        // Builds the List<ModelAddress> type, so Moshi supplies a collection adapter that reads
        // each element with the ModelAddress adapter.
        nullableListOfModelAddressAdapter = moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java, ModelAddress::class.java
            ),
            emptySet(),
            "addresses"
        )

        nullableListOfModelUserWrapperAdapter = moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                ModelUserWrapper::class.java
            ),
            emptySet(), "accountUsers"
        )

        nullableModelContactAdapter = moshi.adapter(
            ModelContact::class.java,
            emptySet<Annotation>(), "accountManager"
        )
        nullableClassifiedInsertionGrantTypeAdapter =
            moshi.adapter(
                ClassifiedInsertionGrantType::class.java,
                emptySet(),
                "classifiedInsertionGrantType"
            )

        nullableApplicationTypeAdapter = moshi.adapter(
            ApplicationType::class.java,
            emptySet<Annotation>(), "originSiteBrand"
        )
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): ModelAccount {
        reader.beginObject()
        var id: Int? = null
        var description: String? = null
        var activityDomainID: Int? = null
        var creationDate: String? = null
        var isPro: Boolean? = null
        var hasPackage: Boolean? = null
        var memberFrom: String? = null
        var company: String? = null
        var urlDealer: String? = null
        var countryCode: String? = null
        var currencyCode: String? = null
        var isAutoValidation: Boolean? = null
        var addresses: List<ModelAddress>? = null
        var accountUsers: List<ModelUserWrapper>? = null
        var manager: ModelContact? = null
        var remainingClassifieds: Int? = null
        var classifiedInsertionGrantType: ClassifiedInsertionGrantType? =
            null
        var originSiteBrand: ApplicationType? = null
        while (reader.hasNext()) {
            // -1 means the key is not in options. Both name and value are skipped, so unknown keys
            // are ignored instead of failing.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    id = intAdapter.fromJson(reader)
                    // A JSON null for id fails here with unexpectedNull, naming the field and the
                    // reader's path.
                    if (id == null) {
                        throw Util.unexpectedNull(
                            "id",
                            "id", reader
                        )
                    }
                }

                1 -> description = nullableStringAdapter.fromJson(reader)
                2 -> activityDomainID =
                    nullableIntAdapter.fromJson(reader)

                3 -> creationDate = nullableStringAdapter.fromJson(reader)
                4 -> isPro = nullableBooleanAdapter.fromJson(reader)
                5 -> hasPackage = nullableBooleanAdapter.fromJson(reader)
                6 -> memberFrom = nullableStringAdapter.fromJson(reader)
                7 -> company = nullableStringAdapter.fromJson(reader)
                8 -> urlDealer = nullableStringAdapter.fromJson(reader)
                9 -> countryCode = nullableStringAdapter.fromJson(reader)
                10 -> currencyCode = nullableStringAdapter.fromJson(reader)
                11 -> isAutoValidation = nullableBooleanAdapter.fromJson(reader)
                12 -> addresses =
                    nullableListOfModelAddressAdapter.fromJson(reader)
                13 -> accountUsers =
                    nullableListOfModelUserWrapperAdapter.fromJson(reader)
                14 -> manager = nullableModelContactAdapter.fromJson(reader)
                15 -> remainingClassifieds =
                    nullableIntAdapter.fromJson(reader)
                16 -> classifiedInsertionGrantType =
                    nullableClassifiedInsertionGrantTypeAdapter.fromJson(reader)
                17 -> originSiteBrand =
                    nullableApplicationTypeAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // An id key that is absent altogether is caught only after the whole object is read, as
        // missingProperty.
        if (id == null) {
            throw Util.missingProperty("id", "id", reader)
        }
        // Arguments are positional and must follow ModelAccount's constructor order.
        return ModelAccount(
            id,
            description,
            activityDomainID,
            creationDate,
            isPro,
            hasPackage,
            memberFrom,
            company,
            urlDealer,
            countryCode,
            currencyCode,
            isAutoValidation,
            addresses,
            accountUsers,
            manager,
            remainingClassifieds,
            classifiedInsertionGrantType,
            originSiteBrand
        )
    }

    @Throws(IOException::class)
    override fun toJson(
        writer: JsonWriter,
        value: ModelAccount?
    ) {
        val modelAccount: ModelAccount =
            Objects.requireNonNull<ModelAccount>(
                value,
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, modelAccount.id)
        writer.name("description")
        nullableStringAdapter.toJson(writer, modelAccount.description)
        writer.name("activity_domain_id")
        nullableIntAdapter.toJson(writer, modelAccount.activityDomainID)
        writer.name("creation_date")
        nullableStringAdapter.toJson(writer, modelAccount.creationDate)
        writer.name("is_pro")
        nullableBooleanAdapter.toJson(writer, modelAccount.isPro)
        writer.name("has_package")
        nullableBooleanAdapter.toJson(writer, modelAccount.hasPackage)
        writer.name("member_from")
        nullableStringAdapter.toJson(writer, modelAccount.memberFrom)
        writer.name("company")
        nullableStringAdapter.toJson(writer, modelAccount.company)
        writer.name("dealer_directory_url")
        nullableStringAdapter.toJson(writer, modelAccount.urlDealer)
        writer.name("country_code")
        nullableStringAdapter.toJson(writer, modelAccount.countryCode)
        writer.name("currency_code")
        nullableStringAdapter.toJson(writer, modelAccount.currencyCode)
        writer.name("is_auto_validation")
        nullableBooleanAdapter.toJson(writer, modelAccount.autoValidation)
        writer.name("addresses")
        nullableListOfModelAddressAdapter.toJson(
            writer,
            modelAccount.addresses
        )
        writer.name("account_users")
        nullableListOfModelUserWrapperAdapter.toJson(
            writer,
            modelAccount.accountUsers
        )
        writer.name("account_manager")
        nullableModelContactAdapter.toJson(
            writer,
            modelAccount.accountManager
        )
        writer.name("remaining_classifieds")
        nullableIntAdapter.toJson(
            writer,
            modelAccount.remainingClassifieds
        )
        writer.name("is_classified_publication_granted")
        nullableClassifiedInsertionGrantTypeAdapter.toJson(
            writer,
            modelAccount.classifiedInsertionGrantType
        )
        writer.name("origin_site_brand_code")
        nullableApplicationTypeAdapter.toJson(
            writer,
            modelAccount.originSiteBrand
        )
        writer.endObject()
    }

    /**
     * Capacity 34 fits the label exactly: 21 characters for GeneratedJsonAdapter(, 12 for
     * ModelAccount and 1 for the closing parenthesis.
     */
    override fun toString(): String {
        val sb =
            StringBuilder(34)
        sb.append("GeneratedJsonAdapter(").append("ModelAccount")
            .append(')')
        return sb.toString()
    }
}
