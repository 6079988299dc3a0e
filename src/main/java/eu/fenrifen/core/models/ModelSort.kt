package eu.fenrifen.core.models

import com.squareup.moshi.JsonClass
import app.forms.SelectableItem

@JsonClass(generateAdapter = true)
class ModelSort(
  val id: String,
  val title: String
) : SelectableItem {

  override fun label(): String {
    return title
  }

  override fun subtitle(): String? {
    return null
  }

  override fun imageUrl(): String? {
    return null
  }

  /**
   * Equality uses only id, so two sorts with different titles count as the same selection;
   * hashCode is not overridden to match.
   */
  override fun equals(other: Any?): Boolean {
    return if (other !is ModelSort) {
      false
    } else id == other.id
  }
}
