/*
 * Keeps the filter screen's arguments, selections and highlighted parameter across configuration
 * changes, and publishes search results through a LiveData of pairs.
 */
package app.dealer.details

import ads.holders.SearchResult
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.parameter.FieldValue
import app.parameter.Parameter
import app.util.Pair2
import eu.fenrifen.core.models.ModelFilter
import java.util.LinkedHashMap
import app.preferences.PreferenceStore

class FiltersViewModel: ViewModel() {
    var filters: List<ModelFilter>? = null
    var selections: LinkedHashMap<Parameter, FieldValue>? = null
    var selectedItem: Parameter? = null
    /**
     * Created on first use by either postState or state.
     */
    private val liveData: MutableLiveData<Pair2<SearchResult>> by lazy {
        MutableLiveData<Pair2<SearchResult>>()
    }

    /**
     * Pairs the second element of the previously delivered pair with the new state. postValue
     * delivers later on the main thread, so the value read here is the last delivered pair, not
     * one still pending.
     */
    fun postState(state: SearchResult) {
        val value = liveData.value
        liveData.postValue(Pair2(value?.second, state))
    }

    val state: LiveData<Pair2<SearchResult>>
        get() = liveData

    var type: DisclosureLegalType? = null

    fun getBoolean(context: Context, key: String, defValue: Boolean) =
            PreferenceStore.getBoolean(context, key, defValue)

    fun putBoolean(context: Context, key: String, value: Boolean) {
        PreferenceStore.putBoolean(context, key, value)
    }
}
