/*
 * Renames for the dealer screen, covering binding views, model fields, fragment factories and
 * adapter setters, under the names the screen uses. Almost everything is a one-line getter or
 * setter with no state. The exceptions are AdContent.destroy, which picks the loader to reset by
 * subtype, and the dealers-list aliases on SortBarBinding, which give the same three views a
 * second set of names.
 */
package app.dealers2

import app.binding.FragmentDealerV2Binding
import app.binding.SortBarBinding
import ui.helpers.showFragmentAdaptive
import eu.fenrifen.mbd.backend.models.ModelSearchResults
import eu.fenrifen.mbd.backend.models.dealers.ModelDealer
import eu.fenrifen.mbd.backend.models.dealers.ModelDealerAddress

// The dealer screen names the views of fragment_dealer_v2 and the dealer's fields by what they
// show; these are the binding's and the models' own fields of those names.

internal val FragmentDealerV2Binding.searchRefreshLayout get() = swipeRefreshSearchResults
/**
 * Each of these reads the binding's view with no logic of its own, so renaming a view in the
 * layout breaks only the matching line.
 */
internal val FragmentDealerV2Binding.searchResultsList get() = rvSearchResults
internal val FragmentDealerV2Binding.dealerTopCard get() = dealerTopCl
internal val FragmentDealerV2Binding.moreAboutDealerButton get() = btnMoreAboutDealer
internal val FragmentDealerV2Binding.bottomButtons get() = clBottomButtons
internal val FragmentDealerV2Binding.mbdButton get() = mbdButtonComponent
internal val FragmentDealerV2Binding.dealerLogo get() = imgDealerLogo
internal val FragmentDealerV2Binding.dealerNameText get() = tvDealerName
internal val FragmentDealerV2Binding.dealerActivityText get() = tvDealerActivity
internal val FragmentDealerV2Binding.memberTimeText get() = tvDealerMemberTime
internal val FragmentDealerV2Binding.addressLayout get() = layoutAddress
internal val FragmentDealerV2Binding.currentAddressText get() = tvCurrentAddress
internal val FragmentDealerV2Binding.callButton get() = btnCall
internal val FragmentDealerV2Binding.messageButton get() = btnMessage

/**
 * These map to the sort bar's two view-mode buttons and its sort button. The dealers-list names
 * below map to the same three views.
 */
internal val SortBarBinding.gridButton get() = cardViewButton
internal val SortBarBinding.listButton get() = listViewButton
internal val SortBarBinding.sortBar get() = sortButton

/** The dealer's other addresses, which the address choice lists. */
val ModelDealer.addresses: List<ModelDealerAddress>? get() = otherAddresses
/**
 * This count is read from its own field and is not counted from [addresses], so the two can
 * differ.
 */
val ModelDealer.addressesCount: Int? get() = nbOtherAddress
val ModelDealer.activityDescription: String? get() = activity
val ModelDealer.memberSince: String? get() = memberFrom
val ModelDealer.contacts get() = accountUsers
val ModelDealer.xiti get() = xitiParams

/** The address the dealer marks as its own (selected) one. */
val ModelDealerAddress.isMain: Boolean? get() = isSelected

/**
 * count reads nbClassifieds and number reads nbResults, which are separate fields of the results.
 */
val ModelSearchResults.xiti get() = xitiParams
val ModelSearchResults.count: Int? get() = nbClassifieds
val ModelSearchResults.number: Int? get() = nbResults

/** The contact's mobile number. */
internal val eu.fenrifen.core.models.ModelContact.mobilePhone: String? get() = mobile

/** The ad slot's views are dropped with the screen's view: its loader lets go of them. */
fun app.classifieds.state.AdContent.destroy() {
    // Only the two loader subtypes have a loader to reset. Any other AdContent fails both checks
    // and is left untouched.
    if (this is app.classifieds.state.AdContent.PrimaryAdLoader) bannerAdLoader.reset()
    else if (this is app.classifieds.state.AdContent.SecondaryAdLoader) nativeAdLoader.reset()
}

