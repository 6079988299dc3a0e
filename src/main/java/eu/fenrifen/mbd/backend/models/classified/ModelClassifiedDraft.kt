/*
 * Holds the ad being posted or edited as an immutable set of form-step parts, and turns it into
 * the two outside shapes it needs: an Android parcel and a Moshi JSON body. The form replaces one
 * part at a time through the with* calls and gets a new draft back. The preview reads the draft as
 * a ClassifiedAd, with values worked out from the parts or left null. writeToParcel and CREATOR
 * must read and write the parts in the same order, and copy reuses that parcel form to make deep
 * copies of the four step parts. Adapter.toJson accepts only a draft whose isComplete is true and
 * picks fields by insertion mode: new ad or edit of an existing one.
 */
package eu.fenrifen.mbd.backend.models.classified

import android.os.Parcel
import android.os.Parcelable
import app.ad.ClassifiedAd
import app.parameter.FieldValue
import eu.fenrifen.core.models.ModelAccount
import eu.fenrifen.core.models.ModelProperty
import eu.fenrifen.core.models.ModelRubric
import eu.fenrifen.core.models.ModelUserWrapper
import eu.fenrifen.mbd.backend.models.ModelAuction
import eu.fenrifen.mbd.backend.models.ModelFlash
import eu.fenrifen.mbd.backend.models.ModelPartners
import eu.fenrifen.mbd.backend.models.ModelPubParams
import eu.fenrifen.mbd.backend.models.ModelRental
import java.net.URL
import app.classified.draft.AddressSelection
import app.classified.draft.ClassifiedDraftFactory
import app.classified.draft.OptionSelection
import app.classified.draft.RubricFilter
import app.classified.draft.ScaleMode
import app.classified.draft.UploadDraft
import com.squareup.moshi.FromJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson
import eu.fenrifen.core.models.CatalogType
import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.ModelAddress
import eu.fenrifen.mbd.backend.models.options.ModelOptionItemRequest
import model.classified.ModelClassifiedCreated

/**
 * The ad being posted or edited, one part per form step: rubric and type, description (properties
 * and photos), address and contacts, options. Each with* call gives a new draft with that part
 * replaced; created is the server's answer once the ad is saved. The steps read the parts under
 * their own names (rubricViewModel, descriptionViewModel, options, classified.information, ...).
 */
