package consent.purposes

import java.util.ArrayList

/**
 * Model class for purpose category, including nested categories and purposes
 */
data class PurposeCategory(
    @k7.c_2("id")
    val id: String = "",
    @k7.c_2("purposeId")
    val purposeId: String = "",
    @k7.c_2("icon")
    val icon: String = "",
    @k7.c_2("type")
    val type: String = "",
    @k7.c_2("name")
    val name: Map<String, String> = mapOf(),
    @k7.c_2("description")
    val description: Map<String, String> = mapOf(),
    @k7.c_2("children")
    val children: List<PurposeCategory> = ArrayList()
) {
    companion object {}

    enum class CategoryType {
        Unknown,
        Purpose,
        Category,
    }

    /**
     * Identity equality overrides the data class version, so two categories with identical fields
     * are still unequal and list or set lookups match only the same instance.
     */
    override fun equals(other: Any?): Boolean {
        return this === other
    }

    /**
     * Only the exact lowercase strings "purpose" and "category" are recognised; any other value,
     * including the empty default, maps to Unknown.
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
