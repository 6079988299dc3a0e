/*
 * Shows an info screen with a title, a body text and an optional map of placeholder-to-text links,
 * all taken from the fragment arguments. On the first view creation the view model copies the
 * arguments, adds the localized personal URL under "%link%" and substitutes each placeholder into
 * the text. When a link map exists, the text is parsed as HTML and its URL spans are swapped for
 * clickable spans that open the address with ACTION_VIEW; otherwise the text is shown plain. Both
 * buttons end by asking the listener to dismiss the screen.
 */
package app.info2

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import app.binding.InfoBinding
import app.codes.FieldCode
import app.dialogs.Dismissable
import app.navigation.BaseScreenFragment
import app.repository.LanguageManager
import app.repository.TranslationRepository
import app.support2.Delegates
import eu.fenrifen.core.models.ApplicationLanguageKey
import app.root.AppContainer

class InfoFragment : BaseScreenFragment() {

    init {
        flags[1] = true
    }

    companion object FACTORY {
        /**
         * The arguments are kept in the fragment's arguments Bundle, so a fragment recreated by the
         * system gets them back.
         */
        fun create(title: String, text: String, links: Map<String, String>? = null): InfoFragment {
            val fragment = InfoFragment()
            fragment.storeArguments(title, text, links)
            return fragment
        }
    }

    private var binding: InfoBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; outside that range binding is null and
     * the !! throws.
     */
    private val value: InfoBinding get() = this.binding!!
    private val title: String? get() = arguments?.getString("TITLE_KEY")
    private val text: String? get() = arguments?.getString("TEXT_KEY")
    @Suppress("UNCHECKED_CAST")
    private val links: Map<String, String>? get() = arguments?.getSerializable("LINKS_KEY") as? Map<String, String>

    val viewModel: InfoViewModel by viewModels(
        ownerProducer = { this },
        factoryProducer = { InfoViewModel.ViewModelFactory() }
    )

    var listener: Dismissable? by Delegates.weak()

    private fun storeArguments(title: String, text: String, links: Map<String, String>?) {
        // The map is copied into a HashMap because bundleOf accepts a map only as a Serializable
        // value.
        arguments = bundleOf("TITLE_KEY" to title, "TEXT_KEY" to text, "LINKS_KEY" to links?.let { HashMap(it) })
    }

    /**
     * Both buttons behave the same: the listener dismisses the screen, and with no listener set a
     * click does nothing.
     */
    private fun onCancelClick(view: View) {
        listener?.dismiss()
    }

    private fun onOkClick(view: View) {
        listener?.dismiss()
    }

    private fun openUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        startActivity(intent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = InfoBinding.inflate(inflater, container, false)
        return value.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view hierarchy be released while the fragment
        // instance lives on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view model survives a configuration change, so the arguments are copied and
        // placeholders filled only while it is empty: on first creation and after the process was
        // restarted; otherwise the already substituted text is reused.
        if (viewModel.title == null) {

            viewModel.title = title
            viewModel.text = text
            viewModel.links = links?.toMutableMap()

            viewModel.links?.also { links ->

                val url = LanguageManager.instance.getUrl(ApplicationLanguageKey.Personal)
                if (url != null) {
                    // This overwrites any "%link%" value given by the caller; if no URL is found,
                    // the caller's value stays.
                    links["%link%"] = url.toString()
                }

                // Each key replaces only its first literal occurrence: for "Read %link% or
                // %link%", only the first placeholder becomes the URL.
                links.forEach { entry ->
                    val text = viewModel.text
                    viewModel.text = text?.replaceFirst(entry.key, entry.value)
                }
            }
        }

        value.titleText.text = viewModel.title
        value.infoText.text = viewModel.text
        value.understandCloseButton.text = TranslationRepository.translate(
                textProvider = AppContainer.services.textProvider(),
                key = FieldCode.Code73447.key()
        )

        // A non-null map selects HTML rendering; also returns the map, so the run branch runs only
        // when links are null.
        viewModel.links?.also { _ ->

            val spannable: Spanned
            if (Build.VERSION.SDK_INT >= 24) {
                // Newlines become <br /> because HTML parsing would otherwise collapse them into
                // spaces.
                spannable = Html.fromHtml(viewModel.text?.replace("\n", "<br />"), Html.FROM_HTML_MODE_COMPACT)
            } else {
                spannable = Html.fromHtml(viewModel.text?.replace("\n", "<br />"))
            }

            val spannableBuilder = SpannableStringBuilder(spannable)

            // getSpans returns an array, so spans can be added and removed inside the loop without
            // disturbing iteration.
            val urlSpans: Array<out URLSpan> = spannableBuilder.getSpans(0, spannable.length, URLSpan::class.java)

            for (urlSpan in urlSpans) {
                val spanStart = spannableBuilder.getSpanStart(urlSpan)
                val spanEnd = spannableBuilder.getSpanEnd(urlSpan)
                val spanFlags = spannableBuilder.getSpanFlags(urlSpan)
                val clickableSpan: ClickableSpan = object : ClickableSpan() {
                    override fun onClick(view: View) {
                        openUrl(urlSpan.url)
                    }
                }
                // The clickable span takes the URL span's exact range and flags; removing the URL
                // span afterwards leaves one handler per link, routed through openUrl.
                spannableBuilder.setSpan(clickableSpan, spanStart, spanEnd, spanFlags)
                spannableBuilder.removeSpan(urlSpan)
            }
            value.infoText.text = spannableBuilder
            // Without LinkMovementMethod, the TextView would not pass taps on to
            // ClickableSpan.onClick.
            value.infoText.movementMethod = LinkMovementMethod.getInstance()
        }
        ?: run {
            value.infoText.text = viewModel.text
        }

        value.closeButton.setOnClickListener { view ->
            onCancelClick(view)
        }
        value.understandCloseButton.setOnClickListener { view ->
            onOkClick(view)
        }
    }
}
