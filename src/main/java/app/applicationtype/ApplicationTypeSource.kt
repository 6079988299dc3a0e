/*
 * Serves a fixed array of application types and the current type, both set at construction,
 * through the ApplicationTypeProvider interface.
 */
package app.applicationtype

import app.applications.ApplicationTypeProvider
import eu.fenrifen.core.models.ApplicationType

class ApplicationTypeSource(
    private val applicationTypes: Array<ApplicationType>,
    private val currentApplicationType: ApplicationType
) : ApplicationTypeProvider {

    override fun getApplicationType(): ApplicationType = currentApplicationType

    override fun getApplicationTypes(): Array<ApplicationType> = applicationTypes
}
