/*
 * Each property forwards, on every read, to the matching generated view of the settings binding
 * and adds no state of its own. The rows are exposed as TextView so the screen can set their
 * labels, and only the currency selector is exposed as a plain View.
 */
package app.account

import android.view.View
import android.widget.TextView
import app.binding.SettingsAccountBinding

// The settings screen's rows under the names the screen reads them by: the texts of the list
// rows and headers, the current currency's value and the currency row it is picked from.

val SettingsAccountBinding.logoutText: TextView get() = tvLogout

val SettingsAccountBinding.headerLegalTermsText: TextView get() = tvHeaderLegalTerms

val SettingsAccountBinding.listAdTermsText: TextView get() = tvListAdTerms

val SettingsAccountBinding.contactUsText: TextView get() = tvContactUs

val SettingsAccountBinding.listVersionText: TextView get() = tvListVersion

val SettingsAccountBinding.itemVersionIcon: TextView get() = tvHeaderAbout

val SettingsAccountBinding.listLegalMentionsText: TextView get() = tvListLegalMentions

val SettingsAccountBinding.listValidationText: TextView get() = tvListValidation

val SettingsAccountBinding.listFirstTermsText: TextView get() = tvListFirstTerms

val SettingsAccountBinding.listPersonalDataText: TextView get() = tvListPersonalData

val SettingsAccountBinding.listSecondTermsText: TextView get() = tvListSecondTerms

val SettingsAccountBinding.headerAboutText: TextView get() = currentCurrencyText

val SettingsAccountBinding.currencySelector: View get() = currency
