/*
 * Covers ModelAppInfo's Moshi mapping and ModelUserWrapper's Parcel round trip. Unknown JSON keys
 * are skipped on reading, only min is written, and a response without min is refused. A wrapper
 * with a null id must come back from the parcel with a null id, the contact's first name and an
 * empty, non-null language list.
 */
package eu.fenrifen.core.models

import android.app.Application
import android.os.Parcel
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import eu.fenrifen.mbd.backend.models.ModelAppInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ModelUserWrapperTest {

    @Test
    fun readsTheMinimumVersionOfTheAppInfoResponse() {
        val adapter = Moshi.Builder().build().adapter(ModelAppInfo::class.java)
        // The "unknown" array must be skipped without failing the read.
        assertEquals("4.2.0", adapter.fromJson("""{"unknown":[1],"min":"4.2.0"}""")!!.min)
        assertEquals("""{"min":"4.2.0"}""", adapter.toJson(ModelAppInfo("4.2.0")))
    }

    @Test(expected = JsonDataException::class)
    fun anAppInfoResponseWithoutMinimumIsRefused() {
        // An empty object lacks the required min, so the adapter throws JsonDataException, which
        // the test expects.
        Moshi.Builder().build().adapter(ModelAppInfo::class.java).fromJson("""{}""")
    }

    @Test
    fun aNullIdSurvivesTheParcel() {
        val parcel = Parcel.obtain()
        ModelUserWrapper(null, ModelContact(3, null, "Anne", null, null, null, null, listOf())).writeToParcel(parcel, 0)
        // Rewinding to 0 makes createFromParcel read from the first written value instead of from
        // the end.
        parcel.setDataPosition(0)
        val copy = ModelUserWrapper.CREATOR.createFromParcel(parcel)
        assertNull(copy.id)
        assertEquals("Anne", copy.user.firstName)
        // languages is asserted non-null with !!, so the empty list must survive the parcel as a
        // list, not as null.
        assertEquals(0, copy.user.languages!!.size)
    }
}
