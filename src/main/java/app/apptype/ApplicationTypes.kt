package app.apptype

import app.flavor.AppFlavor
import eu.fenrifen.core.models.ApplicationType

/** The application type of this build. */
fun ApplicationType.Companion.current(): ApplicationType = AppFlavor.currentApplicationType()
