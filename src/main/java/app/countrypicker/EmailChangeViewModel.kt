/*
 * Holds the old and typed emails for the change screen and runs the resend request through the use
 * cases. submitChange posts Loading, then Success or Failure from the use case callback. Each post
 * pairs the prior state with the new one. The nested factory builds the view model from the
 * fragment's arguments.
 */
package app.countrypicker

import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.classifieds.state.AccountIdentity
import app.root.AppContainer
import app.di2.AdUseCases
import app.util.Pair2

class EmailChangeViewModel
    (
        val oldEmail: String,
        private val userId: String,
        private val accountUserId: String,
        private val useCases: AdUseCases
    ) : ViewModel() {

    private val mutableState : MutableLiveData<Pair2<EmailChangeState>> by lazy { MutableLiveData<Pair2<EmailChangeState>>() }
    val state : LiveData<Pair2<EmailChangeState>>
        get() = mutableState

    var newEmail : String? = null
    var errorText: String? = null

    fun hasError() = errorText != null

    fun isValidEmail() : Boolean {
        // Null or empty text fails before the platform email pattern is applied, so the !! cannot
        // throw.
        return !newEmail.isNullOrEmpty() && !newEmail.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(newEmail!!).matches()
    }

    fun submitChange(){
        postState(EmailChangeState.Loading)

        useCases.resendEmailUseCase().resendEmail(
            AccountIdentity(oldEmail, newEmail, userId, accountUserId)
        ){
            // Success is posted when the result reports success, and Failure wraps any exception
            // the result carries in an Error.
            if(it.isSuccess){
                postState(EmailChangeState.Success)
            }

            it.exceptionOrNull()?.let { error ->
                postState(EmailChangeState.Failure(Error(error)))
            }
        }
    }

    private fun postState(state : EmailChangeState){
        // The use case answers on the network thread, so the value is posted to the main one.
        // Example: after Loading and then Success, the pair is (Loading,
        // Success).
        mutableState.postValue(Pair2(mutableState.value?.second, state))
    }

    // useCases defaults to the app container's instance, so callers pass only the three strings.
    class EmailChangeViewModelFactory(
        private val oldEmail: String,
        private val userId: String,
        private val accountUserId: String,
        private val useCases: AdUseCases = AppContainer.useCases()
    ) : ViewModelProvider.Factory {

        /**
         * The cast is unchecked but is reached only after the class check; any other requested
         * class throws.
         */
        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(EmailChangeViewModel::class.java)) {
                return EmailChangeViewModel(
                    oldEmail,
                    userId,
                    accountUserId,
                    useCases
                ) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
