/*
 * Implementers map themselves to an ActivityServiceCatalog; the result may be null.
 */
package domain

import app.classifieds.state.ActivityServiceCatalog

/** The contact form details answer, mapped to the activities and services the form offers. */
interface InsertionGrant {
    fun toActivityServiceCatalog(): ActivityServiceCatalog?
}
