package app.util3

import sync.model.ResponseConsents

/**
 * Returns null when the group or its disabled list is null; duplicate entries collapse in the set.
 */
fun ResponseConsents.firstAsSet(): Set<String>? =
    consentPurposes?.disabled?.toSet()

fun ResponseConsents.secondAsSet(): Set<String>? =
    consentVendors?.disabled?.toSet()

fun ResponseConsents.thirdAsSet(): Set<String>? =
    liPurposes?.disabled?.toSet()

fun ResponseConsents.fourthAsSet(): Set<String>? =
    liVendors?.disabled?.toSet()

/**
 * The Alt variants read the enabled lists of the same four groups, with the same null handling.
 */
fun ResponseConsents.firstAltAsSet(): Set<String>? =
    consentPurposes?.enabled?.toSet()

fun ResponseConsents.secondAltAsSet(): Set<String>? =
    consentVendors?.enabled?.toSet()

fun ResponseConsents.thirdAltAsSet(): Set<String>? =
    liPurposes?.enabled?.toSet()

fun ResponseConsents.fourthAltAsSet(): Set<String>? =
    liVendors?.enabled?.toSet()
