package app.featuretoggles

import android.content.Context
import app.root.AppContainer
import app.features.FeatureFlag
import app.features.FeatureToggles
import app.json2.JsonAdapters
import com.squareup.moshi.Types
import java.io.IOException
import java.nio.charset.Charset

/**
 * A class which contains information on which feature is enabled or disabled.
 * @param applicationContext
 *      A context used to access the application assets to get the json file.
 */
class FeatureToggleStore(applicationContext: Context) : FeatureToggles {
    private var toggles: Map<String, Boolean> = emptyMap()

    /**
     * An initializer loading a json which contains information on which feature is enabled or disabled.
     */
    init {
        // Only IOException is caught and reported; the toggles then stay empty, so every feature
        // reads as disabled.
        try {
            val inputStream = applicationContext.assets.open("feature_toggles.json")
            // The buffer is sized from available() and filled by a single read call.
            val buffer = ByteArray(inputStream.available())
            inputStream.read(buffer)
            inputStream.close()
            val json = String(buffer, Charset.defaultCharset())
            val jsonMapper = JsonAdapters.buildMoshi()
            // Boolean is requested as its boxed Java class because a Map type argument cannot be a
            // primitive.
            val type =
                Types.newParameterizedType(Map::class.java, String::class.java, Boolean::class.javaObjectType)
            val featureTogglesAdapter = jsonMapper.adapter<Map<String, Boolean>>(type)
            val newToggles = featureTogglesAdapter.fromJson(json)
            // A null parse result leaves the toggles empty.
            if (newToggles != null) {
                this.toggles = newToggles
            }
        } catch (e: IOException) {
            AppContainer.errorReporter().report(e)
        }
    }

    /**
     * Determines if a feature is enabled or disabled.
     * @param key
     *      A feature flag containing the name of the feature which is about to be checked.
     */
    override fun isEnabled(key: FeatureFlag): Boolean {
        // Lookup uses the flag's name; a flag absent from the file counts as disabled.
        return this.toggles[key.name] ?: false
    }
}
