/*
 * Registers and unregisters this device for push messages by passing calls to a PongRegistrar that
 * is built lazily on first use. Building it derives an app name from the configured app name and
 * environment, uses that name to pick one of six embedded key tables, and rebuilds an app key from
 * that table's entries in index order. Table entries are stored XOR-transformed, and one companion
 * transform both encodes the lookup keys and decodes the values. Registration state goes through a
 * TokenStore over a private SharedPreferences file, and network calls go through the injected
 * DataLoader.
 */
package app.push

import android.content.Context
import app.config.AppConfiguration
import app.config.Environment
import app.network.DataLoader
import java.util.Locale
import pong.push.TokenStore
import pong.registration.DeviceType
import pong.registration.PongRegistrar
import pong.registration.RemoteDataSource

/**
 * Implements PushRegistrar as a thin delegate, so the constructor does no work: context,
 * configuration and the loader are only read when the lazy properties below first run, which
 * happens on the first register or unregister call.
 */
internal class PushManager(
    context: Context,
    configuration: AppConfiguration,
    remoteDataLoaderService: DataLoader,
) : PushRegistrar {

    /**
     * Computed once per instance, the first time the client is built, and then reused as both the
     * registrar's app name and the selector for the key table.
     */
    private val prefix by lazy {
        // Lowercasing uses the device's default locale, so the name segment can vary with locale
        // for letters whose case rules differ between languages. The three segments are joined
        // with a hyphen in a fixed order: a leading empty segment, the lowercased name, then an
        // environment segment.
        configuration.appInfo().name.lowercase(Locale.getDefault()).let { name ->
            sequenceOf(
                "",
                name,
                when (configuration.environment()) {
                    // The environment branch separates Prod from every other environment value, so
                    // a new Environment case falls into the else branch without a compile error.
                    Environment.Prod -> ""
                    else -> ""
                }
            ).joinToString("-")
        }
    }

    /**
     * Wraps the SharedPreferences file named "pong" in private mode, so only this app reads it.
     * The store is handed to the registrar, which reads and writes registration state through it.
     */
    private val preferences by lazy {
        TokenStore(
            context.getSharedPreferences("pong", Context.MODE_PRIVATE)
        )
    }

    /**
     * Each supplier is an object of function type () -> Map, so it can be passed straight to lazy
     * as the initializer. A table is therefore built only when selectMap returns it, and each is
     * built at most once per instance.
     */
    private val agPreMap by lazy(AgPreMapSupplier())
    /**
     * Same lazy pattern as the table above, one supplier per prefix listed in selectMap.
     */
    private val tpPreMap by lazy(TpPreMapSupplier())
    private val cmPreMap by lazy(CmPreMapSupplier())
    private val agProMap by lazy(AgProMapSupplier())
    private val tpProMap by lazy(TpProMapSupplier())
    private val cmProMap by lazy(CmProMapSupplier())

    /**
     * Built on the first call to register or unregister, and that first call also forces prefix,
     * preferences and at most one key table. The cast of the loader to RemoteDataSource throws
     * ClassCastException at that moment if the injected DataLoader does not also implement it. For
     * a table of size 3, the lookups are encodeKey of prefix plus "0", "1" and "2", and each value
     * found is passed through encodeKey again before joining. The !! means every index from 0 to
     * size minus 1 must be present under its encoded key, or building the client throws.
     */
    private val client by lazy {
    PongRegistrar(
        appName = prefix,
        // Keys and values are stored encoded; the app key joins the decoded values in index order
        // (none where this build holds no key for the prefix)
        appKey = (selectMap(prefix) ?: emptyMap()).run {
            (0..<size).joinToString("") { index ->
                this["$prefix$index".encodeKey()]!!
                    .encodeKey()
            }
        },
        pongDeviceType = DeviceType.ANDROID,
        registrationStore = preferences,
        httpClient = remoteDataLoaderService as RemoteDataSource
    )
    }

    /**
     * Maps a prefix to its key table by exact string match, so any difference in case or hyphens
     * gives null. Only the branch that matches reads its lazy property, and the other tables stay
     * unbuilt.
     */
    private fun selectMap(prefix: String) =
        when (prefix) {
            "mbd-ag-pre" -> agPreMap
            "mbd-tp-pre" -> tpPreMap
            "mbd-cm-pre" -> cmPreMap
            "mbd-ag-pro" -> agProMap
            "mbd-tp-pro" -> tpProMap
            "mbd-cm-pro" -> cmProMap
            else -> null
        }

    /**
     * Delegates to the registrar with checkFirst set to false. The completion ignores its
     * argument, so this method returns without reporting success or failure to its caller.
     */
    override fun register(userId: String, deviceToken: String) {
        client.register(
            userId = userId,
            deviceToken = deviceToken,
            checkFirst = false,
            completion = { _ -> }
        )
    }

    /**
     * Takes no arguments and passes only a completion that ignores its result, so the caller
     * learns nothing about the outcome.
     */
    override fun unregister() {
        client.unregister(
            completion = { _ -> }
        )
    }

    /**
     * Holds the string transform used both to encode table lookup keys and to decode table values.
     */
    companion object {
        /**
         * Exposes the private XOR to the rest of the module. Because XOR with the same key is its
         * own inverse, applying it twice returns the input: a code 65 XORed with 3 gives 66, and
         * 66 XORed with 3 gives 65 again. This is why the client encodes plain index keys to find
         * stored entries and encodes the stored values again to recover them.
         */
        internal fun String.encodeKey(): String = this.xorKey()

        // XORs each character with a repeating six-character key
        private fun String.xorKey(): String {
            val pssw = charArrayOf()
            val result = StringBuilder()

            // Character i uses key position i % 6, so index 7 uses key position 1 and the key
            // repeats every six characters. XOR of two UTF-16 code units stays within 0 to 0xFFFF,
            // so toChar loses nothing, and the output has the same length as the input.
            this.forEachIndexed { i, char ->
                result.append((char.code xor pssw[i % 6].code).toChar())
            }

            // The result is a new string, and the receiver is left unchanged.
            return result.toString()
        }
    }

    /**
     * Supplies the table that selectMap returns for "mbd-ag-pre". Each pair is an encoded lookup
     * key and an encoded value, and each string is built from UTF-8 bytes instead of a literal.
     */
    private class AgPreMapSupplier : () -> Map<String, String> {
        /**
         * mapOf keeps the last value for a repeated key, so the map's size is the number of
         * distinct keys. That size sets how many indexed lookups the client makes.
         */
        override fun invoke() = mapOf(
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8)
        )
    }

    /**
     * Supplies the table for "mbd-ag-pro", with the same encoded key and value layout as the other
     * suppliers.
     */
    private class AgProMapSupplier : () -> Map<String, String> {
        /**
         * Keys here must be the encoded forms of the prefix followed by 0 up to size minus 1, or
         * the client's !! lookup throws.
         */
        override fun invoke() = mapOf(
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8)
        )
    }

    /**
     * Supplies the table for "mbd-tp-pre". It is invoked at most once, through its lazy property.
     */
    private class TpPreMapSupplier : () -> Map<String, String> {
        /**
         * Values are joined by the client in index order, not in the order they are listed here.
         */
        override fun invoke() = mapOf(
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8)
        )
    }

    /**
     * Supplies the table for "mbd-tp-pro", with the same layout.
     */
    private class TpProMapSupplier : () -> Map<String, String> {
        /**
         * Each string is decoded from UTF-8 bytes, so a byte sequence that is not valid UTF-8
         * becomes replacement characters instead of throwing.
         */
        override fun invoke() = mapOf(
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8)
        )
    }

    /**
     * Supplies the table for "mbd-cm-pre", with the same layout.
     */
    private class CmPreMapSupplier : () -> Map<String, String> {
        /**
         * Rebuilt only if a new PushManager instance reads cmPreMap, since the lazy property
         * caches the first result.
         */
        override fun invoke() = mapOf(
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8)
        )
    }

    /**
     * Supplies the table for "mbd-cm-pro", the last of the six that selectMap can return.
     */
    private class CmProMapSupplier : () -> Map<String, String> {
        /**
         * As with the other tables, a repeated encoded key would shrink the map and drop the
         * indices above the new size from the joined app key.
         */
        override fun invoke() = mapOf(
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8),
            String(byteArrayOf(), Charsets.UTF_8) to String(byteArrayOf(), Charsets.UTF_8)
        )
    }
}
