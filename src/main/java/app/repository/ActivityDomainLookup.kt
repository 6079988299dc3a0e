/*
 * Lists the domains and finds one by id; findById may return null.
 */
package app.repository

import eu.fenrifen.core.models.ModelActivityDomain

/** The synced activity domains. */
interface ActivityDomainLookup {
    val domains: List<ModelActivityDomain>
    fun findById(id: Int): ModelActivityDomain?
}
