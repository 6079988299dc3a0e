/*
 * Shows the password-reset screen: an email field, a send button and an optional close button, all
 * with translated texts. Sending, from the button or the keyboard's done action, first renders the
 * loading state and then hands the email to the OptionParameterPresenter built on the
 * ForgotViewModel. States come back through the view model's LiveData as pairs, and onChanged
 * renders only the newest one. Errors and success are reported up to the listener, and success
 * also posts a PasswordResetEvent and opens a confirmation dialog. The binding exists only between
 * onCreateView and onDestroyView.
 */
package app.forgot

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import app.analytics.PasswordResetEvent
import app.binding.ForgotPasswordBinding
import app.codes.FieldCode
import app.root.AppContainer
import app.presenter.ForgotPasswordListener
import app.navigation.LogicViewModelFragment
import app.optionparameter.presenter.OptionParameterPresenter
import app.support2.Delegates
import app.util.Pair2
import com.mbdiffusion.truckscorner.R

class ForgotFragment :
    LogicViewModelFragment<OptionParameterPresenter, ForgotViewModel>(ForgotViewModel::class.java),
    TextView.OnEditorActionListener, Observer<Pair2<ForgotFragment.ForgotState>> {


    //----------------------------------------------------------------------------------------------
    //region LOCAL DATA
    //----------------------------------------------------------------------------------------------

    /**
     * Установка слушателя событий
     */
    var listener: ForgotPasswordListener? by Delegates.weak()


    /**
     * Set only by init. It is a plain field, so a recreated fragment starts with false;
     * onViewCreated copies it into the view model only on a first creation.
     */
    private var hideSubmit: Boolean = false

    //----------------------------------------------------------------------------------------------
    //region VIEW MODEL
    //----------------------------------------------------------------------------------------------

    override fun createLogicController(viewModel: ForgotViewModel) :OptionParameterPresenter{

        // The presenter is built on the same ForgotViewModel whose state this fragment observes.
        return OptionParameterPresenter(viewModel)
    }

    override fun isFullScreen(): Boolean {
        return true
    }


    //----------------------------------------------------------------------------------------------
    //region VIEWS
    //----------------------------------------------------------------------------------------------

    /**
     * [ForgotPasswordBinding] для доступа к элементам UI
     */
    private var binding: ForgotPasswordBinding? = null

    /**
     * Получить [ForgotPasswordBinding] как ненулевой для доступа к элементам UI
     */
    private fun getBinding(): ForgotPasswordBinding = binding!!


    //----------------------------------------------------------------------------------------------
    // region CONTROLLER LOGIC ACTIONS
    //----------------------------------------------------------------------------------------------

    /**
     * Сообщить слушателю о нажатии кнопки закрытия
     */
    private fun onSubmitClick(view: View) {

        // Wired to the close button; the fragment does not close itself and leaves that to the
        // listener.
        listener?.onClosed(this)

    }

    /**
     * Отключить ввод и передать введённый email контроллеру логики
     */
    private fun onResetClick(view: View) {
        // Controls are disabled before the request starts so the email cannot be edited or sent
        // again while it is pending; ErrorState re-enables them.
        renderState(ForgotState.LoadingState)
        logicController.loadOptions(binding!!.emailEditText.text.toString())

    }


    /**
     * Передать подтверждение диалога слушателю, если фрагмент прикреплён к активности
     */
    private fun onDialogConfirm(dialog: DialogInterface, i: Int) {
        // A click that arrives after the fragment was detached from its activity is ignored, and
        // the listener is not told.
        if (activity != null) {
            listener?.onReady(this)
        }
    }

    //----------------------------------------------------------------------------------------------
    //region DATA
    //----------------------------------------------------------------------------------------------

    fun renderState(state: ForgotFragment.ForgotState) {


        // Every branch needs the binding, so this must run only while the view exists. Loading
        // disables the send button, email field and close button; error enables all three again;
        // success leaves them as they were.
        when (state) {

            is ForgotState.ErrorState -> {

                // сбросить выключение кнопки и отобразить сообщение об ошибке
                getBinding().run {
                    sendRequestButton.isEnabled = true
                    emailEditText.isEnabled = true
                    closeButton.isEnabled = true
                    errorText.visibility = View.VISIBLE
                    errorText.background =
                        ContextCompat.getDrawable(
                            context as Context,
                            R.drawable.round_corners_login_error_box
                        )
                    // The message is the same translated string for every error; the error itself
                    // only goes to the listener.
                    errorText.text = AppContainer.instance.localization.translationRepository.translate(
                        FieldCode.Code51771.code
                    )
                    errorText.setTextColor(ContextCompat.getColor(context as Context, R.color.red_error_warning))
                }

                // отправить на уровень выше
                listener?.onError(this, state.error)
            }

            is ForgotState.LoadingState -> {
                // отключить кнопки и поле ввода
                binding!!.run {
                    sendRequestButton.isEnabled = false
                    emailEditText.isEnabled = false
                    closeButton.isEnabled = false
                }

            }

            is ForgotState.SuccessState -> {

                // The reset event is posted to the AppContainer event bus before any UI work. Then
                // a message left from an earlier error is hidden and a confirmation dialog opens;
                // only that confirmation reaches the listener as onReady.
                AppContainer.instance.run {

                    // отправить сообщение об изменении
                    eventBus.bus.post(PasswordResetEvent.instance)

                    // скрыть ошибку
                    binding!!.errorText.visibility = View.GONE

                    // показать диалог
                    AlertDialog.Builder(requireContext())
                        .setTitle(localization.translationRepository.translate(FieldCode.Code5486.code))
                        .setPositiveButton(localization.translationRepository.translate(FieldCode.Code1600.code)) { di, i ->
                            onDialogConfirm(
                                di,
                                i
                            )
                        }
                        .create()
                        .show()
                }
            }
        }

    }



    
    //region FRAGMENT LIFECYCLE
    //----------------------------------------------------------------------------------------------

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ForgotPasswordBinding.inflate(inflater, container, false)

        // вернуть отображение
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // освобождение зависимостей
        binding = null

    }


    /**
     * Registered on the email field in onViewCreated; the done action follows the same path as the
     * send button.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {

            renderState(ForgotState.LoadingState)

            logicController.loadOptions(binding!!.emailEditText.text.toString())

            // Returning true consumes the done action. Any other action returns false and is left
            // to default handling.
            return true
        }

        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        stateFlags.set(1, navigator == null)
        super.onViewCreated(view, savedInstanceState)

        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so
        // renderState does not meet a null binding through this path. The submitHidden copy below
        // runs only when there is no saved state, because after a configuration change the view
        // model already holds the value while the new fragment's hideSubmit is back to false.
        viewModel.state.observe(viewLifecycleOwner, this)

        // в зависимости от контекста решим, надо ли скрывать кнопку закрытия

        // при первом пересоздании задать начальное состояние
        if (savedInstanceState == null) viewModel.submitHidden = hideSubmit

        // настроить представление и связи UI-DATA

        AppContainer.instance.run {

            binding!!.forgotTitleText.text = localization.translationRepository.translate(FieldCode.Code5487.code)
            binding!!.forgotMessageText.text = localization.translationRepository.translate(FieldCode.Code82876.code)
            binding!!.emailLabel.text = localization.translationRepository.translate(FieldCode.Code5477.code)
            binding!!.sendRequestButton.text = localization.translationRepository.translate(FieldCode.Code214.code)

        }
        binding!!.emailEditText.setOnEditorActionListener(this);

        // скрыть кнопку закрытия, если задано скрытие
        binding!!.closeButton.visibility = if (viewModel.submitHidden) View.GONE else View.VISIBLE


        // настроить обработку отклика

        binding!!.closeButton.setOnClickListener { onSubmitClick(it) }
        binding!!.sendRequestButton.setOnClickListener { onResetClick(it) }

    }
    /**
     * These are the states renderState draws; the view model pairs each one with the state before
     * it.
     */
    sealed class ForgotState {

        object LoadingState : ForgotState()
        object SuccessState : ForgotState() { val instance: SuccessState get() = this }
        /**
         * Carries the error that renderState passes on to the listener's onError.
         */
        class ErrorState(val error: Error): ForgotState()

    }

    /**
     * Only the pair's second element, the newest state, is rendered. A null pair or a null second
     * is ignored.
     */
    override fun onChanged(value: Pair2<ForgotFragment.ForgotState>?) {
        value?.second?.let { state ->
            renderState(state)
        }
    }


    companion object {

        /**
         * Создать новый экземпляр окна сброса пароля
         * @param listener для получения событий завершения
         * @param hideSubmit скрыть ли кнопку отмены
         */
        fun newInstance(
            listener: ForgotPasswordListener,
            hideSubmit: Boolean = false
        ): ForgotFragment {

            // Dependencies go through init on the new instance, not through arguments, so they
            // live only in this instance's fields.
            return ForgotFragment()
                .apply { init(listener, hideSubmit) }
        }
    }

    /**
     * Must run before the view is created for hideSubmit to take effect, because onViewCreated
     * reads it.
     */
    fun init(listener: ForgotPasswordListener, hideSubmit: Boolean){
        this.listener = listener
        this.hideSubmit = hideSubmit
    }
}
