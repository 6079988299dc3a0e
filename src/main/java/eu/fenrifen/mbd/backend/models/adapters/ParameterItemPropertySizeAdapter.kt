/*
 * Converts ParameterItemSize to and from JSON. A number is read as FixedSize and an object as
 * WeightedSize, while any other token is consumed and gives null. Writing follows the same two
 * shapes.
 */
package eu.fenrifen.mbd.backend.models.adapters

import app.parameter.ParameterItemSize
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

// A size is either a single number or an object holding width and height.
class ParameterItemPropertySizeAdapter {

    @FromJson
    fun fromJson(jsonReader: JsonReader): ParameterItemSize? {
        return if (jsonReader.peek() == JsonReader.Token.NUMBER) {
            // nextInt throws when the number is not an integer that fits an Int, such as 1.5.
            ParameterItemSize.FixedSize(jsonReader.nextInt())

        } else if (jsonReader.peek() == JsonReader.Token.BEGIN_OBJECT) {
            jsonReader.beginObject()

            // Key names are not checked, so the first value becomes width and the second becomes
            // height. For example, {"height":2,"width":1} gives width 2 and height 1. An object
            // with a number of entries other than two fails at nextName or endObject.
            jsonReader.nextName()
            val width = jsonReader.nextInt()

            jsonReader.nextName()
            val height = jsonReader.nextInt()

            jsonReader.endObject()

            ParameterItemSize.WeightedSize(width, height)

        } else {
            // The whole value is consumed so that the reader stays positioned for the next token.
            jsonReader.skipValue()
            null
        }
    }

    @ToJson
    fun toJson(writer: JsonWriter, size: ParameterItemSize) {
        if (size is ParameterItemSize.FixedSize) {
            writer.value(size.value)
        } else if (size is ParameterItemSize.WeightedSize) {
            // Keys are written as width then height, which matches the order the positional read
            // expects.
            writer.beginObject()
            writer.name("width")
            writer.value(size.width)
            writer.name("height")
            writer.value(size.height)
            writer.endObject()
        }
    }
}
