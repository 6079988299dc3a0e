/*
 * Keeps one requested tab and its payload between the code that asks for it and the tab bar that
 * acts on it. Each show call stores its payload and then calls open, which records the tab and
 * raises two one-shot flags: refreshNeeded, cleared by isRefreshNeeded or by a matching isXxxTab
 * check, and rebuildNeeded, cleared by reselectRecreatesTab on every call, even when the feature
 * check alone decides. The target itself is never cleared, so the isXxx checks keep answering for
 * the last request.
 */
package app.root

import app.alerts4.AlertType
import app.features.FeatureFlag
import app.preferences.PreferenceStore
import eu.fenrifen.core.models.ModelAlert
import notification.alert.NotificationPayload

/**
 * Which main tab an opened notification or activation link leads to, and what it carries. The
 * root screen sets it and then rebuilds its tabs; the tab bar selects the tab it names.
 */
class TabCoordinator {

    enum class Tab { Search, Favorites, Create, Messages, Account }

    /**
     * Null until the first request, so every isXxx check answers false before it.
     */
    private var target: Tab? = null
    /**
     * Both flags start false, so before any request neither a refresh nor a forced rebuild is
     * asked for.
     */
    private var refreshNeeded = false
    private var rebuildNeeded = false

    /** The alert, message or activation result waiting for its tab. */
    var pendingAlert: Pair<NotificationPayload, ModelAlert>? = null
        /**
         * The setters are private: only this class's methods change the payloads.
         */
        private set
    var pendingMessageId: Int? = null
        private set
    var pendingDialog: Pair<AlertType, Any?>? = null
        private set

    private fun open(tab: Tab) {
        target = tab
        refreshNeeded = true
        rebuildNeeded = true
    }

    /** An activation result is shown over the home screen, which reads it when it is shown again. */
    fun showDialog(type: AlertType, model: Any?) {
        pendingDialog = type to model
        open(Tab.Search)
    }

    /** The home screen clears the activation result once it has shown it. */
    fun clearDialog() { pendingDialog = null }

    /** Saved-search alerts live in the favourites tab. */
    fun showAlertPayload(payload: NotificationPayload, alert: ModelAlert) {
        pendingAlert = payload to alert
        open(Tab.Favorites)
    }

    fun showMessage(type: AlertType, messageId: Int) {
        pendingMessageId = messageId
        open(Tab.Messages)
    }

    /** A message opened from a notification waits for the messages tab. */
    fun hasPendingOpen(): Boolean = pendingMessageId != null

    /**
     * The waiting alert or message as the favourites and messages tabs read it (an alert first);
     * the tab that opens it clears it with setPending(null).
     */
    fun pending(): Any? = pendingAlert?.let { PreferenceStore.PendingAlert(it.second) }
        ?: pendingMessageId?.let { PreferenceStore.PendingMessage(it) }

    /**
     * The same value as pending(), computed afresh on each call.
     */
    fun getPending(): Any? = pending()

    fun hasPending(): Boolean = pending() != null

    /**
     * Only null has an effect: it drops both the alert and the message id at once; any other value
     * is ignored, and pendingDialog is left as it is.
     */
    fun setPending(value: Any?) {
        if (value == null) {
            pendingAlert = null
            pendingMessageId = null
        }
    }

    /** True once after a tab was asked for, until the tab bar has selected it. */
    fun isRefreshNeeded(): Boolean = refreshNeeded.also { refreshNeeded = false }

    /**
     * These read the target without touching either flag, unlike the isXxxTab checks below.
     */
    fun isHome() = target == Tab.Search
    fun isFavorites() = target == Tab.Favorites
    fun isMessages() = target == Tab.Messages
    fun isInsertion() = target == Tab.Create
    fun isAccount() = target == Tab.Account

    /** The tab bar selecting the tab asked for: the tabs are reset, so none is left to refresh on the next resume. */
    private fun selecting(matches: Boolean) = matches.also { if (it) refreshNeeded = false }

    /**
     * Each clears refreshNeeded only when its tab is the target; for example, after showMessage,
     * isMessagesTab() gives true and a later isRefreshNeeded() gives false, while isSearchTab()
     * leaves the flag set.
     */
    fun isSearchTab() = selecting(isHome())
    fun isFavoriteTab() = selecting(isFavorites())
    fun isCreateTab() = selecting(isInsertion())
    fun isMessagesTab() = selecting(isMessages())
    fun isAccountTab() = selecting(isAccount())

    /**
     * With the newer navigation, tapping the current tab again goes back to its first screen instead;
     * a tab just asked for (its screen dropped by the root screen) is rebuilt all the same, once.
     */
    fun reselectRecreatesTab(): Boolean = rebuildNeeded.also { rebuildNeeded = false } || !AppContainer.features.isEnabled(FeatureFlag.NavigationBehaviour)
}
