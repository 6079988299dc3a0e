/*
 * Reads and writes ModelOptionResults as a JSON object with ten snake_case keys that map to its
 * camelCase properties. Each field type gets one delegate adapter from the Moshi instance, created
 * once in the constructor. fromJson accepts keys in any order and leaves absent keys null. toJson
 * writes every key in a fixed order. No field is required, so an empty object gives an instance
 * whose fields are all null.
 */
package eu.fenrifen.mbd.backend.models.options

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import eu.fenrifen.core.models.xiti.ModelXiti

class ModelOptionResultsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ModelOptionResults>() {
  /**
   * The position of each name is the index that selectName returns, and the when branches in
   * fromJson match on it. Reordering this list without changing those branches mixes up fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title_page",
      "description_page", "options", "remaining_credits", "remaining_credits_label",
      "credits_title_modal", "credits_button_label", "credits", "xiti", "references")

  /**
   * One String adapter serves all five text fields. The name argument only labels the lookup for
   * error messages.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "pageTitle")

  /**
   * The list adapters are built from parameterized List types, so the element adapters for
   * ModelOption, ModelOptionCredit and String come from the same Moshi instance.
   */
  private val nullableListOfModelOptionAdapter: JsonAdapter<List<ModelOption>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ModelOption::class.java), emptySet(),
      "options")

  /**
   * Uses the boxed Integer type, whose adapter accepts JSON null and returns null; the primitive
   * int adapter rejects null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "remainingCredits")

  private val nullableListOfModelOptionCreditAdapter: JsonAdapter<List<ModelOptionCredit>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ModelOptionCredit::class.java),
      emptySet(), "credits")

  private val nullableModelXitiAdapter: JsonAdapter<ModelXiti?> =
      moshi.adapter(ModelXiti::class.java, emptySet(), "xiti")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "references")

  override fun fromJson(reader: JsonReader): ModelOptionResults {
    var pageTitle: String? = null
    var pageDescription: String? = null
    var options: List<ModelOption>? = null
    var remainingCredits: Int? = null
    var remainingCreditsLabel: String? = null
    var buyCreditsTitleModal: String? = null
    var buyCreditsButtonLabel: String? = null
    var credits: List<ModelOptionCredit>? = null
    var xiti: ModelXiti? = null
    var references: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // this.options is the key table, because the local list variable named options shadows it
      // inside this method.
      when (reader.selectName(this.options)) {
        0 -> pageTitle = nullableStringAdapter.fromJson(reader)
        1 -> pageDescription = nullableStringAdapter.fromJson(reader)
        2 -> options = nullableListOfModelOptionAdapter.fromJson(reader)
        3 -> remainingCredits = nullableIntAdapter.fromJson(reader)
        4 -> remainingCreditsLabel = nullableStringAdapter.fromJson(reader)
        5 -> buyCreditsTitleModal = nullableStringAdapter.fromJson(reader)
        6 -> buyCreditsButtonLabel = nullableStringAdapter.fromJson(reader)
        7 -> credits = nullableListOfModelOptionCreditAdapter.fromJson(reader)
        8 -> xiti = nullableModelXitiAdapter.fromJson(reader)
        9 -> references = nullableListOfStringAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ModelOptionResults(
        pageTitle = pageTitle,
        pageDescription = pageDescription,
        options = options,
        remainingCredits = remainingCredits,
        remainingCreditsLabel = remainingCreditsLabel,
        buyCreditsTitleModal = buyCreditsTitleModal,
        buyCreditsButtonLabel = buyCreditsButtonLabel,
        credits = credits,
        xiti = xiti,
        references = references
    )
  }

  /**
   * Writes all ten keys in the same order as the key table.
   */
  override fun toJson(writer: JsonWriter, value_: ModelOptionResults?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title_page")
    nullableStringAdapter.toJson(writer, value_.pageTitle)
    writer.name("description_page")
    nullableStringAdapter.toJson(writer, value_.pageDescription)
    writer.name("options")
    nullableListOfModelOptionAdapter.toJson(writer, value_.options)
    writer.name("remaining_credits")
    nullableIntAdapter.toJson(writer, value_.remainingCredits)
    writer.name("remaining_credits_label")
    nullableStringAdapter.toJson(writer, value_.remainingCreditsLabel)
    writer.name("credits_title_modal")
    nullableStringAdapter.toJson(writer, value_.buyCreditsTitleModal)
    writer.name("credits_button_label")
    nullableStringAdapter.toJson(writer, value_.buyCreditsButtonLabel)
    writer.name("credits")
    nullableListOfModelOptionCreditAdapter.toJson(writer, value_.credits)
    writer.name("xiti")
    nullableModelXitiAdapter.toJson(writer, value_.xiti)
    writer.name("references")
    nullableListOfStringAdapter.toJson(writer, value_.references)
    writer.endObject()
  }

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("ModelOptionResults").append(')')
  }
}
