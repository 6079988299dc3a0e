// Stand-in for the consent SDK's purposes list adapter (io.didomi.sdk.adapters, not served by
// any registry): only its row model (b_2) and the row kinds (c_2), which the app's purposes
// screen builds and binds.
package io.didomi.sdk.adapters

class a_2 {
    /** One row of the purposes list: a purpose or a category, with its switch state (0, 1, 2). */
    class b_2(
        private val id: String,
        private val icon: String,
        private val description: String,
        private val state: Int,
        private val type: c_2,
        private val essential: Boolean,
    ) {
        fun a(): String = icon
        fun b(): String = id
        fun c(): Int = state
        fun d(): String = description
        fun e(): c_2 = type
        fun f(): Boolean = essential
    }

    enum class c_2 { Purpose, Category }
}
