/*
 * Turns a complete classified draft into a flat request payload for Moshi. The Adapter's toJson
 * reads the rubric, description, information and insertion-mode parts that this class takes from
 * the wrapped ModelClassifiedDraft. It packs them into an OptionsJsonModel, and that model's own
 * adapter writes the JSON. An incomplete draft makes toJson throw instead of producing output. An
 * empty property map or an empty contact list is sent as null rather than as an empty JSON value.
 */
package eu.fenrifen.mbd.backend.models.classified

import app.root.AppContainer
import com.squareup.moshi.FromJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson
import eu.fenrifen.core.models.CatalogType
import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.ModelAddress
import eu.fenrifen.core.models.ModelProperty
import app.classified.draft.ClassifiedDraftFactory.ExistingClassifiedState
import app.classified.draft.ClassifiedDraftFactory.NewClassifiedState

/**
 * Wraps an existing draft by passing its six parts to the parent constructor, so that the Adapter
 * below can serialize it as this type.
 */
class ModelClassifiedOptionsDraft(modelClassifiedDraft : ModelClassifiedDraft) : ModelClassifiedDraft(modelClassifiedDraft.rubricModel,
                                                                                                       modelClassifiedDraft.descriptionModel,
                                                                                                       modelClassifiedDraft.informationViewModel,
                                                                                                       modelClassifiedDraft.optionsViewModel,
                                                                                                       modelClassifiedDraft.insertionMode,
                                                                                                       modelClassifiedDraft.created) {

    @JsonClass(generateAdapter = true)
    class OptionsJsonModel(
        val rubricId : Int,
        val type : CatalogType,
        @Json(name = "count_images") val countImages : Int,
        val address : ModelAddress,
        val properties : Map<String /* key */, Any>?,
        @Json(name = "account_users") val contacts : List<Int>?,
        @Json(name = "images") val editImages : Map<Int /* index */, String /* Url */>?,
        val isForCreation : Boolean,
    )

    /**
     * Moshi uses this pair of functions to map between the draft and OptionsJsonModel, then
     * serializes the model with that model's own adapter.
     */
    class Adapter {

        @ToJson
        fun toJson(value : ModelClassifiedOptionsDraft) : OptionsJsonModel {

            // The !! reads below expect a complete draft to have its rubric, type and address set;
            // if any of them is still null, a NullPointerException is thrown.
            if (value.isComplete) {

                val rubricId = value.rubricModel.rubric!!.id
                val type = value.rubricModel.type!!.code
                val countImages = value.images.count()
                val address = value.informationViewModel.address!!
                // Properties whose raw string is null are dropped, so the map can still end up
                // empty. The description property becomes a nested map keyed by the locale's
                // country code, plus a "default" entry holding that same code. For example, "Nice
                // flat" with code FR becomes {FR: "Nice flat", default: "FR"}.
                val properties = value.descriptionViewModel.itemMap
                    ?.takeIf { it.isNotEmpty() }     // if length == 0 , null
                    ?.mapNotNull {
                        val key = it.key.code
                        val rawValue = it.value.toRawString()
                        rawValue?.let { if (key == ModelProperty.PropertyKey.Description.key) Pair(key, mapOf(Pair(AppContainer.settings.locale.countryCode, rawValue), Pair("default", AppContainer.settings.locale.countryCode))) else Pair(key, rawValue) }
                    }
                    ?.toMap(HashMap<String, Any>())
                // Contacts without an id are dropped. If none remain, the list becomes null.
                val contacts = value.informationViewModel.selectedContacts
                    .mapNotNull {
                        it.id
                    }
                    .ifEmpty {                      // if length == 0 , null
                        null
                    }
                // Image URLs are sent only when an existing classified is being edited. Each draft
                // image that the classified already has and that is a URL descriptor is stored
                // under its 1-based position, so the third draft image gets key 3. Other images
                // leave their slot empty, and every other insertion mode gives null.
                val editImages = when (val insertionMode = value.insertionMode) {
                    is ExistingClassifiedState -> {
                        val classified = insertionMode.classifiedToEdit
                        value.descriptionModel.images
                            .foldIndexed(
                                HashMap<Int /* index */, String /* Url */>()
                            ) { index, mapped, pair ->
                                if (classified.images.contains(pair.first)) {
                                    (pair.first as? ImageDescriptor.UrlDescriptor)?.value?.let { url ->
                                        mapped[index + 1] = url.toString()
                                    }
                                }
                                mapped
                            }
                    }
                    else -> null
                }
                // True only for NewClassifiedState; ExistingClassifiedState and any other mode
                // give false.
                val isForCreation = value.insertionMode is NewClassifiedState

                return OptionsJsonModel(
                    rubricId,
                    type,
                    countImages,
                    address,
                    properties,
                    contacts,
                    editImages,
                    isForCreation
                )
            }

            // error throws IllegalStateException, so callers must make sure the draft is complete
            // before serializing it.
            error("Draft is not complete")
        }

        @FromJson
        fun fromJson(jsonReader : JsonReader) : ModelClassifiedOptionsDraft? {

            return null
        }
    }
}
