/*
 * Exposes two lists of rubrics for the home screen; HomeRubricRepository is just another name for
 * the same interface.
 */
package app.repository

import eu.fenrifen.core.models.ModelRubric

/** The rubrics the home screen shows (AppComponent hands it out as apiEvents()). */
interface ApiEventsSource {
    val topRubrics: List<ModelRubric>
    val latestRubrics: List<ModelRubric>
}

typealias HomeRubricRepository = ApiEventsSource
