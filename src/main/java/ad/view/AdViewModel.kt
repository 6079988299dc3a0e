/*
 * Drives the ad detail screens. It holds the ad being shown and loads its full details through
 * callback-based services: a listed ad, the user's own ad, or an editable copy. Each outcome is
 * published as a SubmitResult in a flow saved in the SavedStateHandle, and successes and failures
 * are mirrored into a page-level LiveData of AdDetailState. UI commands travel as Event-wrapped
 * LiveData posts. Comparator, favourite and dialog flags are also kept in the SavedStateHandle.
 * Construction emits a ReadyState, chooses a load path from the ad's runtime type, then keeps
 * collecting a notification flow that can swap in a refreshed copy of the ad.
 */
package ad.view

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import app.ad.ClassifiedAd
import app.ad.url
import app.ad.images
import app.ad.account
import app.admode.AdState
import app.analytics.AddFavoriteEvent
import app.analytics.AgriaffairesFrenchEvent
import app.analytics.ComparatorAddedEvent
import app.analytics.ComparatorDismissEvent
import app.analytics.ComparatorRemovedEvent
import app.analytics.ContactSellerEvent
import app.analytics.EditAdEvent
import app.analytics.FavoriteEvent
import app.analytics.GermanAgriaffairesEvent
import app.analytics.MachineryZoneEvent
import app.analytics.OfflineOptionEvent
import app.analytics.OnlineOptionEvent
import app.analytics.PromoteAdEvent
import app.analytics.ShareAdEvent
import app.analytics.TrucksCornerEvent
import app.classified.draft.ItemState
import app.classifieds.state.AdRequestError
import app.classifieds.state.FilterAction
import app.di2.AdUseCases
import app.notifications2.NotificationCenter
import app.support2.DefaultError
import app.ui2.savedStateFlow
import app.viewed.ViewedAdsController
import app.viewed.markViewed
import ad.view2.AdViewUIModel
import ads.AdSectionBuilder
import ads.AdSectionsProvider
import ads.AdType
import db.AccountService
import db.AdDetailsCallback
import db.ContactSellerCallback
import db.DeleteAdCallback
import db.OnlineListener
import eu.fenrifen.core.models.ApplicationType
import eu.fenrifen.core.models.ModelLanguage
import eu.fenrifen.core.models.ModelSession
import eu.fenrifen.core.models.xiti.ModelXiti
import eu.fenrifen.mbd.backend.models.classified.ModelClassified
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedDraft
import eu.fenrifen.mbd.backend.models.classified.ModelEditClassified
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassified
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassifiedDetails
import eu.fenrifen.mbd.backend.models.classified.ModelRelatedClassified
import events.AnalyticsEvent
import events.EventDispatcher
import app.root.AppContainer
import app.config.AppConfiguration
import app.network.ApiError
import ad.view.ClassifiedEditCallback
import ad.view.ClassifiedListener
import app.classified.ClassifiedService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import androidx.lifecycle.asLiveData
import ad.contact.followAccount
import ad.contact.FollowState
import ad.contact.unfollowAccount
import kotlinx.coroutines.launch
import app.navigation.Event
import app.features.FeatureFlag
import app.features.FeatureFlags
import favorites.FavoritesController
import favorites.FavoritesListener

/**
 * The ad is a var because several loads and refreshes replace it through setAd. Type checks such
 * as isMyAd and isDraft always read the ad currently held, not the one a request started with.
 */
