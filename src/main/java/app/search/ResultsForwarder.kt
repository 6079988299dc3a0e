/*
 * Adapts the ResultsListener callback to a replaceable lambda, passing only results and error;
 * while the lambda is null, results are dropped.
 */
package app.search

import eu.fenrifen.mbd.backend.models.ModelSearchResults

class ResultsForwarder : ResultsListener {
    private var listener: ((ModelSearchResults?, Error?) -> Unit)? = null

    fun setListener(listener: ((ModelSearchResults?, Error?) -> Unit)?) {
        this.listener = listener
    }

    override fun onResultsLoaded(service: SearchService, results: ModelSearchResults?, error: Error?) {
        listener?.invoke(results, error)
    }
}
