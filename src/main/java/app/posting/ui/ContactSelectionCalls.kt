/*
 * Adds the row callback names as extensions that forward straight to ContactSelectionCallbacks
 * members, with no logic of their own.
 */
package app.posting.ui

import eu.fenrifen.core.models.ModelAddress
import eu.fenrifen.core.models.ModelUserWrapper

// The information list's rows report to its ContactSelectionCallbacks under these names.

internal fun ContactSelectionCallbacks.isUserSelected(user: ModelUserWrapper): Boolean = isContactSelected(user)

internal fun ContactSelectionCallbacks.onCountClicked(count: Int) = onPageSelected(count)

internal fun ContactSelectionCallbacks.onAddressClicked(address: ModelAddress) = onAddressChanged(address)

/**
 * A tap on a user toggles that user's selection rather than setting it.
 */
internal fun ContactSelectionCallbacks.onUserClicked(user: ModelUserWrapper) = toggleContact(user)
