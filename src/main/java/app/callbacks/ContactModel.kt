/*
 * Pairs an optional user wrapper with a primary flag; empty() has no user and is not primary.
 */
package app.callbacks

import eu.fenrifen.core.models.ModelUserWrapper

class ContactModel(val user: ModelUserWrapper?, val isPrimary: Boolean)
{
    companion object {

        fun empty(): ContactModel {
            return ContactModel(null, false)
        }

    }
}
