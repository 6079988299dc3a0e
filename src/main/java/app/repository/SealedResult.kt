/*
 * Three stateless outcomes, loaded, error and empty, as singleton subclasses that a when
 * expression can match exhaustively.
 */
package app.repository

sealed class SealedResult {
    object LoadedResult: SealedResult()
    object ErrorResult: SealedResult()
    object EmptyResult: SealedResult()
}
