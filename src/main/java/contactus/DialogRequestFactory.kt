/*
 * Picks the contact screen by feature flag. With NewContactUs enabled it goes through the
 * fragment's factory with the CTA type; otherwise newInstance is used and the type is ignored.
 */
package contactus

import app.root.AppContainer
import app.features.FeatureFlag
import app.account.ContactUsFragment
import app.account.ContactUsFragment as LegacyContactUsFragment

object DialogRequestFactory {

    fun createDialog(type: PaymentCta): ContactInfo =
            if (AppContainer.features.isEnabled(FeatureFlag.NewContactUs)) {
                ContactUsFragment.factory.createDialog(type)
            } else {
                LegacyContactUsFragment.newInstance()
            }
}
