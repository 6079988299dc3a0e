package eu.fenrifen.core.models

import com.squareup.moshi.JsonClass
import app.forms.SelectableItem

@JsonClass(generateAdapter = true)
class ModelSort(
  val id: String,
  override val title: String
) : SelectableItem {

  override val label: String get() {
    return title
  }

  override val subtitle: String? get() {
    return null
  }

  fun imageUrl(): String? {
    return null
  }

  /**
   * Equality uses only id, so two sorts with different titles count as the same selection;
   * hashCode also uses only id to match.
   */
  override fun equals(other: Any?): Boolean {
    return if (other !is ModelSort) {
      false
    } else id == other.id
  }

  override fun hashCode(): Int {
    return id.hashCode()
  }
}
