/*
 * Extension properties and functions over y_2 that read and rewrite eight maps, each keyed by id:
 * enabled and disabled purposes, legitimate purposes, vendors and legitimate-interest vendors. The
 * id-set properties copy each map's keys into a fresh set. The status lookups check the enabled
 * map before the disabled one, so an id present in both reports ENABLE, and an id in neither
 * reports UNKNOWN. update rewrites all eight maps in place, and toJson serialises their keys
 * together with the timestamps.
 */
package app.consent.state

import app.support.SetUtils
import app.time.TimeFormat
import io.didomi.sdk.Vendor as l5_2
import io.didomi.sdk.Purpose as t0_2
import io.didomi.sdk.x_2
import io.didomi.sdk.y_2
import java.util.HashSet
import org.json.JSONArray
import org.json.JSONObject

internal val y_2.disabledLegitimatePurposeIds: Set<String>
	get() {
		return this.b().keys.toSet()
	}

internal val y_2.disabledLegIntVendorIds: Set<String>
	get() {
		return this.c().keys.toSet()
	}

internal val y_2.disabledPurposeIds: Set<String>
	get() {
		return this.d().keys.toSet()
	}

internal val y_2.disabledVendorIds: Set<String>
	get() {
		return this.e().keys.toSet()
	}

internal val y_2.enabledLegitimatePurposeIds: Set<String>
	get() {
		return this.f().keys.toSet()
	}

internal val y_2.enabledLegIntVendorIds: Set<String>
	get() {
		return this.g().keys.toSet()
	}

internal val y_2.enabledPurposeIds: Set<String>
	get() {
		return this.h().keys.toSet()
	}

internal val y_2.enabledVendorIds: Set<String>
	get() {
		return this.i().keys.toSet()
	}

internal fun y_2.getLegitimatePurposeStatus(purposeId: String?): x_2 {
	return if (this.f().containsKey(purposeId))
		x_2.ENABLE
	else if (this.b().containsKey(purposeId))
		x_2.DISABLE
	else x_2.UNKNOWN
}

internal fun y_2.getPurposeStatus(purposeId: String?): x_2 {
	return if (this.h().containsKey(purposeId))
		x_2.ENABLE
	else if (this.d().containsKey(purposeId))
		x_2.DISABLE
	else x_2.UNKNOWN
}

internal fun y_2.getVendorStatus(vendor: l5_2): x_2 {
	return getVendorStatusById(vendor.j())
}

@JvmName("getVendorStatus")
internal fun y_2.getVendorStatusById(vendorId: String?): x_2 {
	// Vendor lookups go through SetUtils.containsId instead of a direct containsKey, and they keep
	// the same enabled-first order as the purpose lookups.
	return if (SetUtils.containsId(this.i(), vendorId))
		x_2.ENABLE
	else if (SetUtils.containsId(this.e(), vendorId))
		x_2.DISABLE
	else x_2.UNKNOWN
}

internal fun y_2.getLegIntVendorStatus(vendor: l5_2?): x_2 {
	return getLegIntVendorStatusById(vendor?.j())
}

@JvmName("getLegIntVendorStatus")
internal fun y_2.getLegIntVendorStatusById(vendorId: String?): x_2 {
	return if (SetUtils.containsId(this.g(), vendorId))
		x_2.ENABLE
	else if (SetUtils.containsId(this.c(), vendorId))
		x_2.DISABLE
	else x_2.UNKNOWN
}

/**
 * True only when at least one purpose or vendor is disabled and none is enabled, so all four maps
 * being empty gives false. The legitimate-interest maps are not consulted.
 */
internal val y_2.isAllDisabled: Boolean
	get() {
		return (this.d().isNotEmpty() || this.e().isNotEmpty()) &&
			this.h().isEmpty() && this.i().isEmpty()
	}

/**
 * Only the two legitimate-purpose maps are checked; the legitimate-interest vendor maps do not
 * affect the result.
 */
internal val y_2.hasNoLegitimateInterests: Boolean
	get() {
		return (this.f().isEmpty()) && this.b().isEmpty()
	}

