/*
 * Read-only extension properties that map role names onto the contact form's generated binding
 * views. Each getter reads the binding field on every access and stores nothing, so it is only
 * valid while the binding that owns the view is in use. The text views show chosen values and
 * labels, the edit texts take the user's input, and the layout properties expose the containers
 * around them, typed only as View.
 */
package app.account

import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.binding.SendEmailBinding

// The contact-us form's fields under the names the screen reads them by.

val SendEmailBinding.countryText: TextView get() = tvCountry
val SendEmailBinding.activityText: TextView get() = tvActivity
val SendEmailBinding.serviceText: TextView get() = tvService
val SendEmailBinding.nameEdit: EditText get() = etNameSendEmail
val SendEmailBinding.emailEdit: EditText get() = etEmailSendEmail
val SendEmailBinding.phoneEdit: EditText get() = etPhoneNumberSendEmail
val SendEmailBinding.subjectEdit: EditText get() = etObject
/**
 * The message has both a text view and an edit text: messageText is the label shown with the
 * field, and messageEdit is the box the text is typed into.
 */
val SendEmailBinding.messageText: TextView get() = tvMessageSendEmail
val SendEmailBinding.messageEdit: EditText get() = etMessageBox
val SendEmailBinding.mandatoryMessageText: TextView get() = tvMandatoryMessage
val SendEmailBinding.privacyMessageText: TextView get() = tvPrivacyMessage
val SendEmailBinding.firstSelectableMessageText: TextView get() = tvFirstSelectableMessage
val SendEmailBinding.secondSelectableMessageText: TextView get() = tvSecondSelectableMessage
val SendEmailBinding.contactNameText: TextView get() = contactNameSendEmail
val SendEmailBinding.contactNumberText: TextView get() = contactNumber
val SendEmailBinding.activityLayout: View get() = layoutActivity
val SendEmailBinding.countryLayout: View get() = layoutCountry
val SendEmailBinding.serviceLayout: View get() = layoutService
val SendEmailBinding.firstSelectableMessageLayout: View get() = layoutFirstSelectableMessage
val SendEmailBinding.secondSelectableMessageLayout: View get() = layoutSecondSelectableMessage
