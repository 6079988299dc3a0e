/*
 * Holds the password-reset screen's state for ForgotFragment. Each posted state is paired with the
 * one before it, and the close-button flag is kept here so it outlasts fragment recreation.
 */
package app.forgot

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.util.Pair2

class ForgotViewModel : ViewModel() {

    //-----------------------------------------------------------------------------------------
    //region LOCAL DATA
    //-----------------------------------------------------------------------------------------

    private val mutableState by lazy { MutableLiveData<Pair2<ForgotFragment.ForgotState>>() }

    val state: LiveData<Pair2<ForgotFragment.ForgotState>>
        get() = mutableState

    var submitHidden: Boolean = false

    // --------------------------------------------------------------------------------------
    // region DATA
    // --------------------------------------------------------------------------------------

    /**
     * Опубликовать новое состояние вместе с предыдущим
     */
    fun postState(state: ForgotFragment.ForgotState) {
        // postValue accepts calls from any thread. The previous state is read from the current
        // value, so the first post pairs null with the new state.
        mutableState.postValue(Pair2(mutableState.value?.second, state))
    }
}
