/*
 * Checks under Robolectric that a ModelClassifiedDraft built from a filled upload draft reads back
 * as the ad it will become: title, price as a float, count, main image, city and a null
 * description. draft() builds the shared fixture for the first and third tests. The third test
 * writes that fixture into a Parcel, reads it back and expects the same values. The second test
 * binds a details section whose description property comes before the price and expects the text
 * in the visible comments area.
 */
package insertion

import android.app.Application
import android.net.Uri
import android.os.Parcel
import android.view.View
import org.robolectric.RuntimeEnvironment
import app.details.ProductDetails
import app.ui.form.FormViewFactory
import eu.fenrifen.mbd.components.details.MBDDetailsSectionComponent
import app.ad.title
import app.classified.draft.AddressSelection
import app.classified.draft.ClassifiedDraftFactory
import app.classified.draft.OptionSelection
import app.classified.draft.RubricFilter
import app.classified.draft.ScaleMode
import app.classified.draft.UploadDraft
import app.parameter.FieldValue
import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.ModelAddress
import eu.fenrifen.core.models.ModelProperty
import eu.fenrifen.core.models.parameters.PropertyType
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedDraft
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Before publishing, the form shows the draft as the ad it will be (the preview step). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DraftPreviewTest {

    /**
     * The code is passed as both the second and third constructor arguments, and every other
     * argument is null, so only code and type tell these fixtures apart.
     */
    private fun property(code: String, type: PropertyType) =
        ModelProperty(null, code, code, type, null, null, null, null, null, null, null, null, null, null, null, null, null)

    private fun draft(): ModelClassifiedDraft {
        val title = property(ModelProperty.PropertyKey.Title.key, PropertyType.TEXT)
        val price = property(ModelProperty.PropertyKey.Price.key, PropertyType.TEXT)
        // Title comes before price in both items and itemMap, and photo 1 is listed first, which
        // is the photo the first test expects as mainImage.
        val description = UploadDraft(
            items = listOf(title, price),
            itemMap = linkedMapOf<ModelProperty, FieldValue>(
                title to FieldValue.TextValue("Tracteur 6155R", null),
                price to FieldValue.TextValue("84500", null)
            ),
            images = mutableListOf(
                Pair(ImageDescriptor.UriDescriptor(Uri.parse("content://photos/1")), ScaleMode.ScaleFill),
                Pair(ImageDescriptor.UriDescriptor(Uri.parse("content://photos/2")), ScaleMode.ScaleFit)
            )
        )
        // Nantes is the only address value the tests check, at the city assertions.
        val address = ModelAddress(3, "1 Rue du Port", "44000", "Nantes", null, "France", "FR", null, null, null, null, null, null, null, null, null, null)
        return ModelClassifiedDraft(
            RubricFilter(), description, AddressSelection(address = address), OptionSelection(),
            ClassifiedDraftFactory.NewClassifiedState, null
        )
    }

    @Test
    fun theDraftShowsAsTheAdItWillBe() {
        val ad = draft()

        assertEquals("Tracteur 6155R", ad.title)
        // The text value "84500" is expected back as the float 84500f, so priceCopy turns the text
        // into a number.
        assertEquals(84500f, ad.priceCopy)
        // Two photos and two properties both give 2 here.
        assertEquals(2, ad.count)
        assertEquals(Uri.parse("content://photos/1"), (ad.mainImage as ImageDescriptor.UriDescriptor).value)
        assertEquals("Nantes", ad.addressCopy?.city)
        // The draft holds no Description property, so description is expected to be null.
        assertNull(ad.description)
    }

    /** The preview's details section with the description before the other specs: the description shows under its title. */
    @Test
    fun aDescriptionBeforeTheOtherSpecsShowsInTheDetails() {
        val description = property(ModelProperty.PropertyKey.Description.key, PropertyType.TEXT)
        val price = property(ModelProperty.PropertyKey.Price.key, PropertyType.TEXT)
        val section = MBDDetailsSectionComponent(RuntimeEnvironment.getApplication(), null)

        // The description property is first in both the property list and the value map.
        section.bind(ProductDetails("Details", listOf(description, price), linkedMapOf<ModelProperty, FieldValue>(
            description to FieldValue.TextValue("Well kept, one owner", null), price to FieldValue.TextValue("84500", null)
        ), false, "Description"), FormViewFactory())

        assertEquals("Well kept, one owner", section.binding.commentsDetailText.text.toString())
        assertEquals(View.VISIBLE, section.binding.commentsSection.visibility)
    }

    @Test
    fun thePreviewKeepsTheDraftWhenItIsParcelled() {
        val parcel = Parcel.obtain()
        parcel.writeParcelable(draft(), 0)
        // The parcel is rewound to position 0 so the read starts at the data just written, not
        // after it.
        parcel.setDataPosition(0)
        // The model's own class loader lets readParcelable find the draft's creator.
        val restored = parcel.readParcelable<ModelClassifiedDraft>(ModelClassifiedDraft::class.java.classLoader)!!
        // The parcel is recycled once the draft has been read out of it.
        parcel.recycle()

        // Only title, price, count and city are checked after the round trip; mainImage and
        // description are not.
        assertEquals("Tracteur 6155R", restored.title)
        assertEquals(84500f, restored.priceCopy)
        assertEquals(2, restored.count)
        assertEquals("Nantes", restored.addressCopy?.city)
    }
}
