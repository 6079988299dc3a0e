/*
 * Turns taps on a classified ad's detail screen into analytics events and one-shot navigation
 * commands. Each action dispatches its analytics event first, then publishes a wrapped
 * NavigationEvent to a state flow only when the current ad holds the needed data. setModel swaps
 * the ad that later taps read. The nested Factory supplies dependencies from AppContainer.
 */
package app.classified3

import android.content.Intent
import android.net.Uri

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

import ad.view.NavigationEvent
import ad.view.currentLanguage

import app.ad.ClassifiedAd
import app.analytics.ViewCountClickEvent
import app.analytics.InsuranceClickEvent
import app.analytics.FundingClickAgriaffairesDeEvent
import app.analytics.FundingClickAgriaffairesFrEvent
import app.analytics.FundingClickMachineryZoneFrEvent
import app.analytics.FundingClickTrucksCornerFrEvent
import app.di2.AdUseCases
import app.navigation.Event

import eu.fenrifen.core.models.ApplicationType
import eu.fenrifen.core.models.ModelLanguage
import eu.fenrifen.mbd.backend.models.classified.ModelClassified

import events.AnalyticsEvent
import events.EventDispatcher

import app.config.AppConfiguration

import app.root.AppContainer

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class ClassifiedDetailViewModel(
    private var model: ClassifiedAd?,
    isEditable: Boolean,
    private val useCases: AdUseCases,
    private val analytics: EventDispatcher,
    private val configuration: AppConfiguration,
    handle: SavedStateHandle,
) : ViewModel() {
    /**
     * Starts as null; a state flow keeps only the latest value, so a new command replaces one the
     * screen has not yet collected.
     */
    private val mutableState: MutableStateFlow<Event<NavigationEvent>?> = MutableStateFlow(null)
    val state: StateFlow<Event<NavigationEvent>?> = mutableState

    private fun getCurrentLanguage(): ModelLanguage? = useCases.currentLanguage().execute()

    private fun emit(command: NavigationEvent) {
        mutableState.value = Event(command)
    }

    private fun trackEvent(event: AnalyticsEvent) {
        analytics.dispatchEvent(event)
    }

    /**
     * The tap is tracked even when the ad or its view count is null, but the count screen is only
     * requested for a non-null count.
     */
    fun openItemDetails() {
        trackEvent(ViewCountClickEvent)
        model?.views?.let { emit(NavigationEvent.ShowCount(it)) }
    }

    /**
     * Tracking runs before the link lookup, so a tap is counted even when nothing opens.
     */
    fun openPrimaryPartnerLink() {
        trackLanguageEvent()
        val intent = Intent(Intent.ACTION_VIEW)
        // If the model is not a ModelClassified or has no funding link, the url is null and
        // nothing is opened.
        val url = (model as? ModelClassified)?.partners?.funding?.urlLink ?: return
        intent.data = Uri.parse(url)
        emit(NavigationEvent.OpenIntent(intent))
    }

    /**
     * Uses one analytics event for every language and app type, and publishes the link as
     * OpenShare rather than OpenIntent.
     */
    fun openSecondaryPartnerLink() {
        trackEvent(InsuranceClickEvent)
        val intent = Intent(Intent.ACTION_VIEW)
        val url = (model as? ModelClassified)?.partners?.insurance?.urlLink ?: return
        intent.data = Uri.parse(url)
        emit(NavigationEvent.OpenShare(intent))
    }

    /**
     * Only later taps see the new ad; any already published command stays in the flow.
     */
    fun setModel(model: ClassifiedAd?) {
        this.model = model
    }

    /**
     * For example, fr with TRUCKS_CORNER sends the Trucks Corner French event, de sends an event
     * only for AGRIAFFAIRES, and any other language, or none, sends nothing.
     */
    private fun trackLanguageEvent() {
        val language = getCurrentLanguage()?.name
        when (language) {
            "fr" ->
                when (configuration.applicationType()) {
                    ApplicationType.AGRIAFFAIRES ->
                        trackEvent(FundingClickAgriaffairesFrEvent)
                    ApplicationType.MACHINERY_ZONE ->
                        trackEvent(FundingClickMachineryZoneFrEvent)
                    ApplicationType.TRUCKS_CORNER ->
                        trackEvent(FundingClickTrucksCornerFrEvent)
                    else -> {}
                }
            "de" ->
                if (configuration.applicationType() == ApplicationType.AGRIAFFAIRES) {
                    trackEvent(FundingClickAgriaffairesDeEvent)
                }
        }
    }

    /**
     * The ad and editable flag are fixed when the factory is built, while the other dependencies
     * are fetched from AppContainer each time create runs.
     */
    class Factory(
        private val model: ClassifiedAd?,
        private val isEditable: Boolean,
        owner: SavedStateRegistryOwner,
    ) : AbstractSavedStateViewModelFactory(owner, null) {
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
            // The cast is unchecked because modelClass is ignored and a ClassifiedDetailViewModel
            // is always returned.
            @Suppress("UNCHECKED_CAST")
            return ClassifiedDetailViewModel(
                model,
                isEditable,
                AppContainer.adUseCases(),
                AppContainer.instance.analytics(),
                AppContainer.instance.configuration(),
                handle,
            ) as
                T
        }
    }
}
