/*
 * Groups activity domains with separate pro and non-pro indexed service lists and an optional
 * label.
 */
package app.classifieds.state

import eu.fenrifen.core.models.ModelActivityDomain
import eu.fenrifen.core.models.xiti.ModelXiti

class ActivityServiceCatalog(
    val activities: List<ModelActivityDomain>,
    val servicesPro: List<IndexedTitle>,
    val servicesNotPro: List<IndexedTitle>,
    val label: String?,
    xiti : ModelXiti?
)
