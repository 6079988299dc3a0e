/*
 * Carries a contact message's title and text with the sender's name, email, phone and country.
 */
package app.classifieds.state

class ContactInfo(
    val title: String,
    val content: String,
    val name: String,
    val email: String,
    val phone: String,
    val countryId: Int,
    val countryCode: String,
)
