/*
 * Reads and writes CreateClassifiedResponseDTO JSON with Moshi's streaming reader and writer. The
 * constructor asks the Moshi instance for one delegate adapter per field and builds a table of the
 * nine JSON names. fromJson matches each incoming name against that table by index, stores the
 * decoded value in a local variable, skips names it does not know, and then builds the DTO. toJson
 * writes all nine names in the same order, each through the same delegate that reads it.
 */
package eu.fenrifen.mbd.backend.services.classified.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import eu.fenrifen.core.models.ModelIntOrString
import eu.fenrifen.core.models.xiti.ModelXiti
import eu.fenrifen.mbd.backend.services.apiDtos.WrappedIdDTO
import eu.fenrifen.payments.network.dtos.ClassifiedAmountsDTO
import eu.fenrifen.payments.network.dtos.ClassifiedOrderDTO
import eu.fenrifen.payments.network.dtos.ClassifiedPaymentModeDTO

class CreateClassifiedResponseDTOJsonAdapter(moshi: Moshi) : JsonAdapter<CreateClassifiedResponseDTO>() {

    /**
     * The position of each name in this table is its branch number in fromJson: "id" is 0 and
     * "xiti" is 8. Reordering the names means renumbering those branches too.
     */
    private val options: JsonReader.Options
    private val nullableModelIntOrStringAdapter: JsonAdapter<ModelIntOrString?>
    private val nullableWrappedIdDTOAdapter: JsonAdapter<WrappedIdDTO?>
    private val nullableBooleanAdapter: JsonAdapter<Boolean?>
    private val nullableClassifiedOrderDTOAdapter: JsonAdapter<ClassifiedOrderDTO?>
    private val nullableClassifiedAmountsDTOAdapter: JsonAdapter<ClassifiedAmountsDTO?>
    private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?>
    private val nullableListOfClassifiedPaymentModeDTOAdapter: JsonAdapter<List<ClassifiedPaymentModeDTO>?>
    private val nullableTvaFormDTOAdapter: JsonAdapter<TvaFormDTO?>
    private val nullableModelXitiAdapter: JsonAdapter<ModelXiti?>

    init {
        val options: JsonReader.Options = JsonReader.Options.of("id", "classified", "is_free", "order", "amounts", "payment_card_infos", "payment_modes", "tva_form", "xiti")
        this.options = options
        val classJsonAdapter: JsonAdapter<ModelIntOrString?> = moshi.adapter(ModelIntOrString::class.java, emptySet(), "id")
        this.nullableModelIntOrStringAdapter = classJsonAdapter
        val classJsonAdapter1: JsonAdapter<WrappedIdDTO?> = moshi.adapter(WrappedIdDTO::class.java, emptySet(), "wrappedId")
        this.nullableWrappedIdDTOAdapter = classJsonAdapter1
        // javaObjectType asks for the boxed Boolean, so a JSON null reads as a null Boolean rather
        // than failing as a primitive.
        val classJsonAdapter2: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isFree")
        this.nullableBooleanAdapter = classJsonAdapter2
        val classJsonAdapter3: JsonAdapter<ClassifiedOrderDTO?> = moshi.adapter(ClassifiedOrderDTO::class.java, emptySet(), "order")
        this.nullableClassifiedOrderDTOAdapter = classJsonAdapter3
        val classJsonAdapter4: JsonAdapter<ClassifiedAmountsDTO?> = moshi.adapter(ClassifiedAmountsDTO::class.java, emptySet(), "amounts")
        this.nullableClassifiedAmountsDTOAdapter = classJsonAdapter4
        // Generic arguments are erased at runtime, so the Map<String, String> type is built
        // explicitly for Moshi to find an adapter with string keys and values.
        val type = Types.newParameterizedType(Map::class.java, String::class.java, String::class.java)
        val classJsonAdapter5: JsonAdapter<Map<String, String>?> = moshi.adapter(type, emptySet(), "cardPaymentInfos")
        this.nullableMapOfStringStringAdapter = classJsonAdapter5
        // The list's element type is built explicitly for the same erasure reason, so each element
        // is decoded as ClassifiedPaymentModeDTO.
        val type1 = Types.newParameterizedType(List::class.java, ClassifiedPaymentModeDTO::class.java)
        val classJsonAdapter6: JsonAdapter<List<ClassifiedPaymentModeDTO>?> = moshi.adapter(type1, emptySet(), "paymentModes")
        this.nullableListOfClassifiedPaymentModeDTOAdapter = classJsonAdapter6
        val classJsonAdapter7: JsonAdapter<TvaFormDTO?> = moshi.adapter(TvaFormDTO::class.java, emptySet(), "tvaForm")
        this.nullableTvaFormDTOAdapter = classJsonAdapter7
        val classJsonAdapter8: JsonAdapter<ModelXiti?> = moshi.adapter(ModelXiti::class.java, emptySet(), "xiti")
        this.nullableModelXitiAdapter = classJsonAdapter8
    }

