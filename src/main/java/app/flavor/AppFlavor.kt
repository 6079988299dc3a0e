/*
 * Supplies the build's application type by delegating ApplicationTypeProvider to an
 * ApplicationTypeSource built from all ApplicationType values and one fixed type.
 * currentApplicationType returns the delegated applicationType.
 */
package app.flavor

import app.applicationtype.ApplicationTypeSource
import app.applications.ApplicationTypeProvider
import eu.fenrifen.core.models.ApplicationType

/**
 * The application type this build is: the Trucks Corner flavor (package
 * com.mbdiffusion.truckscorner), one of the three types the shared code serves.
 */
object AppFlavor : ApplicationTypeProvider by ApplicationTypeSource(
    ApplicationType.values(),
    ApplicationType.TRUCKS_CORNER
) {
    fun currentApplicationType(): ApplicationType = applicationType
}
