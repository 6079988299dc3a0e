/*
 * Thin extension functions and properties that map the names the search results screen uses onto
 * the members the models, the filters screen and the notification center actually have. None of
 * them holds state or adds logic. Each call reads, writes or forwards in one step, so its
 * behaviour is exactly that of the target member.
 */
package app.dealer.details

import app.forms.SelectableItem
import app.navigation.BaseScreenFragment
import app.navigation.NavigationHostFragment
import app.notifications2.NotificationCenter2
import app.notifications2.NotificationName
import app.notifications2.NotificationObserver
import app.parameter.FieldValue
import app.search2.SearchListener
import androidx.lifecycle.LifecycleOwner
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.core.models.ModelSort
import eu.fenrifen.mbd.backend.models.ModelSearchResults
import eu.fenrifen.mbd.backend.models.classified.ModelClassified

// The search results screen calls the models, the filters screen and the notification center in
// these forms; each is the project's own member of that meaning.

fun NotificationCenter2.register(name: NotificationName, owner: LifecycleOwner, observer: NotificationObserver) =
    observe(name, owner, observer)

/**
 * A companion extension, so callers can write FiltersFragment.create(...). The filters may be null
 * and are passed on unchanged.
 */
fun FiltersFragment.Companion.create(filters: List<ModelFilter>?, listener: SearchListener, type: DisclosureLegalType) =
    newInstance(filters, listener, type)

fun FiltersFragment.setListener(listener: SearchListener) { this.listener = listener }

/** The navigation host the screen is shown in. */
fun BaseScreenFragment.getFragmentHost(): NavigationHostFragment? = navigationHost

/** The rows of a results page (classifieds and cards, without the ad slots). */
val SearchState.SuccessState.items get() = classifieds

fun ModelSearchResults.getXiti() = xitiParams
fun ModelSearchResults.getSorts(): List<ModelSort> = sorts
fun ModelSearchResults.getAlertAvailable(): Boolean? = createAlert
/**
 * Despite its name, this returns the results' offset as an Int.
 */
fun ModelSearchResults.getPageInfo(): Int = offset
fun ModelSearchResults.getTotalCount(): Int? = nbResults

/**
 * The map is keyed by filter and keeps insertion order, as a LinkedHashMap does.
 */
fun ModelSearchQuery.getFilters(): LinkedHashMap<ModelFilter, FieldValue> = filters
fun ModelSearchQuery.getSort(): ModelSort? = sort
fun ModelSearchQuery.setSort(value: ModelSort?) { sort = value }
fun ModelSearchQuery.getPage(): Int = page
/**
 * getPage and setPage read and write the same page field of the query.
 */
fun ModelSearchQuery.setPage(value: Int) { page = value }
/** The same query with its full-text search replaced. */
fun ModelSearchQuery.withText(text: String): ModelSearchQuery = withFullText(text)

/**
 * The filter's code serves as its id type string, and IdType.getValue also returns a code, so the
 * two can be compared directly.
 */
fun ModelFilter.getIdType(): String = code
fun ModelFilter.IdType.getValue(): String = code

/** The typed text of a full-text filter value. */
fun FieldValue.getText(): String? = toRawString()

/**
 * Both of these may return null, so callers must handle a missing title or id.
 */
fun SelectableItem.getTitle(): String? = title
fun ModelClassified.getId(): Int? = id

/**
 * Stores the given listener on the alert fragment, and a null listener is accepted.
 */
fun app.alerts3.CreateAlertFragment.setListener(
    listener: eu.fenrifen.mbd.frontend.controllers.favorite.listeners.CreateAlertListener?,
) { this.listener = listener }
