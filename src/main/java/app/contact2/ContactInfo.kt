package app.contact2

/**
 * Holds the details of a contact: a name and a phone number.
 *
 * @property name Name of the person/organization
 * @property number Phone number for the person/organization
 */
internal class ContactInfo(
    val name: String,
    val number: String
) {
    companion object ContactInfoFactory {
        /**
         * Creates an empty [ContactInfo]
         */
        fun empty(): ContactInfo {
            // Both fields are empty strings rather than nulls, so callers can read them without
            // null checks.
            return ContactInfo("", "")
        }
    }
}
