/*
 * Holds a title, a description and a map of ints to ints, with equality and hashing over all three
 * fields. It is read from JSON by ModelOptionToDisableJsonAdapter, which requires the map.
 */
package eu.fenrifen.mbd.backend.models.options

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelOptionToDisable(val title: String?, val description: String?, val classifieds: Map<Int, Int>) {
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is ModelOptionToDisable) return false
		val disable = other
		if (title != disable.title) return false
		if (description != disable.description) return false
		return if (classifieds != disable.classifieds) false else true
	}

	override fun hashCode(): Int {
		// Computes 31 * (31 * h(title) + h(description)) + h(classifieds), with 0 for null text,
		// so objects that are equal hash the same.
		var result = if (title != null) title.hashCode() else 0
		result = 31 * result + if (description != null) description.hashCode() else 0
		result = 31 * result + classifieds.hashCode()
		return result
	}

	override fun toString(): String {
		return "ModelOptionToDisable(title=$title, description=$description, classifieds=$classifieds)"
	}
}
