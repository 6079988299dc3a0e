/*
 * Implements DataLoader.Parser by decoding a BufferedSource into one object or a list of objects,
 * using adapters from a single Moshi that is built on first use and then reused. The source is
 * closed after reading, whether decoding succeeds or fails.
 */
package app.json2

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import app.network.DataLoader
import okio.BufferedSource

object MoshiJsonParser : DataLoader.Parser {

    override fun <T> parse(type: Class<T>, source: BufferedSource): T {
        val adapter = client.adapter(type)
        return source.use {
            // The !! turns a JSON null into a NullPointerException; malformed JSON throws from
            // fromJson itself.
            adapter.fromJson(it)!!
        }
    }

    override fun <T> parseList(type: Class<T>, source: BufferedSource): List<T> {
        // Builds the parameterized type List<T>, for example MutableList<Brand> when type is
        // Brand, so Moshi can find a list adapter.
        val listType = Types.newParameterizedType(MutableList::class.java, type)
        val adapter = client.adapter<List<T>>(listType)
        return source.use {
            adapter.fromJson(it)!!
        }
    }

    /**
     * Created on the first parse call and reused for every later call.
     */
    private val lazyClient: Lazy<Moshi> = lazy {
        JsonAdapters.buildMoshi()
    }

    private val client: Moshi get() = lazyClient.value

}
