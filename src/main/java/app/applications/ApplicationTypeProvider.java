/*
 * Supplies one current application type and an array of types.
 */
package app.applications;

import eu.fenrifen.core.models.ApplicationType;

public interface ApplicationTypeProvider {

    ApplicationType getApplicationType();
    ApplicationType[] getApplicationTypes();

}
