package app.analytics

import eu.fenrifen.core.models.ModelMainUser

/** The user id under the name XitiTracker reads it by. */
val ModelMainUser.userId: Int get() = userID
