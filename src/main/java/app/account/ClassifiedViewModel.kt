/*
 * Holds the data of one classified screen and exposes two LiveData streams: a state pair that
 * carries the previous and the latest TypesState, and one-shot ScreenState actions wrapped in
 * Event.
 */
package app.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.ScreenState
import app.core.TypesState
import app.navigation.Event
import app.util.Pair2
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassified

class ClassifiedViewModel : ViewModel() {

    private val stateLiveData by lazy { MutableLiveData<Pair2<TypesState?>>() }

    private val actionLiveData by lazy { MutableLiveData<Event<ScreenState>>() }

    val actions: LiveData<Event<ScreenState>> get() = actionLiveData

    val states: LiveData<Pair2<TypesState?>> get() = stateLiveData

    var classifiedId: Int? = null

    var myClassified: ModelMyClassified? = null

    var title: String? = null

    fun postState(state: TypesState) {
        // The current second moves into first. value holds the last dispatched pair, not a value
        // still pending from an earlier postValue.
        stateLiveData.postValue(Pair2(stateLiveData.value?.second, state))
    }

    fun postAction(action: ScreenState) {
        actionLiveData.postValue(Event(action))
    }

}
