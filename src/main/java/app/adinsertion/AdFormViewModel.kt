/*
 * Keeps an in-progress classified draft and reports form state, one-shot actions and image scale
 * changes to the UI through three LiveData streams. Callers change `draft` directly or through
 * applyOptions, applyResults and updateImageState. Each state post pairs the previous state with
 * the new one, so observers can react to transitions. trackScreen reads the draft's created config
 * to choose between reporting the session's publish right and asking for login, then sends an
 * analytics event chosen by formMode. Every update goes through postValue, so it can be called off
 * the main thread and observers receive it asynchronously.
 */
package app.adinsertion

import android.net.Uri
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import androidx.savedstate.SavedStateRegistryOwner
import app.analytics.ClassifiedXitiEvent
import app.analytics.ClassifiedXitiTapEvent
import app.analytics.ClassifiedXitiViewEvent
import app.checkout.model.PaymentFlow
import app.classified.draft.AddressSelection
import app.classified.draft.ClassifiedDraftFactory
import app.classified.draft.OptionSelection
import app.classified.draft.RubricFilter
import app.classified.draft.ScaleMode
import app.classified.draft.UploadDraft
import app.root.AppContainer
import app.navigation.Event as LiveEvent
import app.repository.SessionRepository
import app.upload.ImageUploader
import app.util.Pair2
import events.AnalyticsTracker
import events.Event
import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedDraft
import eu.fenrifen.mbd.backend.models.options.ModelOptionResults
import model.classified.ModelClassifiedCreated

class AdFormViewModel(private val sessionRepo: SessionRepository, private val analyticsService: AnalyticsTracker) : ViewModel() {