/** The translations the texts are looked up in: the container's repository itself. */
internal fun app.repository.TranslationRepository.translations(): app.repository.TranslationRepository = this

/** The screen's navigation host, and a screen pushed onto it. */
internal fun app.navigation.BaseScreenFragment.navigationHost(): app.navigation.NavigationHostFragment? = navigationHost
/**
 * Forwards to the host's navigateTo, and the tag may be null.
 */
internal fun app.navigation.NavigationHostFragment.push(fragment: app.navigation.BaseScreenFragment, tag: String?) =
    navigateTo(fragment, tag)

/** A screen shown over the dealer's page, on the phone or in the tablet's panes. */
internal fun androidx.fragment.app.FragmentManager.showFragment(
    fragment: androidx.fragment.app.Fragment,
    activity: android.app.Activity?,
    tag: String,
) = showFragmentAdaptive(fragment, activity, tag)

/**
 * An extension on InfoFragment.FACTORY, so callers write FACTORY.createDefault(title, text), and
 * it forwards to create.
 */
internal fun app.info2.InfoFragment.FACTORY.createDefault(title: String, text: String) = create(title, text)
/**
 * This and the two lines below assign a listener field directly, and a null value is stored as it
 * is.
 */
internal fun app.info2.InfoFragment.setListener(listener: app.dialogs.Dismissable?) { this.listener = listener }
internal fun selection.search.SelectionFragment.attachListener(listener: app.catalog.SelectionListener?) { this.listener = listener }
fun ui.selection.SelectionAdapter.setDataSource(list: app.config2.SelectableList?) { dataSource = list }

/**
 * The contacts list, descriptor and request key are passed to newInstance unchanged.
 */
internal fun app.contacts.MessageFragment.Companion.create(
    contacts: List<eu.fenrifen.core.models.ModelUserWrapper>,
    contactDescriptor: app.contacts.ContactDescriptor,
    requestKey: String,
) = newInstance(contacts, contactDescriptor, requestKey)

// The dealers list: its sort bar shows the sort choice only, the two view-mode buttons are hidden.
internal val SortBarBinding.selectionItem get() = sortButton
/**
 * Another name for cardViewButton, the same view as gridButton. emptyMessage likewise names
 * listViewButton.
 */
internal val SortBarBinding.divider get() = cardViewButton
internal val SortBarBinding.emptyMessage get() = listViewButton

/**
 * These three replace the adapter's fields wholesale, and a null list is stored as it is.
 */
internal fun dealerlist.DealerListAdapter.setItems(list: MutableList<app.classifieds.state.ListItem>?) { items = list }
internal fun dealerlist.DealerListAdapter.setTitle(text: String) { title = text }
internal fun dealerlist.DealerListAdapter.setLoaderShown(shown: Boolean) { isLoaderShown = shown }

internal val DealersViewState.Loaded.items get() = dealers
/** The results' heading: the count label the server sends. */
internal val eu.fenrifen.mbd.backend.models.dealers.ModelDealersResults.title get() = nbResultsLabel
/**
 * count and title come from separate fields of the results, so the number and the label can
 * differ.
 */
internal val eu.fenrifen.mbd.backend.models.dealers.ModelDealersResults.count get() = nbResults

/**
 * These are the same setters as in the filters package, but internal to this module, and both
 * write the query's fields directly.
 */
internal fun eu.fenrifen.core.models.ModelSearchQuery.setPage(value: Int) { page = value }
internal fun eu.fenrifen.core.models.ModelSearchQuery.setSort(value: eu.fenrifen.core.models.ModelSort?) { sort = value }

/** A value handed once: taken here, null when it was taken before. */
internal fun <T> app.navigation.Event<T>.consume(): T? = getContentIfNotHandled()

/**
 * This does the same assignment as attachListener, so either name sets the fragment's listener.
 */
internal fun selection.search.SelectionFragment.setListener(listener: app.catalog.SelectionListener?) { this.listener = listener }
