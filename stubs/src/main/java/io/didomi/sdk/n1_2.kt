// Stand-in for the consent SDK's purposes screen (io.didomi.sdk, not served by any registry): only
// the callbacks its rows call when a purpose (b) or a category (a) is opened.
package io.didomi.sdk

class n1_2 {
    interface a_2 {
        /** A category was opened. */
        fun a()

        /** A purpose was opened. */
        fun b()
    }
}