    /**
     * Ignores the key and SavedStateHandle and builds the view model from the session repository
     * and tracker held by AppContainer.
     */
    class ViewModelFactory(owner: SavedStateRegistryOwner) : AbstractSavedStateViewModelFactory(owner, null) {
        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle
        ): T {
            with(AppContainer) {
                return AdFormViewModel(repositories.sessionRepository, services.tracker) as T
            }
        }
    }
    /**
     * Each value holds the state before the post as first (null on the very first post) and the
     * newly posted state as second.
     */
    private val stateLiveData: MutableLiveData<Pair2<AdState?>> by lazy { MutableLiveData() }
    private val actionLiveData by lazy {MutableLiveData<LiveEvent<AdAction>>()}
    /**
     * Starts as an empty new-classified draft: default rubric, upload, address and option
     * selections, NewClassifiedState, and null for the last argument.
     */
    var draft = ModelClassifiedDraft(RubricFilter(), UploadDraft(), AddressSelection(), OptionSelection(), ClassifiedDraftFactory.NewClassifiedState, null)
    private val imagesLiveData by lazy { MutableLiveData<ImageSelection?>() }
    private fun getImagesMutable(): MutableLiveData<ImageSelection?> = imagesLiveData
    fun getImagesLiveData(): LiveData<ImageSelection?> = getImagesMutable()
    /**
     * Chooses which analytics event trackScreen sends and how applyResults merges option results
     * into the draft.
     */
    var formMode: ClassifiedDraftFactory = ClassifiedDraftFactory.NewClassifiedState
    var savedDraft: ModelClassifiedDraft? = null
    var loading = false
    var position: Int = 0
    var trackingData: ImageUploader? = null
    /**
     * Builds the ad from the draft plus the given options and sends it as ShowAd; `draft` itself
     * is not reassigned here, unlike in applyResults.
     */
    fun applyOptions(options: OptionSelection) {
        val ad = draft.withOptions(options)
        getActionMutable().postValue(LiveEvent(AdAction.ShowAd(ad)))
    }
    fun onCtaClicked(ctaType: PaymentFlow.AdAction) {
        postAction(AdAction.ShowCta(ctaType))
    }
    fun postAction(action: AdAction) {
        getActionMutable().postValue(LiveEvent(action))
    }

    /**
     * Replaces the scale mode of every image whose descriptor is a UriDescriptor equal to uri and
     * keeps its position, e.g. [(A,x),(B,y)] with uri B becomes [(A,x),(B,state)]; non-URI
     * descriptors never match, and Picked is posted even when nothing matched.
     */
    fun updateImageState(uri: Uri, state: ScaleMode) {
        for ((index, entry) in draft.descriptionModel.images.withIndex()) {
            val entryUri = (entry.first as? ImageDescriptor.UriDescriptor)?.value
            if (entryUri == uri) {
                // The images list is replaced with a new copy rather than edited in place; the
                // loop keeps iterating the list it started with.
                val images = draft.descriptionModel.images.toMutableList()
                images.removeAt(index)
                images.add(index, Pair(entry.first, state))
                draft.descriptionModel.images = images.toList()
            }
        }
        getImagesMutable().postValue(ImageSelection.Picked(uri, state))
    }
    fun postState(state: AdState) {
        // The previous state is taken from the current value, which does not include a post that
        // is still waiting to be delivered on the main thread.
        val currentState = getStateMutable().value?.second
        getStateMutable().postValue(Pair2(currentState, state))
    }
    /**
     * Does nothing when the draft has no created config. A free config reports whether the session
     * may publish (false without a session); otherwise the form goes Idle and asks for login.
     */
    fun trackScreen() {
        getConfig()?.apply {
            if (isFree) {
                postState(AdState.SessionState(sessionRepo.session?.isCanPublish ?: false))
            } else {
                postState(AdState.Idle)
                postAction(AdAction.LoginRequired)
            }
            xiti?.let {
                // New drafts send the tap event, default existing drafts the view event, and other
                // existing drafts the generic Xiti event; nothing is sent when the config has no
                // xiti.
                when (formMode) {
                    is ClassifiedDraftFactory.NewClassifiedState -> analyticsService.track(
                        ClassifiedXitiTapEvent(draft, it)
                    )
                    is ClassifiedDraftFactory.ExistingClassifiedDefaultState -> analyticsService.track(
                        ClassifiedXitiViewEvent(draft, it)
                    )
                    is ClassifiedDraftFactory.ExistingClassifiedState -> analyticsService.track(
                        ClassifiedXitiEvent(draft, it)
                    )
                }
            }
        }
    }
    /**
     * Merges freshly loaded option results into the draft according to formMode, then tracks the
     * results' xiti (if any) and always posts Done, even for modes that leave the draft unchanged.
     */
    fun applyResults(results: ModelOptionResults) {

        when (val state = formMode) {
            is ClassifiedDraftFactory.NewClassifiedState -> {
                val currentOptions = draft.options
                // Sets the results on the options object the draft already holds before the draft
                // is rebuilt around it.
                currentOptions.results = results
                draft = draft.withOptions(currentOptions)
            }
            is ClassifiedDraftFactory.ExistingClassifiedState -> {
                // When editing, the options are rebuilt from the classified being edited together
                // with the new results instead of reusing the draft's current options.
                val currentOptions = formMode.optionsViewModel(state.classifiedToEdit, results)
                draft = draft.withOptions(currentOptions)
            }
            else -> {}
        }
        results.xiti?.let { analyticsService.track(Event.XitiEvent(it)) }
        postState(AdState.Done)
    }
    fun getActions(): LiveData<LiveEvent<AdAction>> = getActionMutable()
    private fun getActionMutable(): MutableLiveData<LiveEvent<AdAction>> = actionLiveData

    private fun getStateMutable(): MutableLiveData<Pair2<AdState?>> = stateLiveData
    fun getState(): LiveData<Pair2<AdState?>> = getStateMutable()
    /**
     * A null result makes trackScreen skip both the state post and the tracking.
     */
    fun getConfig(): ModelClassifiedCreated? = draft.getCreated()
}
