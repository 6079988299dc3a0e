/*
 * Screen where a user types a new email to replace the old one from the arguments and triggers the
 * resend-email use case. Typed text goes into the view model's newEmail. Submitting from the
 * button or the keyboard's Done action validates it locally and either shows a translated error or
 * calls submitChange. The view model's state LiveData drives rendering: Loading locks the
 * controls, Failure unlocks them, and Success clears the whole back stack. Two bindings share one
 * inflated root and are usable only between onCreateView and onDestroyView.
 */
package app.countrypicker

import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.binding.ResendEmailBinding
import app.bindings.EditTextInfoBinding
import app.codes.FieldCode
import app.root.AppContainer
import app.navigation.BaseScreenFragment
import buttons.ButtonStyle
import app.util.Pair2
import com.mbdiffusion.truckscorner.R

class EmailChangeFragment : BaseScreenFragment(), TextWatcher, TextView.OnEditorActionListener,
    Observer<Pair2<EmailChangeState>> {

    /**
     * All three argument keys are required. The first access to viewModel, in onViewCreated,
     * throws if any is missing, and the factory passes the values on to the view model.
     */
    private val viewModel: EmailChangeViewModel by viewModels {
        val oldEmail =
            arguments?.getString("OLD_EMAIL") ?: throw Exception("Can't get email")
        val userId = arguments?.getString("USER_ID") ?: throw Exception("Can't get user id")
        val accountUserId = arguments?.getString("ACCOUNT_USER_ID") ?: throw Exception("Can't get account user id")


        EmailChangeViewModel.EmailChangeViewModelFactory(
            oldEmail,
            userId,
            accountUserId
        )
    }

    init {
        screenFlags().set(1, true)
    }

    private var resendBinding: ResendEmailBinding? = null
    /**
     * Throws when read outside the view lifecycle, because onDestroyView nulls the backing field.
     */
    private val binding get() = resendBinding!!

    private var _contentBinding: EditTextInfoBinding? = null
    private val contentBinding get() = _contentBinding!!

    companion object {
        fun newInstance(): EmailChangeFragment {
            return EmailChangeFragment()
        }
    }

    /**
     * Only Loading and Failure toggle the controls; Success pops every back stack entry (null name
     * with the inclusive flag), which leaves this screen.
     */
    private fun render(state: EmailChangeState) {
        when(state){

            is EmailChangeState.Loading -> {
                setButtonsEnabled(false)
            }
            is EmailChangeState.Failure -> {
                setButtonsEnabled(true)
            }
            EmailChangeState.Success -> {
                activity?.supportFragmentManager?.popBackStack(
                    null,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
            }
        }
    }

    private fun submit(){
        // The field is locked at once so edits cannot change newEmail during a submit. It is
        // unlocked below only on a local validation failure; otherwise a Failure state unlocks it.
        contentBinding.inputText.isEnabled = false

        if(viewModel.isValidEmail()){
            viewModel.errorText = null
            updateErrorView()
            viewModel.submitChange()
        }else{
            viewModel.errorText = AppContainer.core().localizer().translate(
                FieldCode.Code51771.code
            )
            contentBinding.inputText.isEnabled = true
            updateErrorView()
        }
    }

    private fun setupViews(){
        binding.titleText.text = AppContainer.core().localizer().translate(FieldCode.Code731.code)
        // The translated text contains a %email% placeholder, which is replaced with the old
        // address.
        binding.infoWithEmailText.text = AppContainer.core().localizer().translate(
            FieldCode.Code5325.code
        ).replace("%email%", viewModel.oldEmail)
        binding.subtitleText.text = AppContainer.core().localizer().translate(FieldCode.Code2131.code)
        binding.spamMessageText.text = "${AppContainer.core().localizer().translate(
            FieldCode.Code2132.code
        )}\n\n${AppContainer.core().localizer().translate(FieldCode.Code2133.code)}"

        contentBinding.thirdLabel.text = AppContainer.core().localizer().translate(
            FieldCode.Code4391.code
        )

        contentBinding.firstLabel.isVisible = true
        contentBinding.secondLabel.isVisible = false
        contentBinding.inputText.inputType =
            InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS or InputType.TYPE_CLASS_TEXT
        // setAutofillHints exists only from API 26, so older devices skip the hint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            contentBinding.inputText.setAutofillHints(
                "username",
            )
        }
        // The fragment itself listens for text changes and editor actions, so typing updates
        // newEmail and Done submits.
        contentBinding.inputText.addTextChangedListener(this)
        contentBinding.inputText.setOnEditorActionListener(this)
        updateErrorView()

        binding.resendEmailButton.bindModel(
            ButtonStyle(
                text = AppContainer.core().localizer().translate(FieldCode.Code5462.code),
                backgroundColor = R.color.colorPrimary,
                pressedColor = R.color.colorPrimary_alpha_50
            )
        )

        binding.resendEmailButton.setOnClickListener { it.onSubmitClicked() }
        // Closing pops the whole back stack, the same exit as a Success state.
        binding.closeButton.setOnClickListener { it.onChangeClicked() }
    }

    private fun View.onSubmitClicked() {
        this@EmailChangeFragment.submit()
    }

    private fun View.onChangeClicked() {
        activity?.supportFragmentManager?.popBackStack(
            null,
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
    }

    private fun updateErrorView(){
        // INVISIBLE rather than GONE keeps the label's space, so the layout does not shift when an
        // error appears.
        contentBinding.fourthLabel.visibility = if (viewModel.hasError()) View.VISIBLE else View.INVISIBLE
        contentBinding.fourthLabel.text = viewModel.errorText
    }

    override fun afterTextChanged(p0: Editable?) {
        // newEmail always holds the field's full current text, which isValidEmail and submitChange
        // read later.
        viewModel.newEmail = p0.toString()
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        resendBinding = ResendEmailBinding.inflate(inflater, container, false)
        // The content binding is bound to the same root without a second inflate, so the resend
        // layout must contain the edit-text views.
        _contentBinding = EditTextInfoBinding.bind(binding.root)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        resendBinding = null
        _contentBinding = null
    }

    override fun onEditorAction(p0: TextView?, p1: Int, p2: KeyEvent?): Boolean {
        // Only the Done action submits and is consumed; returning false leaves other actions to
        // their default handling.
        if (p1 == EditorInfo.IME_ACTION_DONE) {
            submit()
            return true
        }
        return false
    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing with viewLifecycleOwner stops updates once the view is destroyed, before the
        // bindings are nulled.
        viewModel.state.observe(viewLifecycleOwner, this)

        setupViews()
    }

    override fun onChanged(p0: Pair2<EmailChangeState>?) {
        // Only the current state (second) is rendered. The previous state is ignored, and a null
        // pair does nothing.
        p0?.second?.let { state ->
            render(state)
        }
    }

    private fun setButtonsEnabled(enabled: Boolean) {
        contentBinding.inputText.isEnabled = enabled
        binding.closeButton.isEnabled = enabled
        binding.resendEmailButton.isEnabled = enabled

        // Disabled buttons are drawn at half opacity.
        val alpha = if(enabled) 1.toFloat() else .5.toFloat()

        binding.closeButton.alpha = alpha
        binding.resendEmailButton.alpha = alpha
    }
}
