/*
 * Describes one node of a purpose tree mapped with Gson: each node has ids, name and description
 * maps and nested children of the same type, and its raw type string decides its kind.
 */
package consent.purposes

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * Model class for purpose category, including nested categories and purposes
 */
data class PurposeCategory(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("purposeId")
    val purposeId: String = "",
    @SerializedName("icon")
    val icon: String = "",
    @SerializedName("type")
    val type: String = "",
    @SerializedName("name")
    val name: Map<String, String> = mapOf(),
    @SerializedName("description")
    val description: Map<String, String> = mapOf(),
    @SerializedName("children")
    val children: List<PurposeCategory> = ArrayList()
) {
    companion object {}

    enum class CategoryType {
        Unknown,
        Purpose,
        Category,
    }

    /**
     * Equality is identity, so two nodes with identical fields are still unequal.
     */
    override fun equals(other: Any?): Boolean {
        return this === other
    }

    /**
     * Matching is exact and case-sensitive, so "Purpose" or the empty default both give Unknown.
     */
    fun getCategoryType(): CategoryType {
        return when (type) {
            "purpose" -> {
                CategoryType.Purpose
            }

            "category" -> {
                CategoryType.Category
            }

            else -> {
                CategoryType.Unknown
            }
        }
    }
}
