/*
 * Describes the vendor-list entries other than purposes behind one interface, with three
 * Gson-mapped classes that share identical fields. Each class defaults id, name and both
 * descriptions to empty strings and iabId to null, so building one with no arguments still yields
 * a complete object. The interface's default methods add no logic: they return its own fields
 * under other names.
 */
package app.consent

import com.google.gson.annotations.SerializedName

/**
 * An entry of the IAB vendor list other than a purpose that a vendor may declare: its id,
 * IAB id, name and descriptions (translation keys or texts).
 */
interface DataProcessing {
    /**
     * iabId is the only nullable property of the interface; the other four are declared non-null.
     */
    val id: String
    val iabId: String?
    val name: String
    val description: String
    val descriptionLegal: String

    /** The translation key of the name. */
    fun getNameKey(): String = name

    /** The translation key of the name, under the name the preferences screens call it by. */
    fun f(): String = getNameKey()

    // The keys of its texts under the names its details screen reads them by: name, description, legal description.
    fun getEnabledKey(): String = name
    /**
     * getDisabledKey returns description and getLegitimateKey returns descriptionLegal unchanged,
     * just as getEnabledKey returns name, so no key is derived from the texts.
     */
    fun getDisabledKey(): String = description
    fun getLegitimateKey(): String = descriptionLegal
}

/** A special feature of the vendor list (opt-in, such as precise geolocation). */
class SpecialFeature(
    @SerializedName("id") override val id: String = "",
    @SerializedName("iabId") override val iabId: String? = null,
    @SerializedName("name") override val name: String = "",
    @SerializedName("description") override val description: String = "",
    @SerializedName("descriptionLegal") override val descriptionLegal: String = "",
) : DataProcessing

/** A feature of the vendor list (processing a vendor uses, with no choice of its own). */
class Category(
    @SerializedName("id") override val id: String = "",
    @SerializedName("iabId") override val iabId: String? = null,
    @SerializedName("name") override val name: String = "",
    @SerializedName("description") override val description: String = "",
    @SerializedName("descriptionLegal") override val descriptionLegal: String = "",
) : DataProcessing

/** A special purpose of the vendor list (processing a vendor does under legitimate interest only). */
class FragmentRequest(
    @SerializedName("id") override val id: String = "",
    @SerializedName("iabId") override val iabId: String? = null,
    @SerializedName("name") override val name: String = "",
    @SerializedName("description") override val description: String = "",
    @SerializedName("descriptionLegal") override val descriptionLegal: String = "",
) : DataProcessing
