/*
 * Sends a request through the shared RequestService and reports the outcome to a ForgotViewModel
 * as ForgotFragment states. loadOptions starts the call with this presenter as the callback. Only
 * onError posts states; the login, reset and session callbacks do nothing.
 */
package app.optionparameter.presenter

import app.root.AppContainer
import app.forgot.ForgotFragment
import app.forgot.ForgotViewModel
import app.network.ApiError
import app.auth.RequestService
import app.auth.ServiceCallback
import app.support2.DescriptiveError
import eu.fenrifen.core.models.ModelMainUser

class OptionParameterPresenter(private var view: ForgotViewModel? = null): ServiceCallback {

    private val service: RequestService = AppContainer.shared().requestService()

    override fun onError(service: RequestService, e: Error?) {
        e?.let {
            // A 204 response is a success without content
            if (e is ApiError.HttpError && e.code == 204) {
                view?.postState(ForgotFragment.ForgotState.SuccessState.instance)
                return
            }
            view?.postState(ForgotFragment.ForgotState.ErrorState(e))
        } ?: run {
            view?.postState(ForgotFragment.ForgotState.SuccessState.instance)
        }
    }

    override fun onLoginComplete(service: RequestService, user: ModelMainUser?, id: String?, e: Error?) {}

    override fun onReset(service: RequestService) {}

    override fun onSessionResult(
        service: RequestService,
        user: ModelMainUser?,
        token: String?,
        userId: Int?,
        e: Error?
    ) {
    }

    /**
     * The path is passed to forgotPassword; a null path never reaches the service, and the view
     * gets an error state at once.
     */
    fun loadOptions(REQUEST_PATH:String?) {
        REQUEST_PATH?.let {
            service.forgotPassword(REQUEST_PATH, this)
        } ?: run {
            view?.postState(ForgotFragment.ForgotState.ErrorState(DescriptiveError("Invalid Input")))
        }
    }
}
