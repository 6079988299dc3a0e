/*
 * One call per draft; the listener is nullable, so a load may be started without one.
 */
package app.classified

import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedDraft

/**
 * Loads the price list of options the server offers for a draft ad.
 */
interface OptionService {
    fun loadOptions(draft: ModelClassifiedDraft, listener: OptionsListener?)
}
