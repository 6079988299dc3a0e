/*
 * Gives the dealer screens the use case, favourites and model calls they expect by name, and
 * forwards each one to the project's own member. Most are one-line renames. The exceptions are the
 * favourite toggles, which choose add or remove from containsFavorite, and subRubric, which
 * searches a filter map for the rubric entry.
 */
package app.dealers2

import app.classifieds.state.SearchOutcome
import app.dealer.DealerFiltersLoader
import app.dealer.DealerSearch
import app.di2.AdUseCases
import app.repository.TranslationRepository
import ads.holders.toListingItem
import ad.contact.FollowAccountUseCase
import ad.contact.followAccount
import ad.contact.unfollowAccount
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.mbd.backend.models.classified.ModelClassified
import eu.fenrifen.mbd.backend.models.dealers.ModelDealer
import favorites.FavoritesController
import favorites.FavoritesListener
import kotlinx.coroutines.CoroutineScope

// The dealer screens call the use cases, the favourites and the models under these names; each
// one is the project's own call of that name below.

/** The dealer's filters, loaded for the dealer's id (DealerFiltersLoader). */
fun AdUseCases.listingUseCase(): DealerFiltersLoader = dealerFiltersLoader()

/**
 * Loads the filters for the dealer id and the current query. The completion receives a Result that
 * holds either the filter list or the failure.
 */
fun DealerFiltersLoader.load(id: Int, query: ModelSearchQuery, completion: (Result<List<ModelFilter>>) -> Unit) =
    loadFilters(id, query, completion)

/** The dealer's ads: the first page comes with the filters (DealerSearch). */
fun AdUseCases.adUseCase(): DealerSearch = dealerSearch()

/**
 * The address id may be null. The search runs in the given scope and reports through the
 * completion with a Result of SearchOutcome.
 */
fun DealerSearch.load(
    id: Int,
    addressId: Int?,
    query: ModelSearchQuery,
    scope: CoroutineScope,
    completion: (Result<SearchOutcome>) -> Unit,
) = search(id, addressId, query, scope, completion)

/** Following and unfollowing a dealer go through the account follow routes. */
fun AdUseCases.followUseCase(): FollowAccountUseCase = followAccount()

/**
 * This has the same return type as followUseCase. The only difference is which container call,
 * unfollowAccount or followAccount, supplies the use case.
 */
fun AdUseCases.unfollowUseCase(): FollowAccountUseCase = unfollowAccount()

/** The listing card of a classified, in the call form the dealer's list uses. */
fun toListingItem(model: ModelClassified, isFavorite: Boolean, translationRepo: TranslationRepository) =
    model.toListingItem(isFavorite, translationRepo)

/** A classified's id. */
val ModelClassified.classifiedId: Int? get() = id

/**
 * Checks by id only, through containsFavorite.
 */
fun FavoritesController.isFavoriteById(id: Int): Boolean = containsFavorite(id)

/** Adds the ad when it is not a favourite yet, removes it otherwise. */
fun FavoritesController.toggleById(id: Int, listener: FavoritesListener?) =
    if (containsFavorite(id)) removeFavorite(id, listener) else addFavorite(id, listener)

/**
 * The decision depends on the model's id. With no id, the model is always added, because
 * containsFavorite can't be asked. With an id, a known favourite is removed by id and anything
 * else is added through the whole model. For example, if id 42 is already a favourite, the result
 * is removeFavorite(42); if the id is null, the result is addClassifiedFavorite(model).
 */
fun FavoritesController.toggle(model: ModelClassified, listener: FavoritesListener?) {
    val id = model.id
    if (id != null && containsFavorite(id)) removeFavorite(id, listener) else addClassifiedFavorite(model, listener)
}

/** The dealer after a follow change: the same dealer with the follow flag turned over. */
fun ModelDealer.updated(): ModelDealer = toggleFollowing()

/** Whether the listing card shows the ad as a favourite (the dealer details' search). */
fun FavoritesController.requiresAd(model: ModelClassified): Boolean = isFavorite(model)

/**
 * Despite its name, this gives the same answer as isFavoriteById: whether the id is a favourite.
 */
fun FavoritesController.hasSlot(id: Int): Boolean = containsFavorite(id)

/** The value chosen for the rubric among the filters (it reads as the rubric's title), if any. */
fun Map<ModelFilter, app.parameter.FieldValue>.subRubric(): app.parameter.FieldValue? =
    entries.firstOrNull { it.key.code == ModelFilter.IdType.RUBRIC.code }?.value

/** What came with the filters besides them: the error of the load. */
val FilterState.Filtered.resultCount: Error? get() = error
