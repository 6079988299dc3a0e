@file:JvmName("PurposeMapperKt")

package app.consent3

import app.consent2.Configuration2

// Fills both lookup maps from the named purposes, only while both are still empty
private fun syncPurposeNames(config: Configuration2) {
    // Runs only while both maps are empty, so later calls keep whatever the maps already hold.
    if (config.translations.isEmpty() && config.countryNames.isEmpty()) {
        config.purposes
            .filter { !it.j().isNullOrBlank() }
            .forEach { purpose ->
                config.translations[purpose.j() as String] = purpose.b()
                // Reverse map from the b() value back to the j() name.
                config.countryNames[purpose.b()] = purpose.j() as String
            }
    }
}

/**
 * Looks up each id in translations; unknown ids are dropped and order follows the input list.
 */
fun Configuration2.mapIabPurposeIds(iabPurposeIds: List<String>): List<String> {
    syncPurposeNames(this)
    return iabPurposeIds
        .filter { translations.containsKey(it) }
        .mapNotNull { translations[it] }
}

/** The same mapping for the IAB purpose numbers as a vendor list gives them; null maps to none. */
fun Configuration2.mapIabPurposeIds(iabPurposeIds: IntArray?): List<String> =
    mapIabPurposeIds(iabPurposeIds?.map { it.toString() } ?: emptyList())
