package account

import android.widget.ImageView
import android.widget.TextView
import app.account.AccountAdsFragment
import app.binding.AdsSortBarBinding
import app.binding.FilterBadgeRootBinding
import app.binding.SortViewBinding
import app.binding.WelcomeContactBinding

// The account screen's bars and pages under the names the screen reads them by.

/** The select-all box that switches the page's selection mode. */
val AdsSortBarBinding.checkbox: ImageView get() = selectAllButton

/** The sort button. */
val AdsSortBarBinding.selectAllBinding: SortViewBinding get() = sortButton

val AdsSortBarBinding.filterBinding: FilterBadgeRootBinding get() = filtersButton

val AdsSortBarBinding.title: TextView get() = adsNumberText

val WelcomeContactBinding.welcomeTitle: TextView get() = welcomeText

val WelcomeContactBinding.welcomeName: TextView get() = contactName

val WelcomeContactBinding.welcomeAvatar: ImageView get() = photo

fun AccountAdsFragment.setSelectionMode(selectionMode: Boolean) = setListLoading(selectionMode)

/** Opens the page's sort choices. */
fun AccountAdsFragment.selectAll() = openSelection()

fun AccountAdsFragment.getClassifiedType(): String? = getAdTypeName()

/** Reloads the page from its first results. */
fun AccountAdsFragment.resetCurrentFragment() = onRefresh()

fun AccountAdsFragment.getFilterMap() = getActiveFilters()
