/*
 * The home screen's state comes in three parts. There is LiveData the presenter writes and the
 * screen observes, plain fields the screen fills before its view is destroyed and reads back
 * afterwards, and calls that reach outside to PreferenceStore for flags and to the coordinator's
 * tabs for the pending dialog. The view model holds only the first two parts; the flags and the
 * dialog live elsewhere.
 */
package app.deeplink

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.catalog.RubricItem
import app.preferences.PreferenceStore
import app.root.AppContainer
import notification.NotificationContent

/**
 * The home screen's state: what its presenter publishes (the rubric lists and other apps, a located
 * search, a failure), the rubric selector's navigation kept while the view is recreated, the
 * screen's stored flags and the activation result waiting to be shown over it.
 */
class DeepLinkViewModel : ViewModel() {

    /** Written by the presenter, observed by the screen as [homeState]. */
    val homeLiveData = MutableLiveData<HomeFragment.HomeState>()
    /**
     * A read-only view of homeLiveData, so observers can't post values through it.
     */
    val homeState: LiveData<HomeFragment.HomeState> get() = homeLiveData

    /** The open rubric selector's levels, path and chosen facet, saved in onDestroyView. */
    var navigationStack: MutableList<RubricItem> = mutableListOf()
    /**
     * These default to empty lists and null, so a view that never saved anything finds nothing to
     * restore.
     */
    var selectedValues: MutableList<Int> = mutableListOf()
    var selectedFacets: Pair<String, String>? = null

    /** Flags kept across launches, such as the "never ask again" choice for the location prompt. */
    fun saveFlag(context: Context, key: String, value: Boolean) = PreferenceStore.putBoolean(context, key, value)

    /**
     * defValue is returned when the key has no stored value.
     */
    fun readFlag(context: Context, key: String, defValue: Boolean): Boolean = PreferenceStore.getBoolean(context, key, defValue)

    /** What waits to be shown over the home screen: the message of an activation link's result. */
    class PendingNotification(val content: NotificationContent?)

    /**
     * Returns true whenever the tabs hold a pending dialog, whatever its content.
     */
    fun shouldShowNotification(): Boolean = AppContainer.coordinator().tabs().pendingDialog != null

    /**
     * A pending entry whose second element isn't a NotificationContent still produces a
     * PendingNotification, but with null content.
     */
    fun pendingNotification(): PendingNotification? =
        AppContainer.coordinator().tabs().pendingDialog?.let { PendingNotification(it.second as? NotificationContent) }

    /** Shown once: the waiting result is dropped. */
    fun markNotificationShown() = AppContainer.coordinator().tabs().clearDialog()
}
