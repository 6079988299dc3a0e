/*
 * Wraps a related-classifieds model, and its companion object is empty.
 */
package ixlania

import eu.fenrifen.mbd.backend.models.classified.ModelRelatedClassifieds

class CalmeNoUiModel(val model: ModelRelatedClassifieds) {

    companion object
}
