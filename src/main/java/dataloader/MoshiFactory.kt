/*
 * Returns one Moshi instance, built on first use from a fixed list of value adapters; every create
 * call hands back that same instance.
 */
package dataloader

import app.json.UrlJsonAdapter
import com.squareup.moshi.Moshi
import eu.fenrifen.core.models.ApplicationLanguageValue
import eu.fenrifen.core.models.ClassifiedInsertionGrantType
import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.ModelIntOrString
import eu.fenrifen.core.models.adapters.DateAdapter
import java.net.URL

/**
 * The shared Moshi instance with the adapters of the plain values the models hold (URLs, dates,
 * image descriptors, int-or-string values, grant types, language values). It is built once;
 * JsonAdapters layers the models' own adapters on it with newBuilder.
 */
object MoshiFactory {

    private val shared: Moshi by lazy {
        // Wrapped with nullSafe, so a JSON null reads and writes as a null URL without reaching
        // UrlJsonAdapter.
        Moshi.Builder()
            .add(URL::class.java, UrlJsonAdapter().nullSafe())
            .add(DateAdapter())
            .add(ImageDescriptor.Adapter())
            .add(ClassifiedInsertionGrantType.Adapter())
            .add(ApplicationLanguageValue.Adapter())
            .add(ModelIntOrString.Adapter())
            .build()
    }

    fun create(): Moshi = shared
}
