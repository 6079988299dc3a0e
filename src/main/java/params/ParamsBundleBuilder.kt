/*
 * Fills one private Bundle with string pairs. A repeated key keeps its last value, and build()
 * returns a copy, so puts made after a build never change a bundle already handed out.
 */
package params

import android.os.Bundle

/** Builds the parameters of an analytics event, one put a parameter. */
class ParamsBundleBuilder {
    private val bundle = Bundle()

    fun put(key: String, value: String?): ParamsBundleBuilder = apply { bundle.putString(key, value) }

    fun build(): Bundle = Bundle(bundle)
}
