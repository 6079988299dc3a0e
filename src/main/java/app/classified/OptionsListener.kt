/*
 * Results and error arrive as separate nullable values, along with the service that loaded them.
 */
package app.classified

import eu.fenrifen.mbd.backend.models.options.ModelOptionResults

/**
 * Gets the options loaded for a draft, or the error that stopped the load.
 */
interface OptionsListener {
    fun onOptionsLoaded(service: OptionService, results: ModelOptionResults?, error: Error?)
}