    override fun toString(): String {
        // 49 is the exact length of the result: "GeneratedJsonAdapter(" is 21 characters, the
        // class name 27, and ")" 1.
        val sb = StringBuilder(49)
        sb.append("GeneratedJsonAdapter(").append("CreateClassifiedResponseDTO").append(')')
        return sb.toString()
    }

    /**
     * beginObject expects an object token, so any other token, a JSON null included, makes it
     * throw.
     */
    override fun fromJson(reader: JsonReader): CreateClassifiedResponseDTO? {
        reader.beginObject()

        // Every local starts as null, so a missing key and a key holding JSON null both end up
        // null. If a name appears twice, the later value overwrites the earlier one.
        var id: ModelIntOrString? = null
        var wrappedId: WrappedIdDTO? = null
        var isFree: Boolean? = null
        var order: ClassifiedOrderDTO? = null
        var amounts: ClassifiedAmountsDTO? = null
        var cardPaymentInfos: Map<String, String>? = null
        var paymentModes: List<ClassifiedPaymentModeDTO>? = null
        var tvaForm: TvaFormDTO? = null
        var xiti: ModelXiti? = null

        while (reader.hasNext()) {
            // selectName returns the matched name's index in options, or -1 when the name is not
            // in the table.
            when (reader.selectName(options)) {
                0 -> id = nullableModelIntOrStringAdapter.fromJson(reader)
                1 -> wrappedId = nullableWrappedIdDTOAdapter.fromJson(reader)
                2 -> isFree = nullableBooleanAdapter.fromJson(reader)
                3 -> order = nullableClassifiedOrderDTOAdapter.fromJson(reader)
                4 -> amounts = nullableClassifiedAmountsDTOAdapter.fromJson(reader)
                5 -> cardPaymentInfos = nullableMapOfStringStringAdapter.fromJson(reader)
                6 -> paymentModes = nullableListOfClassifiedPaymentModeDTOAdapter.fromJson(reader)
                7 -> tvaForm = nullableTvaFormDTOAdapter.fromJson(reader)
                8 -> xiti = nullableModelXitiAdapter.fromJson(reader)
                -1 -> {
                    // selectName leaves an unmatched name unconsumed. skipName removes it and
                    // skipValue drops its whole value, nested objects or arrays included, so the
                    // next iteration starts at a fresh name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // No field is checked here, so even {} yields a DTO with all nulls. Whether it has a
        // usable id is left to toModel.
        return CreateClassifiedResponseDTO(
            id,
            wrappedId,
            isFree,
            order,
            amounts,
            cardPaymentInfos,
            paymentModes,
            tvaForm,
            xiti
        )
    }

    /**
     * Whether null fields appear as "name": null pairs in the output depends on the writer's
     * serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: CreateClassifiedResponseDTO?) {
        // A null top-level value is rejected rather than written as JSON null. Wrapping this
        // adapter with nullSafe() handles that case before this method runs.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableModelIntOrStringAdapter.toJson(writer, value.id)
        writer.name("classified")
        nullableWrappedIdDTOAdapter.toJson(writer, value.wrappedId)
        writer.name("is_free")
        nullableBooleanAdapter.toJson(writer, value.isFree)
        writer.name("order")
        nullableClassifiedOrderDTOAdapter.toJson(writer, value.order)
        writer.name("amounts")
        nullableClassifiedAmountsDTOAdapter.toJson(writer, value.amounts)
        writer.name("payment_card_infos")
        nullableMapOfStringStringAdapter.toJson(writer, value.cardPaymentInfos)
        writer.name("payment_modes")
        nullableListOfClassifiedPaymentModeDTOAdapter.toJson(writer, value.paymentModes)
        writer.name("tva_form")
        nullableTvaFormDTOAdapter.toJson(writer, value.tvaForm)
        writer.name("xiti")
        nullableModelXitiAdapter.toJson(writer, value.xiti)
        writer.endObject()
    }
}
