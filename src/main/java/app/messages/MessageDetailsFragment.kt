/*
 * Shows one message's details. It asks the message details use case for the id in its arguments,
 * then renders the result. The translate button asks the translate use case and renders the same
 * details with the translated text. Every result is posted to the main looper before render, which
 * stores the state and then fills the views.
 */
package app.messages

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.binding.MessageDetailsBinding
import app.codes.FieldCode
import app.navigation.BaseScreenFragment
import app.repository.TranslationRepository
import app.root.AppContainer
import eu.fenrifen.mbd.backend.models.ModelMessageDetails
import eu.fenrifen.mbd.backend.models.ModelMessageTranslationQuery
import messages2.MessageDetailState

/**
 * One message opened from a messages tab: who sent it, about which ad, its text and, when the
 * message asks for it, its translation.
 */
class MessageDetailsFragment : BaseScreenFragment() {

    companion object {
        private const val MESSAGE_ID = "MessageDetailsFragment_MESSAGE_ID"

        /**
         * The id is kept in the arguments, so it survives recreation.
         */
        fun newInstance(messageId: Int): MessageDetailsFragment =
            MessageDetailsFragment().apply { arguments = bundleOf(MESSAGE_ID to messageId) }
    }

    private var binding: MessageDetailsBinding? = null
    /**
     * Idle until the first result; render replaces it on each call, even after the view is gone.
     */
    private var state: MessageDetailState = MessageDetailState.Idle

    private val messageId: Int get() = requireArguments().getInt(MESSAGE_ID)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val viewBinding = MessageDetailsBinding.inflate(inflater, container, false)
        binding = viewBinding
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.translationButton?.setOnClickListener { translate() }
        // The load starts each time the view is created, with the id sent as a string. fold maps
        // the result to a Success with no translation yet, or to a Failure wrapping its error.
        AppContainer.useCases().getMessageDetailsUseCase().get(messageId.toString()) { result ->
            val next = result.fold({ MessageDetailState.Success(it, null) }, { MessageDetailState.Failure(Error(it)) })
            // Posting to the main looper makes render run on the UI thread, whatever thread the
            // callback used.
            Handler(Looper.getMainLooper()).post { render(next) }
        }
    }

    /**
     * The title is the translation of a fixed field code, looked up through the app's localizer.
     */
    override fun getToolbarTitle(context: Context): String =
        TranslationRepository.translate(AppContainer.services().localizer(), FieldCode.Code80007.code)

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun translate() {
        // Before a successful load there are no details, so the tap does nothing.
        val details = (state as? MessageDetailState.Success)?.messageDetails ?: return
        // If either language or the translation type is null, translate returns without sending a
        // request.
        val query = ModelMessageTranslationQuery(
            fromLanguage = details.fromLanguage ?: return,
            toLanguage = details.toLanguage ?: return,
            translationType = details.translationType ?: return
        )
        // If the result holds no text, nothing is rendered and the button stays visible.
        AppContainer.useCases().translateMessageUseCase().translate(details.messageId.toString(), query) { result ->
            val text = result.getOrNull() ?: return@translate
            Handler(Looper.getMainLooper()).post { render(MessageDetailState.Success(details, text)) }
        }
    }

    private fun render(next: MessageDetailState) {
        // The state is stored before the binding check, so a later translate call sees the newest
        // details even if the view is gone.
        state = next
        val viewBinding = binding ?: return
        // A Failure is stored but not drawn, so the views keep their inflated content.
        val success = next as? MessageDetailState.Success ?: return
        val details: ModelMessageDetails = success.messageDetails
        // The message's row on top, as the list shows it: the ad, the sender's e-mail, the date.
        viewBinding.messageCell.titleTextView.text = details.classifiedTitle
        viewBinding.messageCell.emailTextView.text = details.email
        viewBinding.messageCell.dateTextView.text = details.creationDate
        viewBinding.messageTitle.text = details.classifiedTitle
        viewBinding.messageText.text = details.message
        viewBinding.senderName.text = details.senderName
        viewBinding.senderCompany.text = details.senderCompany
        viewBinding.senderAddress1.text = details.senderAddress
        viewBinding.senderPhone1.text = details.senderPhone
        viewBinding.senderPhone2.text = details.senderPhone2
        viewBinding.siteText.text = details.domain
        viewBinding.postedOnText.text = details.creationDate
        // Example: toTranslate true with no label yet shows the button and hides the text; once a
        // translation arrives the label is set, so the button hides and the text shows.
        viewBinding.translationButton.visibility = if (details.toTranslate && success.label == null) View.VISIBLE else View.GONE
        viewBinding.translationText.visibility = if (success.label != null) View.VISIBLE else View.GONE
        viewBinding.translationText.text = success.label
    }
}
