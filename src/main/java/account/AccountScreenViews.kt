/*
 * Maps the account ad page's bindings, fragment and view model onto the names the account screen
 * calls them by. Every member forwards to one existing property or method and holds no state of
 * its own. The ClassifiedViewModel accessors read and write its title, myClassified and
 * classifiedId fields, so each getter sees what its paired setter last wrote.
 */
package account

import android.widget.ImageView
import android.widget.TextView
import app.account.AccountAdsFragment
import app.account.ClassifiedViewModel
import app.binding.AdsSortBarBinding
import app.binding.FilterBadgeRootBinding
import app.binding.SortViewBinding
import app.binding.WelcomeContactBinding
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassified

// The account screen's bars and pages under the names the screen reads them by.

/** The select-all box that switches the page's selection mode. */
val AdsSortBarBinding.checkbox: ImageView get() = selectAllButton

/** The sort button. */
val AdsSortBarBinding.selectAllBinding: SortViewBinding get() = sortButton

/**
 * The filters button, exposed as its own FilterBadgeRootBinding.
 */
val AdsSortBarBinding.filterBinding: FilterBadgeRootBinding get() = filtersButton

/**
 * The bar's title is the adsNumberText view.
 */
val AdsSortBarBinding.title: TextView get() = adsNumberText

val WelcomeContactBinding.welcomeTitle: TextView get() = welcomeText

val WelcomeContactBinding.welcomeName: TextView get() = contactName

val WelcomeContactBinding.welcomeAvatar: ImageView get() = photo

/**
 * Passes the flag unchanged to setListLoading, so calling it changes exactly what setListLoading
 * changes.
 */
fun AccountAdsFragment.setSelectionMode(selectionMode: Boolean) = setListLoading(selectionMode)

/** Opens the page's sort choices. */
fun AccountAdsFragment.selectAll() = openSelection()

/**
 * Returns whatever getAdTypeName returns, null included, with no default.
 */
fun AccountAdsFragment.getClassifiedType(): String? = getAdTypeName()

/** Reloads the page from its first results. */
fun AccountAdsFragment.resetCurrentFragment() = onRefresh()

/**
 * The return type is the one getActiveFilters declares.
 */
fun AccountAdsFragment.getFilterMap() = getActiveFilters()

/** Reloads the page from its first results. */
fun AccountAdsFragment.onPageRefreshed() = onRefresh()

/** Closes the filters or sort panel the page opened. */
fun AccountAdsFragment.onNavigateBack() = dismissPanel()

// The screen's own state under the names the screen reads it by: the ad and type last picked
// and the tab shown before a recreation.

fun ClassifiedViewModel.getTitle(): String? = title

fun ClassifiedViewModel.setTitle(value: String?) {
    title = value
}

fun ClassifiedViewModel.setMyClassified(value: ModelMyClassified?) {
    myClassified = value
}

/**
 * The selected position is stored in classifiedId, so setSelectedPosition replaces that field and
 * null clears it.
 */
fun ClassifiedViewModel.getSelectedPosition(): Int? = classifiedId

fun ClassifiedViewModel.setSelectedPosition(value: Int?) {
    classifiedId = value
}

/** The ad last picked on any page, if any. */
fun ClassifiedViewModel.getAction(): ModelMyClassified? = myClassified
