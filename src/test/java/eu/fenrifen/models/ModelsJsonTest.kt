/*
 * Reads literal JSON strings into the app's models through MoshiFactory.create(), and checks both
 * the values that come out and the failures. Each test takes an adapter for one model, parses a
 * string and asserts on the result. Some tests then write the model back to JSON, or through an
 * Android Parcel, and compare the copy. Robolectric makes android.os.Parcel work on the JVM, and
 * the plain Application in @Config keeps the app's own start-up out of these tests.
 */
package eu.fenrifen.models

import android.app.Application
import android.os.Parcel
import com.squareup.moshi.JsonDataException
import dataloader.MoshiFactory
import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.ModelIntOrString
import eu.fenrifen.core.models.ModelRubricFacet
import eu.fenrifen.core.models.xiti.ModelXiti
import eu.fenrifen.mbd.backend.models.options.ModelOptionItem
import eu.fenrifen.networking.ModelApiResponse
import eu.fenrifen.payments.network.dtos.ClassifiedOrderDTO
import model.classified.ModelClassifiedOrder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.IOException
import java.net.URL

/**
 * The models as the app reads and writes them, through the app's shared Moshi (MoshiFactory, the
 * base of JsonAdapters.buildMoshi that MoshiJsonParser uses).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ModelsJsonTest {

    /**
     * JUnit makes a new instance for each test method, so every test gets its own Moshi and its
     * own adapter cache.
     */
    private val moshi = MoshiFactory.create()

    @Test
    fun readsAnOrderAnswerIntoTheModelTheCheckoutShows() {
        val answer = """{"order_id":51,"tax_rate":"VAT 20%","extra":true,
            "items":[{"label":"Top ad","price":9.5,"text":"9,50 €","hide":false}]}"""
        // fromJson returns a nullable value, and !! fails the test at once if it yields null.
        // toModel() turns the DTO into the ModelClassifiedOrder whose parcel round-trip is checked
        // below.
        val order = moshi.adapter(ClassifiedOrderDTO::class.java).fromJson(answer)!!.toModel()
        assertEquals(51, order.orderId)
        // The item's "text" value, not its numeric "price" of 9.5, is what the model gives as
        // priceLabel.
        assertEquals("9,50 €", order.items.single().priceLabel)

        val parcel = Parcel.obtain()
        order.writeToParcel(parcel, 0)
        // Writing leaves the position at the end of the data, so it is rewound to 0 before CREATOR
        // reads the same bytes back.
        parcel.setDataPosition(0)
        // The test passes only if the model's equals holds between the original and the rebuilt
        // copy.
        assertEquals(order, ModelClassifiedOrder.CREATOR.createFromParcel(parcel))
    }

    @Test
    fun anOrderAnswerWithoutItsTaxRateFailsWithTheAdaptersError() {
        // runCatching catches the throw from fromJson, so the test can check both the exception's
        // type and its message. The JSON has order_id and items but no tax_rate.
        val error = runCatching {
            moshi.adapter(ClassifiedOrderDTO::class.java).fromJson("""{"order_id":51,"items":[]}""")
        }.exceptionOrNull()
        assertTrue(error is JsonDataException)
        // The error message must name the missing key as it is spelt in the JSON.
        assertTrue(error!!.message!!.contains("tax_rate"))
    }

    @Test
    fun anApiErrorIsReadFromItsMessageObject() {
        // The error body is nested: the outer "message" holds an object with its own "message",
        // "type" and "code" keys. The null code must come out as null, not fail.
        val response = moshi.adapter(ModelApiResponse::class.java)
            .fromJson("""{"message":{"message":"Token expired","type":"auth","code":null}}""")!!
        assertEquals("auth", response.message.type)
        assertNull(response.message.code)
    }

    @Test
    fun anImageUrlIsReadAsAUrlDescriptorAndOnlyThoseAreWritten() {
        val adapter = moshi.adapter(ImageDescriptor::class.java)
        // A bare JSON string, not an object, becomes ImageDescriptor.UrlDescriptor, and writing it
        // gives back the same quoted string.
        val image = adapter.fromJson("\"https://img.example.org/a.jpg\"")
        assertEquals(URL("https://img.example.org/a.jpg"), (image as ImageDescriptor.UrlDescriptor).value)
        assertEquals("\"https://img.example.org/a.jpg\"", adapter.toJson(image))
        // Only URL descriptors can be written. A ResourceDescriptor makes toJson throw
        // JsonDataException.
        val refused = runCatching { adapter.toJson(ImageDescriptor.ResourceDescriptor(7)) }.exceptionOrNull()
        assertTrue(refused is JsonDataException)
    }

    @Test(expected = IOException::class)
    fun aUrlThatIsNoHttpUrlIsRefused() {
        // Any IOException passes: a string with no scheme must make the URL adapter throw rather
        // than return a value.
        moshi.adapter(URL::class.java).fromJson("\"not a url\"")
    }

    @Test
    fun anIntOrStringKeepsItsTextAndResolvesOnlyNumbers() {
        val adapter = moshi.adapter(ModelIntOrString::class.java)
        // "007" resolves to 7, while toJson writes the original "007" back, so the text is kept
        // apart from the number.
        assertEquals(7, adapter.fromJson("\"007\"")!!.resolvedValue)
        assertEquals("\"007\"", adapter.toJson(adapter.fromJson("\"007\"")))
        // Text with no number still parses; only resolvedValue is null.
        assertNull(adapter.fromJson("\"abc\"")!!.resolvedValue)
    }

    @Test
    fun aRubricFacetReadsItsCountFromValueAndRequiresIt() {
        val adapter = moshi.adapter(ModelRubricFacet::class.java)
        // The count is read from "value" (12) and shown as the string subtitle "12". The second
        // parse leaves "value" out and must throw.
        val facet = adapter.fromJson("""{"rubric_id":4,"title":"Tractors","property_code":"brand","value":12}""")!!
        assertEquals("12", facet.subtitle)
        val error = runCatching { adapter.fromJson("""{"rubric_id":4,"title":"Tractors","property_code":"brand"}""") }
            .exceptionOrNull()
        assertTrue(error is JsonDataException)
    }

    @Test
    fun trackingDataIsReadByItsNumberedKeys() {
        // Tracking keys "3" and "20" map to the fields x3 and x20. "page" is absent from the JSON,
        // so it stays null.
        val xiti = moshi.adapter(ModelXiti::class.java)
            .fromJson("""{"data":{"3":"trucks","20":"fr"},"header":{"name":"ad_page","chapter2":"tractors"}}""")!!
        assertEquals("trucks", xiti.data!!.x3)
        assertEquals("fr", xiti.data!!.x20)
        assertNull(xiti.page)
        assertEquals("tractors", xiti.header!!.chapter2)
    }

    @Test
    fun aPriceListItemIsReadAndKeepsItsNullsThroughTheParcel() {
        val item = moshi.adapter(ModelOptionItem::class.java)
            .fromJson("""{"id":3,"label":"30 days","price":19.9,"for_pro":true,"duration":30}""")!!
        val parcel = Parcel.obtain()
        item.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val copy = ModelOptionItem.CREATOR.createFromParcel(parcel)
        // A delta of 0.0 demands the exact double 19.9 after the parcel.
        assertEquals(19.9, copy.price!!, 0.0)
        assertEquals(true, copy.forPro)
        assertNull(copy.credit)
        assertEquals("30 days", copy.getItemLabel())
    }
}
