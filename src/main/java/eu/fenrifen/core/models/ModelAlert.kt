/*
 * Describes a saved alert made of filters, a title, a description, a frequency and a push flag,
 * and converts it into ModelAlertJSON for output. Equality and hash rest on id alone, so copies
 * made by the with methods equal their source.
 */
package eu.fenrifen.core.models

import app.filter.toFilterList
import app.support2.negativeTimeMillisInt
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.ToJson

@JsonClass(generateAdapter = true)
class ModelAlert(
  val id: Int,
  val filters: List<ModelFilter>?,
  val title: String?,
  val description: String?,
  val frequency: AlertFrequency?,
  @Json(name = "push_alert") val pushAlert: Boolean?
) {

  /**
   * Takes its id from Int.negativeTimeMillisInt and its description from the search query's string
   * form.
   */
  constructor(
    searchQuery: ModelSearchQuery,
    title: String,
    frequency: AlertFrequency?,
    pushAlert: Boolean?
  ) : this(Int.negativeTimeMillisInt,
      searchQuery.filters.toFilterList(),
      title,
      "$searchQuery",
      frequency,
      pushAlert)

  override fun equals(other: Any?): Boolean = other is ModelAlert && id == other.id

  override fun hashCode(): Int = id

  /**
   * Returns a copy that keeps the same id and the same filters list reference.
   */
  fun withFrequency(frequency: AlertFrequency?): ModelAlert =
      ModelAlert(id, filters, title, description, frequency, pushAlert)
  fun withPushAlert(pushAlert: Boolean?): ModelAlert =
      ModelAlert(id, filters, title, description, frequency, pushAlert)

  class Adapter {
    @ToJson fun toJson(model: ModelAlert): ModelAlertJSON = model.run {
      // A null filters list becomes an empty one, and a non-null list is copied into a fresh
      // ArrayList.
      ModelAlertJSON(
          // Negative ids are not sent to the server
          id = if (id >= 0) id
          else null,
          filters = ArrayList<ModelFilter>().also { list ->
            filters?.let { list.addAll(it) }
          },
          title = title,
          description = description,
          frequency = frequency ?: null,
          pushAlert = pushAlert ?: null
      )
    }
  }
}
