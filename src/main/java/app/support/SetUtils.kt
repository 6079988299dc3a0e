package app.support

/**
 * Id lookups in the consent state's id-keyed maps.
 */
object SetUtils {
    /** A null id is never contained. */
    @JvmStatic
    fun containsId(items: Map<String, *>, id: String?): Boolean = id != null && items.containsKey(id)
}
