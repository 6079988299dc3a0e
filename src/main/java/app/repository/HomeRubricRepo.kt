/*
 * Decodes one ModelHomeRubrics JSON object from the stream at construction, closes the stream, and
 * exposes its top and latest lists as separate properties.
 */
package app.repository

import app.serialization.SerializerRegistry
import eu.fenrifen.core.models.ModelHomeRubrics
import eu.fenrifen.core.models.ModelRubric
import okio.buffer
import okio.source
import java.io.InputStream

class HomeRubricRepo(
    input: InputStream
) : HomeRubricRepository {

    private lateinit var homeRubrics: ModelHomeRubrics

    override lateinit var topRubrics: List<ModelRubric>
    override lateinit var latestRubrics: List<ModelRubric>

    init {
        val moshi = SerializerRegistry.instance.moshi()
        val adapter = moshi.adapter(ModelHomeRubrics::class.java)
        val rubrics = input.use {
            it.source().use { source ->
                source.buffer().use { reader -> adapter.fromJson(reader) }
            }
        }
        // On a null decode none of the three properties is assigned, and reading topRubrics or
        // latestRubrics then throws.
        if (rubrics != null) {
            homeRubrics = rubrics

            topRubrics = homeRubrics.top
            latestRubrics = homeRubrics.latest
        }
    }
}
