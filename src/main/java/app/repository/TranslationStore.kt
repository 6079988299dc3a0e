/*
 * Decodes a flat JSON object of string keys to string labels at construction, then serves labels
 * by key with optional capitalization.
 */
package app.repository

import com.squareup.moshi.Types
import java.io.InputStream
import java.util.Locale
import okio.buffer
import okio.source
import app.serialization.SerializerRegistry
import app.support2.capitalizeWords

class TranslationStore(input: InputStream) : TranslationRepository {

    private lateinit var labelMap: Map<String, String>

    init {
        val type = Types.newParameterizedType(
            Map::class.java,
            String::class.java,
            String::class.java
        )

        val adapter = SerializerRegistry.moshi.adapter<Map<String, String>>(type)
        input.use { stream ->
            stream.source().use { source -> source.buffer().use { adapter.fromJson(it) } }
        }
            ?.let {
                labelMap = it
            }
    }

    override fun getLabel(key: String, capitalizationType: Category): String {
        // A missing key falls back to the key itself instead of returning null.
        val value = labelMap[key] ?: return key

        return when (capitalizationType) {
            Category.Unchanged -> value
            // Changes only the first character, to title case in the default locale: "saved items"
            // becomes "Saved items", and a value that already starts with a capital is returned
            // unchanged.
            Category.CategoryType -> value.replaceFirstChar {
                if (it.isLowerCase()) {
                    it.titlecase(Locale.getDefault())
                } else {
                    it.toString()
                }
            }

            Category.AllWords -> value.capitalizeWords()
        }
    }
}
