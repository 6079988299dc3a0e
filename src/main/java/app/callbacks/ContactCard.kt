/*
 * Holds the values a contact card shows: company, location, membership style, stats text,
 * visibility and the list of contacts. contactTitle is a plain constructor parameter, not a
 * property, so it cannot be read after construction.
 */
package app.callbacks

import app.text2.TextHolder
import eu.fenrifen.core.models.ImageDescriptor
import buttons.ButtonStyle

class ContactCard(
    contactTitle: String,
    val image: ImageDescriptor?,
    val companyName: String,
    val companyActivity: String,
    val location: String?,
    val title: String?,
    val contactMembershipTime: String,
    val isBusiness: Boolean,
    val membership: ButtonStyle?,
    val userCount: Int,
    val users: List<ContactModel>,
    val stats: TextHolder?,
    val isVisible: Boolean
) {
    companion object {

        /**
         * Gives a hidden placeholder card with blank strings and no image; userCount is 0 while
         * users still holds one empty ContactModel, so the count is not taken from the list.
         */
        fun empty(): ContactCard {
            return ContactCard(
                contactTitle = "",
                image = null,
                companyName = "",
                companyActivity = "",
                location = "",
                title = "",
                contactMembershipTime = "",
                isBusiness = false,
                membership = ButtonStyle.empty(),
                userCount = 0,
                users = listOf(ContactModel.empty()),
                stats = TextHolder.empty(),
                isVisible = false
            )
        }

    }


}
