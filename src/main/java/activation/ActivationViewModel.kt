/*
 * Reads an activation deep link into a user id and an activation id, sends them to the sign-up
 * activation use case, and publishes the outcome as notification content. Observers read state,
 * which exposes the lazily created LiveData that setState posts to, with each outcome wrapped in
 * an Event.
 */
package activation

import android.content.Intent
import androidx.core.text.parseAsHtml
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.root.AppContainer
import app.codes.FieldCode
import app.di2.AdUseCases
import app.navigation.Event
import app.repository.Category as TranslationStyle
import notification.NotificationContent

class ActivationViewModel(private val useCases: AdUseCases) : ViewModel() {

    private val stateLiveData by lazy { MutableLiveData<Event<ActivationState>>() }

    private val mutableState: MutableLiveData<Event<ActivationState>>
        get() = stateLiveData

    val state: LiveData<Event<ActivationState>>
        get() = mutableState

    /**
     * postValue delivers on the main thread, so the use case callback can call this from any
     * thread; if several posts arrive before dispatch, only the last is delivered.
     */
    private fun setState(state: ActivationState) { mutableState.postValue(Event(state)) }

    /**
     * The encoded query is used, so values stay percent-encoded; for example
     * "uid=42&activationUid=abc" yields {uid=42, activationUid=abc}.
     */
    fun parseDeepLink(intent: Intent) : Map<String, String>? {

        intent.data?.encodedQuery?.let { query ->

            val queryParams = query.split("&")

            // Only exactly two parameters, uid first and activationUid second, are accepted; any
            // other count or order returns null.
            if (queryParams.size == 2) {

                val uidParam = queryParams[0].split("=")

                // contains checks list elements, so this passes when either side of the "=" is
                // exactly "uid".
                if (uidParam.size == 2 && uidParam.contains("uid")) {

                    val activationUidParam = queryParams[1].split("=")

                    if (activationUidParam.size == 2 && activationUidParam.contains("activationUid")) {

                        return mapOf(
                            "uid"           to uidParam[1],
                            "activationUid" to activationUidParam[1]
                        )

                    }

                }

            }

        }

        return null
    }

    /**
     * A missing or non-numeric uid gives null.
     */
    fun getUid(map: Map<String, String>) = map["uid"]?.toIntOrNull()
    fun getActivationUid(map: Map<String, String>) = map["activationUid"]

    fun isFeatureEnabled() = useCases.versionCheckUseCase().isVersionSupported(1642720420, false)

    /**
     * The callback fills a state only when the result has a value or an exception; if both are
     * null, nothing is posted.
     */
    fun activate(uid: Int, activationUid: String) = useCases.activateSignUpUseCase().activateSignUp(uid, activationUid) { result ->

        result.getOrNull()?.let {

            //Validated

            val t = AppContainer.repositories().translations()

            val model = NotificationContent(
                null,
                title       = t.translate(FieldCode.Code4707.key, TranslationStyle.Default),
                message     = t.translate(FieldCode.Code5331.key, TranslationStyle.Default).replace(
                                    "%site%",
                                    AppContainer.config().market().app.displayName
                                ).parseAsHtml().toString(),
                buttonText  = t.translate(FieldCode.Code5419.key, TranslationStyle.Default)
            )

            setState(ActivationState.Success(model))

        }

        result.exceptionOrNull()?.let {

            //Error validating

            val t = AppContainer.repositories().translations()

            val model = NotificationContent(
                null,
                title       = t.translate(FieldCode.Code408.key, TranslationStyle.Default),
                message     = t.translate(FieldCode.Code5211C.key, TranslationStyle.Default),
                buttonText  = t.translate(FieldCode.Code1600.key, TranslationStyle.Default)
            )

            // The exception is wrapped in an Error, which the Failure constructor takes as a
            // parameter.
            setState(ActivationState.Failure(model, Error(it)))

        }

    }

    /**
     * Builds only ActivationViewModel, with use cases taken from AppContainer unless others are
     * passed in; any other class throws.
     */
    class ActivationViewModelFactory(private val useCases: AdUseCases = AppContainer.adUseCases()) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T =

            if (modelClass.isAssignableFrom(ActivationViewModel::class.java)) ActivationViewModel(useCases) as T

            else throw IllegalArgumentException("Unknown ViewModel class")

    }

}
