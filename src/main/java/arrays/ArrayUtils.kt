package arrays

/** Array helpers of the contact lists (a seller's numbers offered in a chooser). */
object ArrayUtils {
    /** A new array: [array]'s items, then [item]. */
    @JvmStatic
    inline fun <reified T> appendToArray(array: Array<T>, item: T): Array<T> = array + item
}