class AdViewModel(
  private var ad: ClassifiedAd?,
  private val canContact: Boolean,
  val isPreview: Boolean,
  private val favoritesController: FavoritesController,
  private val accountService: AccountService,
  private val classifiedService: ClassifiedService,
  private val useCases: AdUseCases,
  private val analytics: EventDispatcher,
  private val features: FeatureFlags,
  private val viewedAdsController: ViewedAdsController,
  private val configuration: AppConfiguration,
  handle: SavedStateHandle,
) : ViewModel(),
  ClassifiedListener {

  /**
   * Public and mutable so emitState can write it directly. The starting value InitialState is what
   * observers see until the first emission.
   */
  val stateFlow: MutableStateFlow<SubmitResult> = handle.savedStateFlow(
    key = SAVED_STATE_ADVIEW_STATE, scope = viewModelScope, initialValue = AdViewState.InitialState
  )

  /**
   * Lazy, so the LiveData is created on the first emitEvent or the first observer.
   */
  private val eventsLiveData: MutableLiveData<Event<AdCommand>> by lazy { MutableLiveData<Event<AdCommand>>() }

  private val commandsLiveData: MutableLiveData<Event<AdMessageCommand>> by lazy { MutableLiveData() }

  /**
   * Starts from the constructor's ad. It is recomputed after each comparator change and after each
   * successful load in onClassifiedLoaded.
   */
  val comparatorState: MutableStateFlow<AdState> = handle.savedStateFlow(
    key = SAVED_STATE_COMPARATOR, scope = viewModelScope, initialValue = toComparatorState(ad)
  )
  private val comparatorFlow: StateFlow<AdState> = comparatorState.asStateFlow()

  /**
   * Seeded with isFavorite(ad). Afterwards it changes only through setFavorite(id, favorite) and
   * the notification refresh in init.
   */
  private val favoriteState: MutableStateFlow<Boolean> = handle.savedStateFlow(
    key = SAVED_STATE_FAVORITE, scope = viewModelScope, initialValue = isFavorite(ad)
  )
  private val favoriteFlow: StateFlow<Boolean> = favoriteState.asStateFlow()

  /**
   * Written with .value, which LiveData allows only on the main thread. The comparator coroutines
   * run in viewModelScope, whose default dispatcher is the main one, so they may set it.
   */
  val showAddedComparatorDialog: MutableLiveData<Boolean> = handle.getLiveData(
    SAVED_STATE_SHOW_ADDED_COMPARATOR_DIALOG, false
  )
  val showAddToComparatorErrorDialog: MutableLiveData<Boolean> = handle.getLiveData(
    SAVED_STATE_ADD_TO_COMPARATOR_ERROR_DIALOG, false
  )
  val showGenericErrorDialog: MutableLiveData<Boolean> = handle.getLiveData(
    SAVED_STATE_GENERIC_ERROR_DIALOG, false
  )
  /**
   * Raised by onComparatorClicked when the ad is already a favourite. It is lowered by
   * dismissRemoveFavoriteDialog and onComparatorDialogDismissed.
   */
  private val showRemoveFavoriteDialog: MutableStateFlow<Boolean> = handle.savedStateFlow(
    key = SAVED_STATE_SHOW_REMOVE_FAVORITE_DIALOG, scope = viewModelScope, initialValue = false
  )
  private val removeFavoriteDialogFlow: StateFlow<Boolean> = showRemoveFavoriteDialog.asStateFlow()

  /**
   * Read again on every access, so a language switch shows up in the next tracked event.
   */
  private val language: ModelLanguage? get() = useCases.languages().current

  /**
   * Reached from the offline option. A null error, or an HttpError with status 204, counts as
   * success and posts ReturnCommand. Any other error, for example status 500, becomes an
   * ErrorState.
   */
  private fun deleteAd(id: Int) {
    emitEvent(AdCommand.ShowLoadingCommand())

    accountService.takeOffline(id, object : DeleteAdCallback {
      override fun onDeleted(accountService: AccountService, e: Error?) {
        if (e == null) {
          emitEvent(AdCommand.ReturnCommand)
          return
        }

        // A "no content" response also means success
        if (e is ApiError.HttpError && e.code == NO_CONTENT_STATUS_CODE) {
          emitEvent(AdCommand.ReturnCommand)
          return
        }

        emitState(AdViewState.ErrorState(e))
      }
    })
  }

  /**
   * Makes no service call; it only posts the two commands, in this order.
   */
  private fun sendAdEvent(id: Int) {
    emitEvent(AdCommand.ShowLoadingCommand())
    emitEvent(AdCommand.ShowAdCommand(id))
  }

  /**
   * Active only for a ModelClassified that passes canCompare. A null classifiedId is looked up as
   * -1. Example: reserved, flag on and id 42 present gives Active(true). An isReserved of null
   * gives Inactive.
   */
  private fun toComparatorState(ad: ClassifiedAd?): AdState =
    when (ad) {
      is ModelClassified -> {
        if (canCompare(ad)) {
          val isInComparator = useCases.presenceCheckUseCase().isPresent(ad.classifiedId ?: -1)
          AdState.Active(isInComparator)
        } else {
          AdState.Inactive
        }
      }
      else -> AdState.Inactive
    }

  /**
   * Answers from favoritesController.containsFavorite with the ad's classifiedId. Any other type,
   * or a null id, gives false.
   */
  private fun isInComparator(ad: ClassifiedAd?): Boolean =
    if (ad is ModelClassified) {
      ad.classifiedId?.let(favoritesController::containsFavorite) ?: false
    } else {
      false
    }

  fun isFavorite(ad: ClassifiedAd?): Boolean =
    if (ad is ModelClassified) {
      favoritesController.isFavorite(ad)
    } else {
      false
    }

  /**
   * Uses the ad's views value as the id and marks nothing when it is null.
   */
  private fun markViewed(ad: ClassifiedAd) {
    val id = ad.views ?: return
    viewedAdsController.markViewed(id)
  }

  /**
   * postValue works from any thread. If a second post arrives before the main thread delivers the
   * first, only the later value reaches observers.
   */
  private fun emitEvent(command: AdCommand) {
    eventsLiveData.postValue(Event(command))
  }

  private fun emitMessage(command: AdMessageCommand) {
    commandsLiveData.postValue(Event(command))
  }

  /**
   * isReserved is nullable, so null counts as false here.
   */
  private fun canCompare(ad: ClassifiedAd): Boolean =
    ad.isReserved == true && features.isEnabled(FeatureFlag.Comparator)

  /**
   * Only a few pairs of language name and application type map to an event. Every other pair,
   * including a null language, returns before anything is dispatched.
   */
  private fun trackAppLanguage() {
    val event: AnalyticsEvent = when (language?.name) {
      "fr" -> when (configuration.applicationType) {
        ApplicationType.AGRIAFFAIRES -> AgriaffairesFrenchEvent
        ApplicationType.MACHINERY_ZONE -> MachineryZoneEvent
        ApplicationType.TRUCKS_CORNER -> TrucksCornerEvent
        else -> return
      }
      "de" -> when (configuration.applicationType) {
        ApplicationType.AGRIAFFAIRES -> GermanAgriaffairesEvent
        else -> return
      }
      else -> return
    }

    trackEvent(event)
  }

  /**
   * Reached from the online option. It calls takeOnline and treats a null error or status 204 as
   * success, posting ReportAdCommand; any other error becomes an ErrorState.
   */
  private fun blockSeller(id: Int) {
    emitEvent(AdCommand.ShowLoadingCommand())

    accountService.takeOnline(id, object : OnlineListener {
      override fun onOnline(accountService: AccountService, e: Error?) {
        if (e == null) {
          emitEvent(AdCommand.ReportAdCommand)
          return
        }

        if (e is ApiError.HttpError && e.code == NO_CONTENT_STATUS_CODE) {
          emitEvent(AdCommand.ReportAdCommand)
          return
        }

        emitState(AdViewState.ErrorState(e))
      }
    })
  }

  private fun trackEvent(event: AnalyticsEvent) {
    analytics.dispatchEvent(event)
  }

  /**
   * Read from the global AppContainer on every access, never cached here.
   */
  private val session: ModelSession? get() = AppContainer.current().services().session().currentSession()

  /**
   * A null session or a null canPublish both give false.
   */
  val isLoggedIn: Boolean get() = session?.canPublish == true

  /**
   * Calls accountService.deleteClassified for the id. A null error or status 204 posts
   * ShowFavoriteCommand; other errors emit an ErrorState. Reached through onActionConfirmed and
   * confirmAction.
   */
  fun contactSeller(id: Int) {
    emitEvent(AdCommand.ShowLoadingCommand())

    accountService.deleteClassified(id, object : ContactSellerCallback {
      override fun onResult(accountService: AccountService, e: Error?) {
        if (e == null) {
          emitEvent(AdCommand.ShowFavoriteCommand)
          return
        }

        if (e is ApiError.HttpError && e.code == NO_CONTENT_STATUS_CODE) {
          emitEvent(AdCommand.ShowFavoriteCommand)
          return
        }

        emitState(AdViewState.ErrorState(e))
      }
    })
  }

  /**
   * Success needs both a null error and a non-null ad. Example: a null error with a null ad still
   * emits ErrorState(UnknownError()).
   */
  fun loadEditableAd(id: Int, isPromote: Boolean, itemState: ItemState?) {
    classifiedService.loadForEdit(id, object : ClassifiedEditCallback {
      override fun onResult(
        classifiedService: ClassifiedService, ad: ModelEditClassified?, e: Error?
      ) {
        if (e == null && ad != null) {
          emitEvent(AdCommand.EditAdCommand(ad, isPromote, itemState))
        } else {
          emitState(AdViewState.ErrorState(e ?: UnknownError()))
        }
      }
    })
  }

  fun observeEvents(): LiveData<Event<AdCommand>> = eventsLiveData

  fun getAd(): ClassifiedAd? = ad

  fun getComparatorFlow(): StateFlow<AdState> = comparatorFlow

  fun getFavoriteFlow(): StateFlow<Boolean> = favoriteFlow

  fun getCanContact(): Boolean = canContact

  fun getMessagesLiveData(): MutableLiveData<Event<AdMessageCommand>> = commandsLiveData

  fun getAddToComparatorErrorDialog(): LiveData<Boolean> = showAddToComparatorErrorDialog

  fun getAddedComparatorDialog(): LiveData<Boolean> = showAddedComparatorDialog

  fun getGenericErrorDialog(): LiveData<Boolean> = showGenericErrorDialog

  fun getRemoveFavoriteDialogFlow() = removeFavoriteDialogFlow


  /**
   * Each branch needs the ad's views id and returns silently without it. The edit branch
   * dispatches its event before that check, so it records the event even when nothing loads; the
   * other branches dispatch only after the id is found.
   */
  fun onSelectedOption(option: FilterAction) {
    when (option) {
      is FilterAction.EditAction -> {
        analytics.dispatchEvent(EditAdEvent)
        val id = ad?.views ?: return
        loadEditableAd(id, false, null)
      }
      is FilterAction.OptionsAction -> {
        val id = ad?.views ?: return
        analytics.dispatchEvent(PromoteAdEvent)
        loadEditableAd(id, true, null)
      }
      is FilterAction.OnlineAction -> {
        val id = ad?.views ?: return
        analytics.dispatchEvent(OnlineOptionEvent)
        blockSeller(id)
      }
      is FilterAction.OfflineAction -> {
        val id = ad?.views ?: return
        analytics.dispatchEvent(OfflineOptionEvent)
        deleteAd(id)
      }
      is FilterAction.DeleteAction -> {
        val id = ad?.views ?: return
        analytics.dispatchEvent(FavoriteEvent)
        sendAdEvent(id)
      }
      else -> Unit
    }
  }

  /**
   * A null ad gives null != 0, which is true; only a count of exactly 0 gives false.
   */
  fun getHasValidAd(): Boolean = ad?.count != 0

  fun isPreviewMode(): Boolean = isPreview

  fun isClassifiedAd(): Boolean =
    ad is ModelClassified || ad is ModelRelatedClassified

  fun isDraft(): Boolean = ad is ModelClassifiedDraft

  fun isMyAd(): Boolean = ad is ModelMyClassified || ad is ModelMyClassifiedDetails

  /**
   * This view model is the ClassifiedListener, so the result arrives in onClassifiedLoaded.
   */
  fun loadAdById(id: Int) {
    classifiedService.loadAd(id, this)
  }

  /**
   * Builds a draft model from the held ad and emits it with isVisible false, without any network
   * call.
   */
  fun openDraftEditor() {
    val source = ad ?: return
    val model = AdViewUIModel.create(source, ModelClassifiedDraft::class.java)
    val sections = AdSectionBuilder.buildSections(model)
    val authSections = AdSectionsProvider.sectionsFor(model)

    emitState(
      AdViewState.DetailsState(
        model = model,
        sections = sections,
        authSections = authSections,
        ad = source,
        isVisible = false,
      )
    )
  }

  /**
   * If the id is absent, runs removeItemUseCase().removeItem. On success it recomputes
   * comparatorState, raises the added dialog and dispatches ComparatorAddedEvent; NotFoundError
   * raises the add-error dialog and any other exception the generic one. If the id is present,
   * runs deleteAddressUseCase().deleteAddress instead. That branch is skipped when classifiedId is
   * null, but the first branch still runs with -1 whenever -1 is reported absent.
   */
  fun addToComparator() {
    val ad = ad as? ModelClassified ?: return

    val id = ad.classifiedId ?: -1

    if (!useCases.presenceCheckUseCase().isPresent(id)) {

      viewModelScope.launch {
        try {
          useCases.removeItemUseCase().removeItem(id)

          comparatorState.value = toComparatorState(ad)
          showAddedComparatorDialog.value = true
          analytics.dispatchEvent(ComparatorAddedEvent)
        } catch (error: Exception) {
          when (error) {
            is AdRequestError.NotFoundError -> showAddToComparatorErrorDialog.value = true
            else -> showGenericErrorDialog.value = true
          }
        }
      }
    } else {
      ad.classifiedId?.let {
        viewModelScope.launch {
          try {
            useCases.deleteAddressUseCase().deleteAddress(id)
            comparatorState.value = toComparatorState(ad)
            analytics.dispatchEvent(ComparatorRemovedEvent)
          } catch (error: Exception) {
            showGenericErrorDialog.value = true
          }
        }
      }
    }
  }

  /**
   * Clears the generic error flag. Reached through onGenericErrorDialogClosed and
   * onGenericErrorDismissed.
   */
  fun dismissAddedComparatorDialog() {
    showGenericErrorDialog.value = false
  }

  fun dismissComparatorDialogs() {
    showAddedComparatorDialog.value = false
    showAddToComparatorErrorDialog.value = false
  }

  fun dismissRemoveFavoriteDialog() {
    showRemoveFavoriteDialog.value = false
  }

  /**
   * Drafts and the user's own ads ignore the click. An ad that is already a favourite, or known to
   * the favourites controller, asks for confirmation. Any other ad is added at once.
   */
  fun onComparatorClicked() {
    if (isDraft() || isMyAd()) return

    if (isFavorite(ad) || isInComparator(ad)) {
      showRemoveFavoriteDialog.value = true
    } else {
      ad?.let {
        updateFavorite(it, true)
        analytics.dispatchEvent(AddFavoriteEvent)
      }
    }
  }

  /**
   * setAd runs only after the model class is chosen, so isMyAd and isDraft still describe the
   * previously held ad. A null ad with a null error falls back to DefaultError.
   */
  override fun onClassifiedLoaded(
    classifiedService: ClassifiedService,
    ad: ModelClassified?,
    error: Error?,
  ) {
    val state = if (ad != null && error == null) {
      comparatorState.value = toComparatorState(ad)

      val model = AdViewUIModel.create(
        ad,
        when {
          isMyAd() -> ModelMyClassified::class.java
          isDraft() -> ModelClassifiedDraft::class.java
          else -> ModelClassified::class.java
        }
      )

      setAd(ad)

      AdViewState.DetailsState(
        model = model,
        sections = AdSectionBuilder.buildSections(model),
        authSections = AdSectionsProvider.sectionsFor(model),
        ad = ad,
        isVisible = true,
      )
    } else {
      AdViewState.ErrorState(error ?: DefaultError)
    }

    emitState(state)
  }

  /**
   * Each call also tracks the app-language event, so every link opened through this method is
   * counted once.
   */
  fun createViewIntent(url: String): Intent {
    trackAppLanguage()
    val intent = Intent(Intent.ACTION_VIEW)
    intent.data = Uri.parse(url)
    return intent
  }

  /**
   * Clears only the two comparator dialogs before closing. showRemoveFavoriteDialog is left as it
   * is.
   */
  fun removeFavoriteConfirmed() {
    showAddedComparatorDialog.value = false
    showAddToComparatorErrorDialog.value = false
    emitEvent(AdCommand.CloseCommand)
  }

  /**
   * Reached through onLoginDialogConfirmed. After closing the dialog, it removes the favourite
   * through updateFavorite(it, false).
   */
  fun onComparatorDialogDismissed() {
    if (isDraft() || isMyAd()) return
    showRemoveFavoriteDialog.value = false

    ad?.let {
      analytics.dispatchEvent(ComparatorDismissEvent)
      updateFavorite(it, false)
    }
  }

  /**
   * Marks the related ad viewed by its own views id. The command goes to the separate messages
   * LiveData, not to the events one.
   */
  fun onContactSeller(ad: ModelRelatedClassified) {
    markViewed(ad)

    analytics.dispatchEvent(ContactSellerEvent)

    emitMessage(AdMessageCommand.ContactSellerCommand(ad, canContact))
  }

  /**
   * The share event is dispatched before the check, so it is counted even when a missing slug or
   * URL means no ShareCommand is posted.
   */
  fun onShareAd() {
    if (isDraft() || isMyAd()) return

    analytics.dispatchEvent(ShareAdEvent)

    val applicationName = configuration.applicationType.displayName
    val slug = ad?.slug
    val link = ad?.url?.toString()
    if (slug != null && link != null) {
      emitEvent(AdCommand.ShareCommand(applicationName, slug, link))
    }
  }

  /**
   * isPromote becomes the state's isVisible flag. loadMyClassified always passes true here,
   * whatever its force argument.
   */
  fun loadMyAd(id: Int, isPromote: Boolean) {
    accountService.loadDetails(id, object : AdDetailsCallback {
      override fun onDetailsLoaded(
        accountService: AccountService, ad: ModelMyClassifiedDetails?, error: Error?
      ) {
        if (ad == null || error != null) {
          emitState(AdViewState.ErrorState(error ?: DefaultError))
          return
        }

        val model = AdViewUIModel.create(ad, ModelMyClassifiedDetails::class.java)
        val sections = AdSectionBuilder.buildSections(model)
        val authSections = AdSectionsProvider.sectionsFor(model)

        emitState(
          AdViewState.DetailsState(
            model = model,
            sections = sections,
            authSections = authSections,
            ad = ad,
            isVisible = isPromote,
          )
        )
      }
    })
  }

  /**
   * Returns the ad's original copy; a null ad gives null.
   */
  fun cloneAd(ad: ClassifiedAd?): ClassifiedAd? = ad?.original

  fun setAd(ad: ClassifiedAd?) {
    this.ad = ad
  }

  fun onVisibilityChanged(isVisible: Boolean) {
  }

  /**
   * Removal goes by the views id. Adding needs a ModelClassified, so for any other type nothing is
   * sent and no callback fires.
   */
  fun updateFavorite(model: ClassifiedAd, isAdd: Boolean) {
    val id = model.views ?: return

    val listener = object : FavoritesListener {

      override fun onFavoriteAdded(
        controller: FavoritesController, classifiedId: Int?, error: Error?
      ) {
        if (error != null) {
          emitState(AdViewState.ErrorState(error))
          return
        }

        // The same ShowIndex follows both a successful add and a successful remove.
        emitEvent(AdCommand.ShowIndex(id))
      }

      override fun onFavoriteRemoved(
        favoritesController: FavoritesController, classifiedId: Int?, error: Error?
      ) {
        if (error != null) {
          emitState(AdViewState.ErrorState(error))
          return
        }
        emitEvent(AdCommand.ShowIndex(id))
      }

      override fun onFavoritesLoaded(
        controller: FavoritesController?,
        ads: MutableList<ModelClassified>?,
        error: Error?,
        xiti: ModelXiti?,
      ) {
      }
    }

    if (!isAdd) {
      favoritesController.removeFavorite(id, listener)
    } else {
      val classified = model as? ModelClassified
      classified?.let { favoritesController.addClassifiedFavorite(it, listener) }
    }
  }

  /**
   * The flow is set first, then the same state is translated for the page LiveData.
   */
  fun emitState(state: SubmitResult) {
    stateFlow.value = state
    postDetailState(state)
  }

  /**
   * Any null along ad, account or isPro gives false.
   */
  fun isAccountVerified() = ad?.account?.isPro ?: false

  // The ad screen (AdDetailFragment) reads the state, the commands and the dialogs under these
  // names, and calls the toolbar and dialog actions below.
  val currentAd: ClassifiedAd? get() = ad
  val viewState: StateFlow<SubmitResult> get() = stateFlow
  val commands: LiveData<Event<AdCommand>> get() = eventsLiveData
  /**
   * The favourite flag is exposed here under a share-item name, and the remove-favourite dialog
   * flag on the next line under a login-dialog name.
   */
  val shareItemChecked: StateFlow<Boolean> get() = favoriteFlow
  val showLoginDialog: StateFlow<Boolean> get() = removeFavoriteDialogFlow
  val isBackOfficeMode: Boolean get() = isMyAd()
  /**
   * Null images count as no header.
   */
  val hasCollapsingHeader: Boolean get() = ad?.images?.isNotEmpty() == true
  /** A listed ad opened from the results, or one known only by id and title (a message's ad), loaded by its id (tracked as an ad view). */
  val isActivityMode: Boolean get() = ad is ModelClassified || ad is app.ad.Listing
  /** A related ad shown inside another ad: no back arrow, no contact actions, not tracked. */
  val isEmbedded: Boolean get() = ad is ModelRelatedClassified
  /** The header's logged-in flag, as the ad's header sections are built with it. */
  val headerMode: Boolean get() = isLoggedIn

  /**
   * The one-line members below only forward, so their behaviour is that of the method on the
   * right.
   */
  fun createLinkIntent(link: String?): Intent = createViewIntent(link.orEmpty())
  fun onComparatorItemClicked() = addToComparator()
  fun onFavoriteItemClicked() = onComparatorClicked()
  fun onShareItemClicked() = onShareAd()
  /**
   * Confirming an action runs contactSeller with the given id.
   */
  fun onActionConfirmed(id: Int) = contactSeller(id)
  fun onComparatorDialogConfirmed() = removeFavoriteConfirmed()
  fun onComparatorDialogClosed() = dismissComparatorDialogs()
  fun onGenericErrorDialogClosed() = dismissAddedComparatorDialog()
  fun onLoginDialogConfirmed() = onComparatorDialogDismissed()
  fun onLoginDialogClosed() = dismissRemoveFavoriteDialog()
  /**
   * Changes only the local flag, and only when the id matches the held ad's views. The overload
   * taking an ad calls updateFavorite and goes through the favourites controller instead.
   */
  fun setFavorite(id: Int, favorite: Boolean) {
    if (ad?.views == id) favoriteState.value = favorite
  }

  // The full-page ad screen (AdFragment) reads the same ad, states and dialogs under the names
  // below; its page state is derived from every state emitted above (emitState).
  private val detailEvents = MutableLiveData<Event<AdDetailState>>()
  /**
   * Fed by postDetailState through postValue and by setState through .value. setState must
   * therefore run on the main thread.
   */
  val detailState: LiveData<Event<AdDetailState>> get() = detailEvents
  val actions: LiveData<Event<AdCommand>> get() = eventsLiveData
  val isMyClassified: Boolean get() = isMyAd()
  val isShowClassified: Boolean get() = isActivityMode
  val isDraftPreview: Boolean get() = isDraft()
  val hasGalleryHeader: Boolean get() = hasCollapsingHeader
  /** The seller's services (status, follow badge) show for a verified (professional) account. */
  val hasPartnerServices: Boolean get() = isAccountVerified()
  /** The seller's status is hidden where the seller cannot be contacted from the screen. */
  val hideStatus: Boolean get() = canContact
  /**
   * Only a ModelClassified carries these parameters; every other type gives null.
   */
  val xiti: ModelXiti? get() = (ad as? ModelClassified)?.xitiParams
  val myClassifiedDetails: ModelMyClassifiedDetails? get() = ad as? ModelMyClassifiedDetails
  val priceFormat: Boolean get() = headerMode
  /**
   * These flags are plain fields outside the SavedStateHandle, so they start as false again when
   * the view model is recreated.
   */
  private var autoOpenContact = false
  private var contactDialogShown = false
  private var partial = false
  /** The contact dialog opens by itself once, when the screen was opened to contact the seller. */
  val shouldOpenContact: Boolean get() = autoOpenContact && !contactDialogShown

  fun setClassified(ad: ClassifiedAd?) = setAd(ad)
  fun setAutoOpenContact(autoOpen: Boolean) { autoOpenContact = autoOpen }
  fun setPartial(isPartial: Boolean) { partial = isPartial }
  fun setContactDialogShown(shown: Boolean) { contactDialogShown = shown }
  fun setState(state: AdDetailState) { detailEvents.value = Event(state) }
  fun loadClassified(id: Int) = loadAdById(id)
  /**
   * The force argument is not passed on.
   */
  fun loadMyClassified(id: Int, force: Boolean) = loadMyAd(id, true)
  fun toggleComparator() = addToComparator()
  fun onGenericErrorDismissed() = onGenericErrorDialogClosed()
  /**
   * Answers from the favourites controller through isInComparator, not from favoriteState.
   */
  fun isFavoriteStored(ad: ClassifiedAd?): Boolean = isInComparator(ad)
  fun setFavorite(ad: ClassifiedAd, favorite: Boolean) = updateFavorite(ad, favorite)
  fun confirmAction(id: Int) = onActionConfirmed(id)
  fun selectOption(option: FilterAction) = onSelectedOption(option)
  fun buildParameters(): List<app.parameter.Parameter>? = ad?.attributes
  fun addOption(id: Int, promote: Boolean, entryPoint: entrypoints.OptionEntryPoint?) = loadEditableAd(id, promote, null)
  /** The promotion bar of the user's ad opens the promotion of the ad. */
  fun onValueSelected(value: Int) { ad?.views?.let { loadEditableAd(it, true, null) } }
  /** The header's own action shares the ad, as the share item of the toolbar does. */
  fun onHeaderAction() = onShareAd()
  /**
   * Creates a new handler on every call, always of the Interstitial type with null as its first
   * argument.
   */
  fun partnerItemsFor(ad: ClassifiedAd?): List<app.lifecycle.PartnerActionsButtonUiModel> =
    ads.AdTypeHandlerFactory.createHandler(null, AdType.Interstitial).buildPartnerItems(ad)
  fun buildSummary(details: ModelMyClassifiedDetails) = classified.options.DetailsUiMapper().createAdsBanner()
  /**
   * The hard cast throws when the held ad is null or not a ModelMyClassifiedDetails, so call this
   * only for the user's own loaded ad.
   */
  fun buildOptionsModel() = app.classified.details.ClassifiedOptionsMapper().mapOptions(ad as ModelMyClassifiedDetails)
  fun buildAddOptionModel(details: ModelMyClassifiedDetails) = classified.options.DetailsUiMapper().createSellerCard(details)
  fun buildAddPhotoModel(details: ModelMyClassifiedDetails) =
    app.addoption.Option(details.noImage.text, buttons.ButtonStyle(text = details.noImage.button))
  fun buildPromotionModel(details: ModelMyClassifiedDetails) = classified.options.DetailsUiMapper().createStatusStyle(details)
  /**
   * The related ad is marked viewed before the open command is posted.
   */
  fun openRelatedClassified(related: ModelRelatedClassified) {
    markViewed(related)
    emitEvent(AdCommand.OpenClassified(related))
  }
  /**
   * Like every intent built here, this one also dispatches the language event through
   * createViewIntent.
   */
  fun primaryLinkIntent(): Intent = createViewIntent(ad?.partners?.funding?.urlLink.orEmpty())
  fun secondaryLinkIntent(): Intent = createViewIntent(ad?.partners?.insurance?.urlLink.orEmpty())
  fun financingIntent(url: String?): Intent = createViewIntent(url.orEmpty())
  /**
   * Posts nothing when the views id, or on the next line the account id, is null.
   */
  fun openShipping() { ad?.views?.let { emitEvent(AdCommand.OpenShipping(it)) } }
  fun openDealer() { ad?.account?.id?.let { emitEvent(AdCommand.OpenDealer(it)) } }

  /**
   * Starts as Success. followDealer reads Danger as "already following".
   */
  private val followStatus = MutableStateFlow<app.dealers2.StatusBadge>(app.dealers2.StatusBadge.Success)
  /** The seller section: the ad with the seller's follow badge once the ad is there. */
  val contactSection: LiveData<FollowState> by lazy {
    // Re-evaluates whenever either flow changes. It reads the held ad at that moment, not the ad
    // inside the state. Because of lazy, the combination is built on first access.
    stateFlow.combine(followStatus) { state, follow ->
      when (state) {
        is SubmitResult.Success -> ad?.let { FollowState.FollowLoaded(it, follow, false) } ?: FollowState.FollowNone
        is SubmitResult.Preview -> ad?.let { FollowState.FollowLoaded(it, follow, true) } ?: FollowState.FollowNone
        is SubmitResult.Empty -> FollowState.FollowIdle
        else -> FollowState.FollowNone
      }
    }.asLiveData()
  }

  /** A seller was (un)followed: the ad of that seller is refreshed with its new follow flag. */
  fun refreshFollowState(accountId: Any?) {
    // Only an Int equal to the held seller's id counts. The ad is replaced by its parent when one
    // exists. Example: ids 7 and 7 with a promoted parent give Danger, so the next followDealer
    // unfollows.
    if (accountId is Int && accountId == ad?.account?.id) {
      ad?.parent?.let { setAd(it) }
      followStatus.value = if (ad?.isPromoted == true) app.dealers2.StatusBadge.Danger else app.dealers2.StatusBadge.Success
    }
  }

  /**
   * Only a successful response posts FollowChanged; a failure leaves the badge and the screen
   * unchanged.
   */
  fun followDealer() {
    val id = ad?.account?.id ?: return
    val following = followStatus.value is app.dealers2.StatusBadge.Danger
    val useCase = if (following) useCases.unfollowAccount() else useCases.followAccount()
    useCase.execute(id) { response -> if (response.isSuccess) emitEvent(AdCommand.FollowChanged(id)) }
  }

  /** The page state of an emitted state: a loaded ad is shown, an error reported. */
  private fun postDetailState(state: SubmitResult) {
    // A Success with null extras posts nothing. Every Failure becomes ErrorState(DefaultError)
    // whatever its error. Other states leave the page state untouched.
    when (state) {
      is SubmitResult.Success -> state.extras?.let { detailEvents.postValue(Event(AdDetailState.Content(it, true, partnerItemsFor(it)))) }
      is SubmitResult.Failure -> detailEvents.postValue(Event(AdDetailState.ErrorState(DefaultError)))
      else -> Unit
    }
  }

  /**
   * The keys name entries in the SavedStateHandle; renaming one stops an earlier saved value from
   * being found.
   */
  companion object {
    private const val SAVED_STATE_ADVIEW_STATE: String =
      "AdFragmentViewModel_SAVED_STATE_ADVIEW_STATE"
    private const val SAVED_STATE_COMPARATOR: String = "AdFragmentViewModel_SAVED_STATE_COMPARATOR"
    private const val SAVED_STATE_FAVORITE: String = "AdFragmentViewModel_SAVED_STATE_FAVORITE"
    private const val SAVED_STATE_ADD_TO_COMPARATOR_ERROR_DIALOG: String =
      "AdFragmentViewModel_SAVED_STATE_ADD_TO_COMPARATOR_ERROR_DIALOG"
    private const val SAVED_STATE_SHOW_ADDED_COMPARATOR_DIALOG: String =
      "AdFragmentViewModel_SAVED_STATE_SHOW_ADDED_COMPARATOR_DIALOG"
    private const val SAVED_STATE_SHOW_REMOVE_FAVORITE_DIALOG: String =
      "AdFragmentViewModel_SAVED_STATE_SHOW_REMOVE_FAVORITE_DIALOG"
    private const val SAVED_STATE_GENERIC_ERROR_DIALOG: String =
      "AdFragmentViewModel_SAVED_STATE_GENERIC_ERROR_DIALOG"
    /**
     * HTTP 204 No Content, accepted as success by the account callbacks.
     */
    private const val NO_CONTENT_STATUS_CODE = 204

  }

  /**
   * The key and modelClass are ignored and an AdViewModel is always built, so the unchecked cast
   * is valid only when AdViewModel is the class requested.
   */
  class Factory(
    private val ad: ClassifiedAd?,
    private val canContact: Boolean,
    private val isPreview: Boolean,
    owner: SavedStateRegistryOwner,
  ) : AbstractSavedStateViewModelFactory(owner, null) {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(
      key: String,
      modelClass: Class<T>,
      handle: SavedStateHandle,
    ): T {
      return AdViewModel(
        ad,
        canContact,
        isPreview,
        AppContainer.dependencies().favoritesController(),
        AppContainer.dependencies().accountService(),
        AppContainer.dependencies().classifiedService(),
        AppContainer.useCases(),
        AppContainer.dependencies().analytics(),
        AppContainer.features(),
        AppContainer.dependencies().viewedAdsController(),
        AppContainer.dependencies().configuration(),
        handle,
      ) as T
    }
  }

  /**
   * Property initialisers and init blocks run in source order, and emitState needs stateFlow and
   * detailEvents. That is why this block sits after every property. Sections come from the ad's
   * own runtime class, with empty authSections.
   */
  init {
    val initial = ad?.let { AdViewUIModel.create(it, it.javaClass) }
    val sections = initial?.let(AdSectionBuilder::buildSections).orEmpty()
    val authSections = emptyList<AdType>()

    emitState(
      AdViewState.ReadyState(
        model = initial,
        sections = sections,
        authSections = authSections,
        ad = ad
      )
    )

    // A draft takes the first branch even in preview. Any other type outside preview stays on the
    // ReadyState with no load.
    when {
      isDraft() -> openDraftEditor()
      isClassifiedAd() || isPreviewMode() -> ad?.views?.let(::loadAdById)
      isMyAd() -> ad?.views?.let { loadMyAd(it, true) }
    }

    // Collects for the whole life of viewModelScope and stops when the view model is cleared.
    viewModelScope.launch {
      // Refreshes the current ad when its id is emitted
      NotificationCenter.getDefault().notificationFlowValue.collect { adId ->
        if (adId is Int && getAd()?.views == adId) {
          // A null copy skips only this emission, so later ids are still handled.
          val cloned = cloneAd(getAd()) ?: return@collect
          setAd(cloned)
          favoriteState.value = isFavorite(getAd())
        }
      }
    }
  }
}
