/*
 * Shows a loading screen with a single line of text. The text defaults to a translated string, can
 * be replaced through create, is saved in the instance state and is handed to the ViewModel when
 * the view is created. The binding exists only between onCreateView and onDestroyView.
 */
package textinput

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.NotificationLoadingBinding
import app.codes.FieldCode
import app.navigation.ViewModelFragment
import app.root.AppContainer

class TextInputFragment: ViewModelFragment<TextInputViewModel>(TextInputViewModel::class.java) {

    companion object {

        private const val TEXT_KEY = "text_input_text"

        fun create(text: String?): TextInputFragment {
            // A null argument keeps the translated default text.
            return TextInputFragment().apply { setTextIfPresent(text) }
        }
    }

    init { flags.set(1, true) }

    override fun isBackEnabled() = true

    /**
     * Read when the instance is created, so the default is the translation at that time.
     */
    var text = AppContainer.instance.translations.get(FieldCode.Code87348.code)

    private fun setTextIfPresent(text: String?) {
        text?.also { this.text = it }
    }

    private var binding: NotificationLoadingBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView.
     */
    private val self get() = binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = NotificationLoadingBinding.inflate(inflater, container, false)
        return self.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view is not kept by this fragment.
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets onViewCreated restore the text after the process or activity is recreated.
        outState.putString(TEXT_KEY, text)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fresh start copies the text; after recreation the ViewModel keeps the text it
        // already holds, or takes the saved text if it holds none.
        if (savedInstanceState == null) viewModel.text = text
        else if (viewModel.text.isNullOrEmpty()) viewModel.text = savedInstanceState.getString(TEXT_KEY) ?: text
        self.loadingText.text = viewModel.text
    }
}