open class ModelClassifiedDraft(
    val rubricModel: RubricFilter,
    val descriptionModel: UploadDraft,
    val informationViewModel: AddressSelection,
    val optionsViewModel: OptionSelection,
    val insertionMode: ClassifiedDraftFactory,
    val created: ModelClassifiedCreated?
) : ClassifiedAd {
    /**
     * The *ViewModel and short-name properties are aliases of the constructor parts, so steps that
     * read these names see the same objects.
     */
    val rubricViewModel: RubricFilter get() = rubricModel
    val rubric get() = rubricModel.rubric
    val type get() = rubricModel.type
    val descriptionViewModel: UploadDraft get() = descriptionModel
    val images: List<Pair<ImageDescriptor, ScaleMode>> get() = descriptionModel.images
    val options: OptionSelection get() = optionsViewModel
    /**
     * Returns this draft, so a step reading classified.information gets this draft's own address
     * selection.
     */
    val classified: ModelClassifiedDraft get() = this
    val information: AddressSelection get() = informationViewModel

    /** A draft can be sent once it has a rubric, a type and an address. */
    val isComplete: Boolean
        get() = rubricModel.rubric != null && rubricModel.type != null && informationViewModel.address != null

    /**
     * The JVM name is changed because the property descriptionViewModel already compiles to a
     * getDescriptionViewModel() method, and two identical JVM signatures would clash; Kotlin
     * callers still write getDescriptionViewModel().
     */
    @JvmName("descriptionViewModelOf")
    fun getDescriptionViewModel(): UploadDraft = descriptionModel

    /**
     * Renamed on the JVM for the same reason: the constructor property created already produces
     * getCreated().
     */
    @JvmName("createdOf")
    fun getCreated(): ModelClassifiedCreated? = created

    /**
     * Same list as the images property, offered as a function.
     */
    fun images(): List<Pair<ImageDescriptor, ScaleMode>> = descriptionModel.images

    // The draft as the ad it will be, for the preview: its title and price are the values filled
    // for those properties, its photos, rubric, type, address and contacts those of the form. What
    // only the server knows (slug, account, views, original price and currency, ...) is absent.

    private fun valueOf(key: ModelProperty.PropertyKey): FieldValue? =
        descriptionModel.itemMap?.entries?.firstOrNull { it.key.code == key.key }?.value

    /**
     * Fields that exist only once the server has the ad are null here, or false for isExpired.
     */
    override val slug: String? get() = null
    /**
     * Looks up the value filled for the title property; the result is null when no value exists or
     * it has no raw string.
     */
    override val seeOtherAdsValue: String? get() = valueOf(ModelProperty.PropertyKey.Title)?.toRawString()
    override val description: String? get() = null
    /**
     * The first photo of the description step, or null if it has none.
     */
    override val mainImage: ImageDescriptor? get() = descriptionModel.images.firstOrNull()?.first
    override val nonNullImages: List<ImageDescriptor> get() = descriptionModel.images.map { it.first }
    override val thumbnails: List<ImageDescriptor> get() = nonNullImages
    /**
     * Takes the raw text of the price property and parses it as a float: "12.5" gives 12.5f, while
     * text that is not a number, or no value at all, gives null.
     */
    override val priceCopy: Float? get() = valueOf(ModelProperty.PropertyKey.Price)?.toRawString()?.toFloatOrNull()
    override val oldPrice: Float? get() = null
    override val amount: Float? get() = null
    override val distance: Float? get() = null
    override val isNegotiable: Boolean? get() = null
    override val isReserved: Boolean? get() = null
    override val isActive: Boolean? get() = null
    override val isFeatured: Boolean? get() = null
    override val isPromoted: Boolean? get() = null
    override val isHighlighted: Boolean? get() = null
    override val isVerified: Boolean? get() = null
    override val isExpired: Boolean get() = false
    /**
     * The preview's rubric, type and address come straight from the rubric and address steps.
     */
    override val activeRubric: ModelRubric? get() = rubricModel.rubric
    override val accountCopy: ModelAccount? get() = null
    override val addressCopy: ModelAddress? get() = informationViewModel.address
    override val publishParams: ModelPubParams? get() = null
    override val auctionCopy: ModelAuction? get() = null
    override val rentalCopy: ModelRental? get() = null
    override val flashCopy: ModelFlash? get() = null
    override val partners: ModelPartners? get() = null
    override val related: ModelRelatedClassifieds? get() = null
    /**
     * Properties are the description step's items; the result is an empty list when it has none.
     */
    override val attributes: List<ModelProperty> get() = descriptionModel.items.orEmpty()
    override val attributeValues: LinkedHashMap<ModelProperty, FieldValue>? get() = descriptionModel.itemMap
    override val users: List<ModelUserWrapper> get() = informationViewModel.selectedContacts
    override val views: Int? get() = null
    /**
     * Count is the number of photos in the draft. Example: three photos give 3.
     */
    override val count: Int get() = descriptionModel.images.size
    override val urlCopy: URL? get() = null
    override val catalogType: CatalogType? get() = rubricModel.type?.code
    /**
     * A draft has no separate original or parent ad, so both return the draft itself.
     */
    override val original: ClassifiedAd get() = this
    override val parent: ClassifiedAd get() = this

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents() = 0

    /** The parts in constructor order; created follows a 0/1 presence flag. */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // This write order has to match the read order in CREATOR.createFromParcel. If the order
        // changes on one side only, a restored draft gets the wrong bytes in the wrong part.
        rubricModel.writeToParcel(out, flags)
        descriptionModel.writeToParcel(out, flags)
        informationViewModel.writeToParcel(out, flags)
        optionsViewModel.writeToParcel(out, flags)
        // The insertion mode goes in as a Parcelable with its class name, because CREATOR reads it
        // back with readParcelable.
        out.writeParcelable(insertionMode, flags)
        // A 0 or 1 int comes before created, so the reader knows whether to read a created object
        // or give null.
        if (created == null) out.writeInt(0) else {
            out.writeInt(1)
            created.writeToParcel(out, flags)
        }
    }

    /**
     * Each with* call passes the other five parts through unchanged, and insertionMode and created
     * carry over from draft to draft.
     */
    fun withRubric(rubric: RubricFilter) =
        ModelClassifiedDraft(rubric, descriptionModel, informationViewModel, optionsViewModel, insertionMode, created)

    fun withDescription(description: UploadDraft) =
        ModelClassifiedDraft(rubricModel, description, informationViewModel, optionsViewModel, insertionMode, created)

    /**
     * Starts the description step again from an empty UploadDraft.
     */
    fun withEmptyDescription() = withDescription(UploadDraft())

    fun withInformation(information: AddressSelection) =
        ModelClassifiedDraft(rubricModel, descriptionModel, information, optionsViewModel, insertionMode, created)

    fun withOptions(options: OptionSelection) =
        ModelClassifiedDraft(rubricModel, descriptionModel, informationViewModel, options, insertionMode, created)

    /**
     * Takes a nullable value, so passing null clears the server answer.
     */
    fun withCreated(created: ModelClassifiedCreated?) =
        ModelClassifiedDraft(rubricModel, descriptionModel, informationViewModel, optionsViewModel, insertionMode, created)

    /**
     * A snapshot whose parts are copies (through their parcel form), so later edits of this
     * draft's parts leave the snapshot as it was.
     */
    fun copy() = ModelClassifiedDraft(
        parcelCopy(rubricModel, RubricFilter.CREATOR),
        parcelCopy(descriptionModel, UploadDraft.CREATOR),
        parcelCopy(informationViewModel, AddressSelection.CREATOR),
        parcelCopy(optionsViewModel, OptionSelection.CREATOR),
        insertionMode,
        created
    )

    /**
     * The draft the form mode starts from: a changed rubric drops what was filled for the old one.
     */
    fun reset(): ModelClassifiedDraft = insertionMode.toDraft().withRubric(rubricModel)

    /**
     * created is left out, so a draft and its withCreated copy compare as equal.
     */
    override fun equals(other: Any?): Boolean = other is ModelClassifiedDraft &&
        rubricModel == other.rubricModel &&
        descriptionModel == other.descriptionModel &&
        informationViewModel == other.informationViewModel &&
        optionsViewModel == other.optionsViewModel &&
        insertionMode == other.insertionMode

    /**
     * Hashes the same five parts that equals compares, so equal drafts get equal hashes.
     */
    override fun hashCode() =
        listOf(rubricModel, descriptionModel, informationViewModel, optionsViewModel, insertionMode).hashCode()

    /**
     * Writes the value into a pooled Parcel and reads it back with its creator, which gives a
     * separate object of the same content.
     */
    private fun <T : Parcelable> parcelCopy(value: T, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        try {
            value.writeToParcel(parcel, 0)
            // Rewinds to the start after writing; without this, createFromParcel would read from
            // the end of the data.
            parcel.setDataPosition(0)
            return creator.createFromParcel(parcel)
        } finally {
            // The finally block hands the Parcel back to the pool even when writing or reading
            // throws.
            parcel.recycle()
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelClassifiedDraft> = object : Parcelable.Creator<ModelClassifiedDraft> {
            // The arguments are evaluated in order, so each part reads its own section of the
            // parcel in the order writeToParcel wrote them.
            override fun createFromParcel(parcel: Parcel) = ModelClassifiedDraft(
                RubricFilter.CREATOR.createFromParcel(parcel),
                UploadDraft.CREATOR.createFromParcel(parcel),
                AddressSelection.CREATOR.createFromParcel(parcel),
                OptionSelection.CREATOR.createFromParcel(parcel),
                parcel.readParcelable(ClassifiedDraftFactory::class.java.classLoader)!!,
                if (parcel.readInt() == 0) null else ModelClassifiedCreated.CREATOR.createFromParcel(parcel)
            )

            // Android uses this to build arrays of drafts, for example when a parcel holds a list
            // of them.
            override fun newArray(size: Int): Array<ModelClassifiedDraft?> = arrayOfNulls(size)
        }
    }

    /**
     * Wire shape of a created or edited ad.
     */
    @JsonClass(generateAdapter = true)
    class JsonModel(
        @Json(name = "classified_id") val classifiedId: Int?,
        val rubricId: Int,
        val type: CatalogType,
        @Json(name = "count_images") val countImages: Int,
        val address: ModelAddress,
        val properties: Map<String, Any>?,
        @Json(name = "account_users") val contacts: List<Int>?,
        @Json(name = "images") val editImages: Map<Int, String>?,
        val options: List<ModelOptionItemRequest>?,
        val creation: Boolean,
        @Json(name = "credit_id") val creditOptionId: Int?
    )

    class Adapter {
        /**
         * Only a complete draft is written. Properties without a value are left out; the images
         * map (position from 1 to URL) is sent only when editing, for the photos the ad already had.
         */
        @ToJson
        fun toJson(value: ModelClassifiedDraft): JsonModel {
            // Throws IllegalStateException for an incomplete draft; the !! on rubric, type and
            // address further down rely on this check.
            check(value.isComplete) { "Draft is not complete" }
            val mode = value.insertionMode
            // Each property's code maps to its raw string, and values without one are left out. If
            // nothing is left, properties is null instead of an empty map.
            val properties = value.descriptionModel.itemMap
                ?.mapNotNull { entry -> entry.value.toRawString()?.let { Pair(entry.key.code, it as Any) } }
                ?.takeIf { it.isNotEmpty() }
                ?.toMap(HashMap())
            // Contacts without an id are dropped, and an empty list becomes null.
            val contacts = value.informationViewModel.selectedContacts.mapNotNull { it.id }.ifEmpty { null }
            // Only an edit builds this map, so a new ad sends null. The key counts every photo of
            // the draft, new ones included. Example: a draft of [new photo, old photo A, old photo
            // B] gives {2: A, 3: B}.
            val editImages = (mode as? ClassifiedDraftFactory.ExistingClassifiedState)?.let { state ->
                value.descriptionModel.images.foldIndexed(HashMap<Int, String>()) { index, mapped, pair ->
                    if (state.classifiedToEdit.images.contains(pair.first)) {
                        (pair.first as? ImageDescriptor.UrlDescriptor)?.value?.let { mapped[index + 1] = it.toString() }
                    }
                    // The fold returns the same map on every step, so unmatched photos add
                    // nothing.
                    mapped
                }
            }
            // classifiedId is set only when editing, and creation is true only for a new ad. Any
            // other mode would give null and false.
            return JsonModel(
                classifiedId = (mode as? ClassifiedDraftFactory.ExistingClassifiedState)?.classifiedToEdit?.id,
                rubricId = value.rubricModel.rubric!!.id,
                type = value.rubricModel.type!!.code,
                countImages = value.descriptionModel.images.count(),
                address = value.informationViewModel.address!!,
                properties = properties,
                contacts = contacts,
                editImages = editImages,
                options = value.optionsViewModel.itemRequests.ifEmpty { null },
                creation = mode is ClassifiedDraftFactory.NewClassifiedState,
                creditOptionId = value.optionsViewModel.credit?.id
            )
        }

        /** A draft is never read back from JSON. */
        @FromJson
        fun fromJson(jsonReader: JsonReader): ModelClassifiedDraft? = null
    }
}
