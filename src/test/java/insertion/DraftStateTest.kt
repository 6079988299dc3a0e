/*
 * Writes an AddressSelection into a Bundle, flattens the Bundle into a Parcel and reads it back,
 * as saved instance state is, then checks that the chosen address and the addresses created in the
 * form come back equal and in their order.
 */
package insertion

import android.app.Application
import android.os.Bundle
import android.os.Parcel
import app.classified.draft.AddressSelection
import eu.fenrifen.core.models.ModelAddress
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The ad draft's parts are kept in the form's saved state while the user goes through the steps. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DraftStateTest {

    /**
     * Only the id and the town vary, so two calls with the same arguments build equal addresses.
     */
    private fun address(id: Int, town: String) =
        ModelAddress(id, "1 Rue du Port", "44000", town, null, "France", "FR", null, null, null, null, null, null, null, null, null, null)

    @Test
    fun theAddressStepOfADraftIsSavedAndRestored() {
        val saved = AddressSelection(
            address = address(3, "Nantes"),
            createdAddresses = mutableListOf(address(8, "Rennes"), address(9, "Brest"))
        )
        val state = Bundle().apply { putParcelable("information", saved) }

        val parcel = Parcel.obtain()
        state.writeToParcel(parcel, 0)
        // Rewinds to the start so the Bundle is read from the bytes just written.
        parcel.setDataPosition(0)
        val restored = Bundle.CREATOR.createFromParcel(parcel).run {
            // Set before the read so the unparcelled AddressSelection and its address class can be
            // found.
            classLoader = AddressSelection::class.java.classLoader
            getParcelable<AddressSelection>("information")!!
        }
        parcel.recycle()

        assertEquals(saved, restored)
        assertEquals(listOf("Rennes", "Brest"), restored.createdAddresses.map { it.city })
        assertEquals(3, restored.address!!.id)
    }
}
