/*
 * Turns a payment result and a flag into one screen state whose texts come from translating fixed
 * field codes. The state is built once in init and emitted into a shared flow that replays it to
 * collectors. Per result type, the state picks the icon, title alignment, subtitle, payment
 * details, banner and moderation notice. The nested factory builds the view model with the
 * translation repository from AppRegistry.
 */
package app.posting.result

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import app.checkout.model.PaymentFlow.PaymentResult
import app.codes.FieldCode
import app.repos.AppRegistry
import app.repository.TranslationRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class PostingViewModel(
    flowType: PaymentResult,
    showSeeMyAdsButton: Boolean,
    translationRepo: TranslationRepository
) : ViewModel() {

    /**
     * replay = 1 keeps the single emitted state, so a collector that subscribes after init still
     * receives it.
     */
    private val events = MutableSharedFlow<UIState>(replay = 1)
    /**
     * Read-only view of events, so only this class can emit.
     */
    val state: Flow<UIState> = events.asSharedFlow()

    /**
     * Nullable fields are null for result types that do not supply that piece of content.
     */
    data class UIState(
        val showIcon: Boolean,
        val alignTitlesLeft: Boolean,
        val title: String,
        val subtitle: String?,
        val paymentDetailsTitle: String?,
        val infoBannerText: String?,
        val paymentDetails: List<Pair<String, String>>?,
        val insertNewAdButtonTitle: String,
        val seeMyAdsButtonTitle: String?,
        val bottomModerationNoticeText: String?
    )

    init {
        // The when is an expression with no else branch, so a new PaymentResult subtype fails to
        // compile until it gets a branch; subtypes with data are matched with is, Closed and Idle
        // by equality.
        val uiState = when (flowType) {
            is PaymentResult.PaymentDetailsResult -> {
                UIState(
                    showIcon = true,
                    alignTitlesLeft = false,
                    title = translationRepo.translate(FieldCode.Code74427C.code),
                    subtitle = listOf(FieldCode.Code91761, FieldCode.Code91762).map {
                        translationRepo.translate(it.code)
                    }.joinToString(separator = "\n"),
                    paymentDetailsTitle = translationRepo.translate(FieldCode.Code74426.code),
                    paymentDetails = flowType.paymentDetails,
                    infoBannerText = null,
                    insertNewAdButtonTitle = translationRepo.translate(FieldCode.Code315B.code),
                    seeMyAdsButtonTitle = if (showSeeMyAdsButton) {
                        translationRepo.translate(FieldCode.Code320.code)
                    } else null,
                    bottomModerationNoticeText = if (flowType.enabled) translationRepo.translate(
                        FieldCode.Code78024.code
                    ) else null
                )
            }
            is PaymentResult.BannerNotice -> {
                // Banner notices show no icon, align titles left and take the banner text straight
                // from the result, not from a translation.
                UIState(
                    showIcon = false,
                    alignTitlesLeft = true,
                    title = translationRepo.translate(FieldCode.Code74428.code),
                    subtitle = null,
                    paymentDetailsTitle = translationRepo.translate(FieldCode.Code74426B.code),
                    infoBannerText = flowType.bannerNotice,
                    paymentDetails = flowType.paymentDetails,
                    insertNewAdButtonTitle = translationRepo.translate(FieldCode.Code315B.code),
                    seeMyAdsButtonTitle = if (showSeeMyAdsButton) {
                        translationRepo.translate(FieldCode.Code320.code)
                    } else null,
                    bottomModerationNoticeText = null
                )
            }
            PaymentResult.Closed -> {
                // Closed uses Code78024 as its subtitle, the same code that serves as the
                // moderation notice for payment details.
                UIState(
                    showIcon = true,
                    alignTitlesLeft = false,
                    title = translationRepo.translate(FieldCode.Code74427.code),
                    subtitle = translationRepo.translate(FieldCode.Code78024.code),
                    paymentDetailsTitle = null,
                    infoBannerText = null,
                    paymentDetails = null,
                    insertNewAdButtonTitle = translationRepo.translate(FieldCode.Code315B.code),
                    seeMyAdsButtonTitle = if (showSeeMyAdsButton) {
                        translationRepo.translate(FieldCode.Code320.code)
                    } else null,
                    bottomModerationNoticeText = null
                )
            }
            PaymentResult.Idle -> {
                UIState(
                    showIcon = true,
                    alignTitlesLeft = false,
                    title = translationRepo.translate(FieldCode.Code74427B.code),
                    subtitle = null,
                    paymentDetailsTitle = null,
                    infoBannerText = null,
                    paymentDetails = null,
                    insertNewAdButtonTitle = translationRepo.translate(FieldCode.Code315B.code),
                    seeMyAdsButtonTitle = if (showSeeMyAdsButton) {
                        translationRepo.translate(FieldCode.Code320.code)
                    } else null,
                    bottomModerationNoticeText = null
                )
            }
        }
        // emit is a suspending call, so it runs in viewModelScope; the replay buffer holds the
        // value even before anyone collects.
        viewModelScope.launch { events.emit(uiState) }
    }

    /**
     * Passes null default arguments to the saved-state base class; flowType and showSeeMyAdsButton
     * are captured here and handed to every view model it creates.
     */
    class PostingViewModelFactory(
        private val flowType: PaymentResult,
        private val showSeeMyAdsButton: Boolean,
        owner: SavedStateRegistryOwner
    ) : AbstractSavedStateViewModelFactory(owner, null) {
        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle
        ): T {
            // The key, modelClass and SavedStateHandle are ignored: a PostingViewModel is built
            // for any request and cast to T.
            @Suppress("UNCHECKED_CAST")
            return PostingViewModel(
                flowType = flowType,
                showSeeMyAdsButton = showSeeMyAdsButton,
                translationRepo = AppRegistry.instance.repos.translationRepository
            ) as T
        }
    }

}
