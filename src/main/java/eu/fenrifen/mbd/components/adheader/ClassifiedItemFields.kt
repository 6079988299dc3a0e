/*
 * Gives ClassifiedItem property-style read access to six of its getter values, visible only inside
 * this module.
 */
package eu.fenrifen.mbd.components.adheader

import app.classified2.ClassifiedItem

// The header reads the item's fields by name; ClassifiedItem hands them out through its getters.
internal val ClassifiedItem.title get() = getTitle()
internal val ClassifiedItem.image get() = getImage()
internal val ClassifiedItem.description get() = getDescription()
internal val ClassifiedItem.subtitle get() = getSubtitle()
internal val ClassifiedItem.code get() = getCode()
internal val ClassifiedItem.options get() = getOptions()
