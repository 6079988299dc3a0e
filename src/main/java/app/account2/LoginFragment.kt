/*
 * Runs the email-and-password login screen: taps and the keyboard Done action send both fields to
 * the AuthCallback controller, whose results come back as LoginState values through
 * LoginViewModel's LiveData and are drawn by renderState. The view model keeps the remember-user
 * flag and the value passed as prefillEmail so they outlive view recreation, while configure or
 * newInstance only fill plain fields that are copied over on first creation. Idle greys and locks
 * the form while a request is pending, Failure unlocks it with a message, and Success hands the
 * user and token to the AccountListener and then posts Reset so the success is not replayed.
 */
package app.account2

import accounts.AuthCallback
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import app.analytics.ActivityCancelEvent
import app.analytics.RegisterClick
import app.binding.LoginFragmentBinding
import app.codes.FieldCode
import app.navigation.LogicViewModelFragment
import app.notifications2.NotificationName
import app.notifications2.NotificationObserver
import app.result.MessageResult
import app.support2.Delegates
import app.util.Pair2
import eu.fenrifen.core.models.ModelMainUser
import app.network.ApiError
import app.root.AppContainer
import ui.helpers.KeyboardHelper
import app.ui6.AccountListener
import com.mbdiffusion.truckscorner.R

/**
 * Observes Pair2 values of LoginState and reacts only to the newer element; it also receives app
 * notifications and editor actions from the password field.
 */
class LoginFragment : LogicViewModelFragment<AuthCallback, LoginViewModel>(LoginViewModel::class.java), TextView.OnEditorActionListener, Observer<Pair2<LoginFragment.LoginState>>, NotificationObserver {
    /**
     * Reset is posted after a handled Success and, like any unlisted case, draws nothing in
     * renderState; Idle marks a request in flight.
     */
    sealed class LoginState {
        object Reset : LoginState()
        object Idle : LoginState()
        class Failure(val error: Error) : LoginState()
        class Success(val user: ModelMainUser, val token: String): LoginState()
    }

    private var listener by Delegates.weak<AccountListener>()
    /** Re-attaches the listener after recreation (the fragment holds it weakly). */
    @JvmName("attachListener") fun setListener(listener: AccountListener) { this.listener = listener }
    private var binding: LoginFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because binding is cleared to null.
     */
    private val viewBinding get() = binding!!

    /**
     * Plain fields set by configure; they are not saved, so after recreation they hold their
     * defaults and only the view model's copies matter.
     */
    private var rememberUser: Boolean = false
    private var prefillEmail: String? = null


    fun configure(listener: AccountListener, rememberUser: Boolean, prefillEmail: String?) {
        this.listener = listener
        this.rememberUser = rememberUser
        this.prefillEmail = prefillEmail
    }

    /**
     * Builds the controller from the shared auth service and this fragment's view model, which is
     * how login results reach getState.
     */
    override fun createLogicController(viewModel: LoginViewModel): AuthCallback {
        val auth = AppContainer.services().authService()
        return AuthCallback(auth, viewModel)
    }

