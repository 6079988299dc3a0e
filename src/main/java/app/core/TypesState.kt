/*
 * Outcome of loading classified types: loading, failure, or the loaded type details.
 */
package app.core

import eu.fenrifen.mbd.backend.models.account.ModelClassifiedTypeDetail

sealed class TypesState {
    object Loading : TypesState()
    class Failure(message: Error?) : TypesState()
    class Loaded(val types: List<ModelClassifiedTypeDetail>) : TypesState()
}
