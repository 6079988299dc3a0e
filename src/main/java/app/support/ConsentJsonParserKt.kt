/*
 * Rebuilds a consent state from its JSON form: dates are parsed in UTC, each listed id is looked
 * up in the vendor repository, and the resulting enabled and disabled sets are written into a new
 * state in one update call. Ids the repository can't resolve are dropped without error. The
 * created, updated, purposes and vendors fields are required, so a missing one makes org.json
 * throw. The legitimate-interest objects and the sync date are optional.
 */
package app.support

import app.consent.state.update
import app.time.TimeFormat.newUtcFormat
import app.time.TimeFormat.now
import io.didomi.sdk.Vendor as l5_2
import io.didomi.sdk.r0_2
import io.didomi.sdk.Purpose as t0_2
import io.didomi.sdk.x5_2
import io.didomi.sdk.y_2
import org.json.JSONArray
import org.json.JSONObject

object ConsentJsonParser {

    @JvmStatic
    @Throws(Exception::class)
    fun parseConsent(json: String?, vendorRepository: x5_2): y_2 {
        // Null, empty or whitespace-only input fails before any parsing.
        if (json.isNullOrBlank()) throw Exception("Empty JSON string provided")

        val jsonOBJ = JSONObject(json)
        val timeFormat = newUtcFormat()
        // A null parse result is replaced by the current time when the state is built below.
        val createdAt = timeFormat.parse(jsonOBJ.getString("created"))
        val updatedAt = timeFormat.parse(jsonOBJ.getString("updated"))
        // Without a sync field the sync date stays null.
        var syncDate = if (jsonOBJ.has("sync")) {
            timeFormat.parse(jsonOBJ.optString("sync"))
        } else null

        // A LinkedHashSet keeps first-seen order and drops repeated ids; ids for which the
        // repository's t lookup returns null are skipped.
        fun jsArrayToHashSet(jsonArray: JSONArray): LinkedHashSet<t0_2> {
            val resultArray = LinkedHashSet<t0_2>()
            for ((i) in (0 until jsonArray.length()).withIndex()) {
                val purpose = vendorRepository.t(jsonArray.getString(i))
                purpose?.let {
                    resultArray.add(purpose)
                }
            }
            return resultArray
        }

        // Same rule as for purposes, but each id is resolved through the repository's M lookup.
        fun jsVendorArrayToHashSet(jsonArray: JSONArray): LinkedHashSet<l5_2> {
            val resultArray = LinkedHashSet<l5_2>()
            for ((i) in (0 until jsonArray.length()).withIndex()) {
                val vendor = vendorRepository.M(jsonArray.getString(i))
                vendor?.let {
                    resultArray.add(vendor)
                }
            }
            return resultArray
        }

        val purposesArray = jsonOBJ.getJSONObject("purposes")
        val enabledPurposes = jsArrayToHashSet(purposesArray.getJSONArray("enabled"))
        val disabledPurposes = jsArrayToHashSet(purposesArray.getJSONArray("disabled"))

        // These default to empty sets, so a token without purposes_li still yields a state; only a
        // log line records the gap.
        var enabledLegitimateInterests: HashSet<t0_2> = LinkedHashSet()
        var disabledLegitimateInterests: HashSet<t0_2> = LinkedHashSet()
        if (jsonOBJ.has("purposes_li")) {
            val purposesLiArray = jsonOBJ.getJSONObject("purposes_li")
            enabledLegitimateInterests = jsArrayToHashSet(purposesLiArray.getJSONArray("enabled"))
            disabledLegitimateInterests = jsArrayToHashSet(purposesLiArray.getJSONArray("disabled"))
        } else r0_2.i("Didomi - purposes_li array not found in JSON!")

        val vendorsArray = jsonOBJ.getJSONObject("vendors")
        val enabledVendors = jsVendorArrayToHashSet(vendorsArray.getJSONArray("enabled"))
        val disabledVendors = jsVendorArrayToHashSet(vendorsArray.getJSONArray("disabled"))

        var enabledLegitimateInterestsVendors: HashSet<l5_2> = LinkedHashSet()
        var disabledLegitimateInterestsVendors: HashSet<l5_2> = LinkedHashSet()
        if (jsonOBJ.has("vendors_li")) {
            val vendorsLiArray = jsonOBJ.getJSONObject("vendors_li")
            enabledLegitimateInterestsVendors = jsVendorArrayToHashSet(vendorsLiArray.getJSONArray("enabled"))
            disabledLegitimateInterestsVendors = jsVendorArrayToHashSet(vendorsLiArray.getJSONArray("disabled"))
        } else r0_2.i("Didomi - vendors_li array not found in JSON!")

        // Parse TCF version from JSON, can be either 1 or 2, 1 by default
        val tcfVersion = if (jsonOBJ.has("tcf_version")) {
            try {
                val tcfVersion = jsonOBJ.getInt("tcf_version")
                // Any other integer, such as 3, falls back to 1; a non-integer value makes getInt
                // throw, which is caught below and also gives 1.
                if (tcfVersion == 1 || tcfVersion == 2) {
                    tcfVersion
                } else {
                    1
                }
            } catch (e: Exception) {
                r0_2.f("Invalid tcf_version in token. Defaulting to 1.")
                1
            }
        } else {
            1
        }

        // Missing or unparsable created and updated dates fall back to now().
        val consentState = y_2(createdAt ?: now(), updatedAt ?: now(), syncDate, tcfVersion = tcfVersion)

        consentState.update(
            enabledPurposes,
            disabledPurposes,
            enabledLegitimateInterests,
            disabledLegitimateInterests,
            enabledVendors,
            disabledVendors,
            enabledLegitimateInterestsVendors,
            disabledLegitimateInterestsVendors
        )

        return consentState
    }
}
