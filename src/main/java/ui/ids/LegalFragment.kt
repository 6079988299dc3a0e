/*
 * Shows a titled legal text whose links open in an external viewer, and reports back to the caller
 * when it is closed. The companion factory translates the texts for the chosen legal type,
 * collects URL placeholders, and packs the title, the joined text, the placeholder map and the
 * request key into the fragment arguments. The fragment passes those arguments to LegalViewModel,
 * binds the two texts, and collects the model's events while started. An OpenUrl event starts an
 * ACTION_VIEW intent, and a Close event sends an empty result under the request key.
 */
package ui.ids

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.codes.FieldCode
import app.config.AppConfiguration
import app.legal.LegalHost
import app.navigation.BaseScreenFragment
import app.repository.LanguageManager
import app.repository.TranslationRepository
import eu.fenrifen.core.models.ApplicationLanguageKey
import kotlinx.coroutines.flow.collectLatest
import viewbinding.TwoTextBinding

class LegalFragment : BaseScreenFragment(), LegalHost {
  companion object Factory {
    /**
     * Each legal type picks its own ordered list of translated paragraphs. Only SignUp replaces
     * "%site%" with the app display name, so a "%site%" in the other types stays as written.
     */
    fun createFragment(
      requestKey: String,
      type: LegalHost.Type,
      translationRepo: TranslationRepository,
      configurationService: AppConfiguration,
    ): LegalFragment {
      val title = translationRepo.translate(FieldCode.Code70920.code)
      val contents =
        when (type) {
          LegalHost.Type.TransportRequestSelection ->
            listOf(
              translationRepo.translate(FieldCode.Code71689.code),
              translationRepo.translate(FieldCode.Code70937.code),
              translationRepo.translate(FieldCode.Code70938.code),
            )
          LegalHost.Type.Insertion ->
            listOf(
              translationRepo.translate(FieldCode.Code70927.code),
              translationRepo.translate(FieldCode.Code70926.code),
              translationRepo.translate(FieldCode.Code70941.code),
              translationRepo.translate(FieldCode.Code70938B.code),
            )
          LegalHost.Type.Default ->
            listOf(
              translationRepo.translate(FieldCode.Code70935.code),
              translationRepo.translate(FieldCode.Code70941B.code),
              translationRepo.translate(FieldCode.Code70938C.code),
            )
          LegalHost.Type.SignUp ->
            listOf(
              FieldCode.Code70922,
              FieldCode.Code91441,
              FieldCode.Code70926B,
              FieldCode.Code70941C,
              FieldCode.Code91442,
              FieldCode.Code70938D,
            ).map { fieldCode -> translationRepo.translate(fieldCode.code).replace("%site%", configurationService.app.displayName) }
        }
      // A HashMap can go into the Bundle as a Serializable. Only "%url%" is offered here, filled
      // from the Personal URL, and it is left out when that URL is null.
      val urls =
        HashMap<String, String>().apply {
          LanguageManager.getInstance().getUrl(ApplicationLanguageKey.Personal)?.toString()?.let { url ->
            put("%url%", url)
          }
        }

      // Paragraphs are joined with a single space, so the texts "A", "B" and "C" become "A B C"
      // before HTML parsing.
      return buildArguments(requestKey, title, contents.joinToString(" "), urls)
    }

    /**
     * Builds the account variant from one translated text. "%url%" points to the site's
     * myaccount/profil path and "%url_contact%" to its contact path.
     */
    fun createAccountFragment(
      requestKey: String,
      translationRepo: TranslationRepository,
    ): LegalFragment {
      val title = translationRepo.translate(FieldCode.Code70921.code)
      val contents = translationRepo.translate(FieldCode.Code70923.code)
      // When the site URL is null, the safe-call chain ends in null and no contact link is put
      // into the map.
      val contactUrl =
        LanguageManager.getInstance()
          .getUrl(ApplicationLanguageKey.Site)
          ?.newBuilder()
          ?.addPathSegment("contact")
          ?.build()
          ?.toString()
      val profileUrl =
        LanguageManager.getInstance()
          .getUrl(ApplicationLanguageKey.Site)
          ?.newBuilder()
          ?.addPathSegment("myaccount")
          ?.addPathSegment("profil")
          ?.build()
      val urls =
        HashMap<String, String>().apply {
          // profileUrl is nullable here, so a missing site URL drops the entry and the placeholder
          // is left as written.
          profileUrl?.let { put("%url%", it.toString()) }
          contactUrl?.let { put("%url_contact%", it) }
        }

      return buildArguments(requestKey, title, contents, urls)
    }

    private fun buildArguments(
      requestKey: String,
      title: String,
      content: String,
      urls: HashMap<String, String>,
    ): LegalFragment {
      return LegalFragment()
        .apply {
          arguments =
            bundleOf(
              REQUEST_KEY to requestKey,
              TITLE_KEY to title,
              CONTENT_KEY to content,
              URL_MAP_KEY to urls,
            )
        }
    }

    private const val REQUEST_KEY = "REQUEST_KEY"
    private const val TITLE_KEY = "TITLE_KEY"
    private const val CONTENT_KEY = "CONTENT_KEY"
    private const val URL_MAP_KEY = "URL_MAP_KEY"
  }

  /**
   * requireNotNull throws IllegalArgumentException if the fragment was built without the factory
   * arguments.
   */
  private val requestKey by lazy { requireNotNull(arguments?.getString(REQUEST_KEY)) }
  /**
   * The arguments are read only when the model is first created. A missing URL map falls back to
   * an empty map, so every placeholder stays untouched.
   */
  private val viewModel: LegalViewModel by viewModels {
    LegalViewModel.ViewModelFactory(
      titleLabel = requireNotNull(arguments?.getString(TITLE_KEY)),
      content = requireNotNull(arguments?.getString(CONTENT_KEY)),
      urlMap = arguments?.getSerializable(URL_MAP_KEY) as Map<String, String>?
        ?: emptyMap(),
      owner = this,
    )
  }

  private var _binding: TwoTextBinding? = null
  /**
   * Valid only between onCreateView and onDestroyView; outside that window it throws a
   * NullPointerException.
   */
  private val binding: TwoTextBinding
    get() = _binding!!

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    _binding = TwoTextBinding.inflate(inflater, container, false)

    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    _binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    bindTexts()
    observeEvents()
  }

  override fun isBackEnabled() = true

  override fun onCloseClicked() {
    viewModel.emitClose()
  }

  override fun asBaseScreen(): BaseScreenFragment = this

  private fun bindTexts() {
    // secondText shows the title and firstText shows the body. Without LinkMovementMethod, the
    // ClickableSpans in the description would not react to taps.
    binding.secondText.setText(viewModel.title)
    binding.firstText.setText(viewModel.description)
    binding.firstText.movementMethod = LinkMovementMethod.getInstance()
  }

  private fun observeEvents() {
    // Collection is tied to the view lifecycle and runs only while the view is at least started.
    // The flow has no replay, so a collector that starts later does not get earlier events.
    viewLifecycleOwner.lifecycleScope.launchWhenStarted {
      viewModel.eventFlow.collectLatest { event ->
        when (event) {
          // The result bundle is empty, so the caller learns only that the screen under requestKey
          // was closed.
          LegalViewModel.Event.Close -> sendResultUp(requestKey, bundleOf())
          is LegalViewModel.Event.OpenUrl -> openUrl(event.url)
        }
      }
    }
  }

  private fun openUrl(url: String) {
    startActivity(
      Intent(Intent.ACTION_VIEW)
        .setData(Uri.parse(url))
    )
  }
}
