/*
 * Converts the enabled or disabled id lists of each ResponseConsents group into sets: plain-named
 * functions read disabled, Alt ones enabled. Each returns null when the group or list is null;
 * duplicate ids collapse.
 */
package app.util3

import sync.model.ResponseConsents

internal fun ResponseConsents.firstAsSet(): Set<String>? =
    consentPurposes?.disabled?.toSet()

internal fun ResponseConsents.secondAsSet(): Set<String>? =
    consentVendors?.disabled?.toSet()

internal fun ResponseConsents.thirdAsSet(): Set<String>? =
    liPurposes?.disabled?.toSet()

internal fun ResponseConsents.fourthAsSet(): Set<String>? =
    liVendors?.disabled?.toSet()

internal fun ResponseConsents.firstAltAsSet(): Set<String>? =
    consentPurposes?.enabled?.toSet()

internal fun ResponseConsents.secondAltAsSet(): Set<String>? =
    consentVendors?.enabled?.toSet()

internal fun ResponseConsents.thirdAltAsSet(): Set<String>? =
    liPurposes?.enabled?.toSet()

internal fun ResponseConsents.fourthAltAsSet(): Set<String>? =
    liVendors?.enabled?.toSet()
