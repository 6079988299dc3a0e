package ixlania

import eu.fenrifen.mbd.backend.models.classified.ModelRelatedClassifieds

/**
 * The companion object is empty, but extension functions can attach to it.
 */
internal class CalmeNoUiModel(val model: ModelRelatedClassifieds) {

    companion object
}
