/*
 * Keeps the chosen country, activity domain and details. It publishes ContactUsState changes as
 * previous/current pairs through a LiveData created on first access.
 */
package app.account

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.classifieds.state.IndexedTitle
import app.core.ContactUsState
import app.util.Pair2
import eu.fenrifen.core.models.ModelActivityDomain
import eu.fenrifen.core.models.ModelCountry

class CountryViewModel : ViewModel() {
    var country: ModelCountry? = null
    var activityDomain: ModelActivityDomain? = null
    var details: IndexedTitle? = null

    private val stateLiveDataLazy: Lazy<MutableLiveData<Pair2<ContactUsState>>> = lazy { MutableLiveData() }
    private val mutableState: MutableLiveData<Pair2<ContactUsState>>
        get() = stateLiveDataLazy.value

    /**
     * Posting to the main looper lets background threads call this. The previous value is read
     * when the block runs, so posting A then B yields (null, A) then (A, B).
     */
    fun updateState(newState: ContactUsState) {
        // Publishes the new state together with the one it replaces
        Handler(Looper.getMainLooper()).post { mutableState.value = Pair2(mutableState.value?.second, newState) }
    }

    val state: LiveData<Pair2<ContactUsState>>
        get() = mutableState
}
