package app.applicationtype

import app.applications.ApplicationTypeProvider
import eu.fenrifen.core.models.ApplicationType

/**
 * Holds a fixed current type chosen at construction; it is not checked to be one of
 * applicationTypes.
 */
class ApplicationTypeSource(
    override val applicationTypes: Array<ApplicationType>,
    private val currentApplicationType: ApplicationType
) : ApplicationTypeProvider {

    override val applicationType: ApplicationType
        get() = currentApplicationType
}