    override fun isBackEnabled(): Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LoginFragmentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Posts an ActivityCancelEvent on the app bus every time the screen resumes, skipped only when
     * no activity is attached.
     */
    override fun onResume() {
        super.onResume()
        activity?.let {
            AppContainer.services().bus().post(ActivityCancelEvent(it))
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        flags[1] = host == null
        super.onViewCreated(view, savedInstanceState)

        // Observing with the view lifecycle drops the observer together with the view, and
        // LiveData hands the newest stored state to the fresh observer when the view is rebuilt.
        viewModel.getState().observe(viewLifecycleOwner, this)

        // Only on first creation are the configured values copied in; after recreation the fields
        // are back to defaults and would wipe the view model's copies.
        savedInstanceState ?: run {
            viewModel.setRememberUser(this.rememberUser)
            viewModel.setToken(this.prefillEmail)
        }

        viewBinding.titleText.text = AppContainer.repositories().translations().translate(FieldCode.Code105.code)
        viewBinding.emailLabel.text = AppContainer.repositories().translations().translate(FieldCode.Code5477.code)
        viewBinding.passwordLabel.text = AppContainer.repositories().translations().translate(FieldCode.Code5478.code)
        viewBinding.forgotPasswordText.text = AppContainer.repositories().translations().translate(FieldCode.Code5487.code)
        viewBinding.registerTitle.text = AppContainer.repositories().translations().translate(FieldCode.Code334.code)
        viewBinding.registerMessage.text = AppContainer.repositories().translations().translate(FieldCode.Code73719.code)
        viewBinding.registerButton.text = AppContainer.repositories().translations().translate(FieldCode.Code30133.code)
        // A remembered user gets no close button: rememberUser true hides it, false shows it.
        viewBinding.closeButton.visibility = if (viewModel.getRememberUser()) View.GONE else View.VISIBLE

        viewBinding.closeButton.setOnClickListener { onSecondaryClick(it) }
        viewBinding.confirmButton.setOnClickListener(::onLoginClick)
        viewBinding.passwordField.setOnEditorActionListener(this)
        viewBinding.registerButton.setOnClickListener(::onRegisterClick)
        viewBinding.forgotPasswordText.setOnClickListener(::onBackClick)

        // Each touch listener dims its own view to half alpha on press and restores it on release
        // or cancel, returning false so the click listener still runs.
        viewBinding.confirmButton.setOnTouchListener { v, event -> onLoginTouch(v, event) }
        viewBinding.registerButton.setOnTouchListener { v, event -> onRegisterTouch(v, event) }
        viewBinding.closeButton.setOnTouchListener { v, event -> onSecondaryTouch(v, event) }
        viewBinding.forgotPasswordText.setOnTouchListener { v, event -> onAuxTouch(v, event) }


        // The value passed as prefillEmail is stored as the view model token and shown as a
        // message in the info banner; with null the banner is hidden.
        viewModel.getToken()?.let {
            viewBinding.infoBanner.showMessage(MessageResult(it))
            viewBinding.infoBanner.visibility = View.VISIBLE
        } ?: run {
            viewBinding.infoBanner.visibility = View.GONE
        }

    }

    /**
     * Locks or unlocks every input together; the email and password fields are disabled without
     * fading, while the four tappable views also drop to alpha 0.5 when locked.
     */
    private fun setButtonsEnabled(enabled: Boolean) {
        viewBinding.confirmButton.isEnabled = enabled
        viewBinding.forgotPasswordText.isEnabled = enabled
        viewBinding.registerButton.isEnabled = enabled

        viewBinding.emailField.isEnabled = enabled
        viewBinding.passwordField.isEnabled = enabled
        viewBinding.closeButton.isEnabled = enabled

        val alpha = if (enabled) 1f else 0.5f
        viewBinding.confirmButton.alpha = alpha
        viewBinding.forgotPasswordText.alpha = alpha
        viewBinding.registerButton.alpha = alpha
        viewBinding.closeButton.alpha = alpha
    }

    /**
     * Close button: asks the listener to show its dialog with this fragment's manager;
     * requireFragmentManager throws if the fragment has none.
     */
    private fun onSecondaryClick(view: View) {
        listener?.let {
            it.showDialog(this.requireFragmentManager(), this)
        }
    }
    /**
     * Locks the form before sending so a second tap cannot start another request while the first
     * is pending, then hides the keyboard.
     */
    private fun onLoginClick(view: View) {
        renderState(LoginState.Idle)
        logicController.login(viewBinding.emailField.text.toString(), viewBinding.passwordField.text.toString())
        activity?.let {
            KeyboardHelper.hide(it)
        }
    }

    // touch on login button
    private fun onLoginTouch(view: View, event: MotionEvent?): Boolean {

       when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                viewBinding.confirmButton.alpha = 0.5f
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                viewBinding.confirmButton.alpha = 1f
            }
        }
        return false
    }

    /**
     * The RegisterClick event is posted before the attachment check, so it is sent even when the
     * flow cannot start.
     */
    private fun onRegisterClick(view: View) {
        AppContainer.services().bus().post(RegisterClick)

        if (!isAdded) return // halt execution as fragment is not attached to Activity

        activity?.let {
            listener?.startFlow(it)
        }
    }

    // touch on register button
    private fun onRegisterTouch(view: View, event: MotionEvent?): Boolean {
        when (event?.action) {

            MotionEvent.ACTION_DOWN -> {
                viewBinding.registerButton.alpha = 0.5f
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                viewBinding.registerButton.alpha = 1f
            }

        }
        return false
    }

    /**
     * Wired to the forgot-password text; the listener's onSelect is called only when the hosting
     * activity is an AppCompatActivity.
     */
    private fun onBackClick(view: View) {
        activity?.let {
            if (it is AppCompatActivity) {
                listener?.onSelect(this)
            }
        }
    }

    //changes close login button when touched / pressed
    private fun onSecondaryTouch(view: View, event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                viewBinding.closeButton.alpha = 0.5f
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                viewBinding.closeButton.alpha = 1f
            }

        }
        return false
    }

    private fun onAuxTouch(view: View, event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                viewBinding.forgotPasswordText.alpha = 0.5f
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                viewBinding.forgotPasswordText.alpha = 1f
            }
        }

        return false
    }

    /**
     * Done on the password field starts the same login as the button and consumes the action; any
     * other action returns false so the system handles it.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        val consumed = when(actionId) {
            EditorInfo.IME_ACTION_DONE -> {
                renderState(LoginState.Idle)
                logicController.login(viewBinding.emailField.text.toString(), viewBinding.passwordField.text.toString())
                true
            }
            else -> false
        }
        return consumed
    }

    /**
     * Pair2 carries the previous state first and the new one second, as built by postState; a null
     * pair or a null second draws nothing.
     */
    override fun onChanged(t: Pair2<LoginState>?) {
        t?.second?.let { renderState(it) }
    }

    /**
     * A Login notification asks the listener to remove this screen; every other name is ignored.
     */
    override fun onNotification(name: NotificationName, data: Any?) {
        when (name) {
            is NotificationName.Login -> {
                listener?.onRemove(this)
            }
            else -> {
                return
            }
        }
    }

    /**
     * Needs a live view and context: viewBinding and the context casts throw if this runs after
     * the view is destroyed or the fragment is detached.
     */
    fun renderState(state: LoginState) {
        when (state) {
            is LoginState.Idle -> {
                viewBinding.emailField.setTextColor(ContextCompat.getColor(context as Context, R.color.grey_text))
                viewBinding.passwordField.setTextColor(ContextCompat.getColor(context as Context, R.color.grey_text))
                setButtonsEnabled(false) // Disable buttons - waiting for response
            }
            is LoginState.Failure -> { //this is when an error occurs
                viewBinding.errorLayout.background = ContextCompat.getDrawable(context as Context, R.drawable.round_corners_login_error_box)
                viewBinding.emailField.setTextColor(ContextCompat.getColor(context as Context, R.color.red_error_warning))
                viewBinding.passwordField.setTextColor(ContextCompat.getColor(context as Context, R.color.red_error_warning))

                // An HttpError shows the server's own errorMessage; any other error shows the
                // translated generic text.
                val msg = when(state.error) {
                    is ApiError.HttpError -> {
                        state.error.errorMessage
                    }
                    else -> {
                        AppContainer.repositories().translations().translate(FieldCode.Code91018.code)
                    }
                }

                viewBinding.errorText.text = msg
                viewBinding.errorText.setTextColor(ContextCompat.getColor(context as Context, R.color.red_error_warning))
                setButtonsEnabled(true) // Re-enable buttons
            }
            is LoginState.Success -> {
                // Notification permission is read at login time and reported as false when there
                // is no context.
                val notificationsEnabled = context?.let {
                    NotificationManagerCompat.from(it)
                }?.areNotificationsEnabled() ?: false
                viewBinding.errorText.text = ""
                viewBinding.errorLayout.background = ContextCompat.getDrawable(context as Context, R.color.pages_background)
                viewBinding.emailField.setTextColor(ContextCompat.getColor(context as Context, R.color.grey_text))
                viewBinding.passwordField.setTextColor(ContextCompat.getColor(context as Context, R.color.grey_text))
                listener?.onLoginSuccess(this, state.user, state.token, notificationsEnabled)
                // Replacing Success with Reset keeps a rebuilt view from receiving the stored
                // Success again and calling onLoginSuccess twice. The form stays locked on this
                // path.
                logicController.postState(LoginState.Reset)
            }
            else -> { }
        }
    }

    companion object {
        /**
         * The defaults give a screen with no remembered user and no info banner.
         */
        fun newInstance(listener: AccountListener, rememberUser: Boolean = false, prefillEmail: String? = null) : LoginFragment {
            val fragment = LoginFragment()
            fragment.configure(listener, rememberUser, prefillEmail)
            return fragment
        }
    }
}
