/*
 * Holds one ad and turns row taps into navigation effects for the fragment's collector: openLink
 * yields an ACTION_VIEW intent, and showDetail yields a help request.
 */
package app.notification

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.savedstate.SavedStateRegistryOwner
import app.ad.ClassifiedAd
import ad.view2.AddressProvider
import app.navigation.Event
import ad.view.NavigationEvent
import rows.ItemModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class NotificationViewModel(
    private var content: ClassifiedAd?,
    handle: SavedStateHandle
) : ViewModel(), AddressProvider {

    /**
     * Starts null; each effect is wrapped in a new Event, whose getContentIfNotHandled the
     * fragment calls.
     */
    private val mutableEffects = MutableStateFlow<Event<NavigationEvent>?>(null)
    val effects: StateFlow<Event<NavigationEvent>?> = mutableEffects

    private fun emitEffect(value: NavigationEvent) {
        mutableEffects.value = Event(value)
    }

    fun openLink(item: ItemModel) {
        if (!item.isLink) return
        emitEffect(
            NavigationEvent.OpenChat(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(item.value)
                )
            )
        )
    }

    fun showDetail(modelId: Int) {
        // Takes the first attribute whose modelId matches; with no ad, no attributes or no match,
        // nothing is emitted.
        val currentModal = content?.attributes?.firstOrNull { it.modelId == modelId } ?: return
        // Attributes without a help type emit nothing, and missing help text or name become empty
        // strings.
        val helpType = currentModal.helpType ?: return
        emitEffect(
            NavigationEvent.ShowHelp(
                helpType, currentModal.helpText ?: "", currentModal.helpName ?: ""
            ))
    }

    class Factory(
        private val content: ClassifiedAd?,
        owner: SavedStateRegistryOwner
    ) : AbstractSavedStateViewModelFactory(owner, null) {
        /**
         * Ignores modelClass and always builds a NotificationViewModel from the ad given to the
         * factory.
         */
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
            return NotificationViewModel(content, handle) as T
        }
    }
}
