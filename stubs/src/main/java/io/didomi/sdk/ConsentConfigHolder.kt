// Stand-in for the consent SDK's initialisation parameters (io.didomi.sdk, not served by any
// registry): what the app hands the SDK at start, read by the configuration loader. o0_2 is the
// short name the app's files use for the same class.
package io.didomi.sdk

class ConsentConfigHolder @JvmOverloads constructor(
    /** The publisher's API key. */
    @JvmField val a: String,
    /** The bundled configuration file (assets), null for the default name. */
    @JvmField val b: String? = null,
    /** A custom remote configuration URL, if any. */
    @JvmField val c: String? = null,
    /** The provider id, if any. */
    @JvmField val d: String? = null,
    /** True to use the bundled configuration only. */
    @JvmField val e: Boolean = false,
    /** The language to use instead of the device's, if any. */
    @JvmField val f: String? = null,
    /** The notice id of the remote configuration, if any. */
    @JvmField val g: String? = null,
    /** The notice id used on TV devices, if any. */
    @JvmField val h: String? = null,
)

typealias o0_2 = ConsentConfigHolder
