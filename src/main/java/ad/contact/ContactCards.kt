package ad.contact

import app.callbacks.ContactCard
import app.callbacks.ContactModel
import app.text2.TextHolder
import buttons.ButtonStyle
import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.ModelUserWrapper

/**
 * The contact section's card under the names this section builds it by: the logo is the card's
 * image, the activity its company activity, the short description its location line, the SIRET
 * number its title line, the follow badge its membership button, the info icon its info button
 * and the verified-account title its stats line.
 */
internal fun ContactCard(
    title: String,
    logoPath: ImageDescriptor?,
    name: String,
    activity: String,
    ambition: String?,
    sireNumber: String?,
    memberSince: String,
    isPremium: Boolean,
    icon: ButtonStyle?,
    infoIcon: Int,
    contacts: List<ContactModel>,
    zipCode: TextHolder?,
    isClassified: Boolean
): ContactCard = ContactCard(
    contactTitle = title,
    image = logoPath,
    companyName = name,
    companyActivity = activity,
    location = ambition,
    title = sireNumber,
    contactMembershipTime = memberSince,
    isBusiness = isPremium,
    membership = icon,
    userCount = infoIcon,
    users = contacts,
    stats = zipCode,
    isVisible = isClassified
)

/** A contact row of the card: the user and whether it is the selected one. */
internal fun ContactModel(contact: ModelUserWrapper, isSelected: Boolean): ContactModel =
    ContactModel(user = contact, isPrimary = isSelected)
