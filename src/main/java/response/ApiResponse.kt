/*
 * Returns Any, so a caller must cast the result to the model it expects.
 */
package response

/** A backend answer that maps itself to the model the screens show. */
interface ApiResponse {
    fun toPresentation(): Any
}
