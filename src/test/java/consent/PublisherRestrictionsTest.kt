/*
 * Checks that PublisherRestrictions keeps only applicable restrictions and strips disallowed
 * purposes from the vendors they name. It also checks that TcfV2Support writes the kept
 * restrictions into the TC string. The fixtures are two purposes, measure with IAB id 8 and
 * cookies with IAB id 1, plus a fresh vendor "755" using both.
 */
package consent

import android.app.Application
import android.content.Context
import app.consent.tcf.TcfV2Support
import app.consent2.AppConfiguration
import app.consent2.AppConfiguration.Config.Publisher.Restrictions.Restriction
import app.consent2.VendorListV2
import com.iabtcf.decoder.TCString
import com.iabtcf.v2.RestrictionType
import consent.restrictions.PublisherRestrictions
import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor
import io.didomi.sdk.y_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PublisherRestrictionsTest {

    private val measure = Purpose("measure", iabId = "8", name = "Measure content performance")
    private val cookies = Purpose("cookies", iabId = "1", name = "cookies")
    private val purposes = mapOf(measure.id to measure, cookies.id to cookies)

    /**
     * A function rather than a field, because applyRestrictions edits purposeIds in place and each
     * test needs an unchanged vendor.
     */
    private fun vendor() = Vendor("755", name = "Google", namespace = "iab", purposeIds = listOf("cookies", "measure"))

    private fun restriction(purposeId: String, type: String, ids: Set<String>) =
        Restriction("r", purposeId, Restriction.Vendors("list", ids), type)

    @Test
    fun aDisallowedPurposeIsTakenFromTheVendorAndEncodedInTheTcString() {
        val vendor = vendor()
        val restrictions = PublisherRestrictions(
            listOf(restriction("measure", "disallow", setOf("755"))), VendorListV2(), purposes, setOf(vendor)
        )
        // A disallow on measure naming "755" removes "measure" from that vendor, leaving
        // ["cookies"].
        restrictions.applyRestrictions()
        assertEquals(listOf("cookies"), vendor.purposeIds)

        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("tcf", Context.MODE_PRIVATE)
        val token = y_2(Date(), Date(), tcfVersion = 2)
        token.i()[vendor.id] = vendor
        // restrictions.restrictions is the filtered list, so only restrictions that passed
        // validation can reach the TC string.
        TcfV2Support().updateConsentData(prefs, 1, 755, token, AppConfiguration(), VendorListV2(),
            restrictions.restrictions, "fr")
        // single requires exactly one publisher restriction entry. measure's iabId "8" becomes
        // purposeId 8, with NOT_ALLOWED covering vendor 755.
        val entry = TCString.decode(prefs.getString("IABTCF_TCString", null)).publisherRestrictions.single()
        assertEquals(8, entry.purposeId)
        assertEquals(RestrictionType.NOT_ALLOWED, entry.restrictionType)
        assertTrue(entry.vendorIds.contains(755))
    }

    @Test
    fun invalidRestrictionsAreDropped() {
        val vendor = vendor()
        val restrictions = PublisherRestrictions(
            listOf(
                // Only allow and disallow are valid for the cookies purpose.
                restriction("cookies", "req-li", setOf("755")),
                // A vendor the app does not use restricts nobody.
                restriction("measure", "disallow", setOf("12")),
                restriction("unknown-purpose", "disallow", setOf("755")),
            ),
            VendorListV2(), purposes, setOf(vendor)
        )
        // Each of the three fails a rule (wrong type for cookies, a vendor outside the set, a
        // purpose missing from purposes), so nothing is kept.
        assertTrue(restrictions.restrictions.isEmpty())
        restrictions.applyRestrictions()
        // With nothing kept, applying leaves both purposes on the vendor.
        assertFalse(vendor.purposeIds.isEmpty())
    }
}
