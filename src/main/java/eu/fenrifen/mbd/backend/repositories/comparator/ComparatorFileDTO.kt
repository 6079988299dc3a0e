/*
 * Carries a ComparatorSnapshot's timestamp and integer classifieds list as a Moshi-serializable
 * data class.
 */
package eu.fenrifen.mbd.backend.repositories.comparator

import com.squareup.moshi.JsonClass
import comparator.ComparatorSnapshot

@JsonClass(generateAdapter = true)
data class ComparatorFileDTO(
  override val timestamp: Long,
  override val classifieds: List<Int>
) : ComparatorSnapshot