// Replaces the stored purposes and vendors when they differ from the given sets; returns whether anything changed.
internal fun y_2.update(
	enabledPurposes: Set<t0_2>,
	disabledPurposes: Set<t0_2>,
	enabledLegitimatePurposes: Set<t0_2>,
	disabledLegitimatePurposes: Set<t0_2>,
	enabledVendors: Set<l5_2>,
	disabledVendors: Set<l5_2>,
	enabledLegIntVendors: Set<l5_2>,
	disabledLegIntVendors: Set<l5_2>,
): Boolean {
	// Each map's values are wrapped in a HashSet, so order is ignored and equality rests on the
	// elements' equals. For example, moving one vendor from enabled to disabled makes two
	// comparisons fail, so every map is rewritten and the function returns true.
	if (HashSet(this.h().values) == enabledPurposes &&
		HashSet(this.d().values) == disabledPurposes &&
		HashSet(this.f().values) == enabledLegitimatePurposes &&
		HashSet(this.b().values) == disabledLegitimatePurposes &&
		HashSet(this.i().values) == enabledVendors &&
		HashSet(this.e().values) == disabledVendors &&
		HashSet(this.g().values) == enabledLegIntVendors &&
		HashSet(this.c().values) == disabledLegIntVendors
	) {
		return false
	}
	// The maps returned by h(), d() and the others are cleared and refilled in place, which
	// mutates this object. Purposes are keyed by b() and vendors by j(). Two items sharing a key
	// collapse to one entry, and the later one wins.
	val enabledPurposeMap = this.h()
	enabledPurposeMap.clear()
	enabledPurposeMap.putAll(enabledPurposes.map { it.b() to it })
	val disabledPurposeMap = this.d()
	disabledPurposeMap.clear()
	disabledPurposeMap.putAll(disabledPurposes.map { it.b() to it })
	val enabledLegitimatePurposeMap = this.f()
	enabledLegitimatePurposeMap.clear()
	enabledLegitimatePurposeMap.putAll(enabledLegitimatePurposes.map { it.b() to it })
	val disabledLegitimatePurposeMap = this.b()
	disabledLegitimatePurposeMap.clear()
	disabledLegitimatePurposeMap.putAll(disabledLegitimatePurposes.map { it.b() to it })
	val enabledVendorMap = this.i()
	enabledVendorMap.clear()
	enabledVendorMap.putAll(enabledVendors.map { it.j() to it })
	val disabledVendorMap = this.e()
	disabledVendorMap.clear()
	disabledVendorMap.putAll(disabledVendors.map { it.j() to it })
	val enabledLegIntVendorMap = this.g()
	enabledLegIntVendorMap.clear()
	enabledLegIntVendorMap.putAll(enabledLegIntVendors.map { it.j() to it })
	val disabledLegIntVendorMap = this.c()
	disabledLegIntVendorMap.clear()
	disabledLegIntVendorMap.putAll(disabledLegIntVendors.map { it.j() to it })
	return true
}

internal fun y_2.toJson(): JSONObject {
	val result = JSONObject()
	// A single UTC formatter is used for all three timestamps.
	val dateFormat = TimeFormat.newUtcFormat()
	result.put("created", dateFormat.format(this.a()))
	result.put("updated", dateFormat.format(this.l()))
	// The "sync" field is written only when j() is not null, so readers must treat it as optional.
	this.j()?.let {
		result.put("sync", dateFormat.format(it))
	}
	val purposeConsents = JSONObject()
	// Only ids are written, never the purpose or vendor objects, so a reader cannot rebuild the
	// full objects from this JSON.
	purposeConsents.put("enabled", JSONArray(this.h().keys))
	purposeConsents.put("disabled", JSONArray(this.d().keys))
	result.put("purposes", purposeConsents)
	val vendorConsents = JSONObject()
	vendorConsents.put("enabled", JSONArray(this.i().keys))
	vendorConsents.put("disabled", JSONArray(this.e().keys))
	result.put("vendors", vendorConsents)

	val purposeLi = JSONObject()
	purposeLi.put("enabled", JSONArray(this.f().keys))
	purposeLi.put("disabled", JSONArray(this.b().keys))
	result.put("purposes_li", purposeLi)
	val vendorLi = JSONObject()
	vendorLi.put("enabled", JSONArray(this.g().keys))
	vendorLi.put("disabled", JSONArray(this.c().keys))
	result.put("vendors_li", vendorLi)

	// The value returned by k() is written as is under "tcf_version".
	result.put("tcf_version", this.k())
	return result
}
