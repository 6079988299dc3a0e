/*
 * Builds the sign-up screen as one RecyclerView list: a close row first, then one row per visible
 * parameter, then conditions, warning, register and privacy rows. View types 0 to 4 mark these
 * fixed rows by position. Any other view type is converted to and from a property type through
 * FormViewFactory.codes, so FormViewFactory creates those holders and ParameterPresenter binds
 * them. Clicks and the error and accepted states of the conditions checkbox go through a Listener.
 * The listener is read through the weak() delegate and null-checked at each use. All visible texts
 * come from TranslationRepository for the current preference language code.
 */
package ui.signup

import android.os.Build
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.parameters2.ParameterPresenter
import app.repository.LanguageManager
import app.repository.TranslationRepository
import app.binding.ScreenToolbar
import app.binding.LegalTermsItemBinding
import app.binding.SignUpButtonBinding
import app.binding.SignUpConditionsBinding
import app.binding.SignUpWarningBinding
import app.codes.FieldCode
import app.support2.weak
import app.ui.form.FormViewFactory
import app.ui.form.ItemViewHolder
import buttons.ButtonStyle
import com.mbdiffusion.truckscorner.R
import eu.fenrifen.core.models.ApplicationLanguageKey
import eu.fenrifen.core.models.parameters.PropertyType
import eu.fenrifen.uicomponents.button.MBDButtonComponent
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import app.root.AppContainer

class SignUpAdapter(
    private val parameterViewManager: ParameterPresenter,
    private val parameterViewProvider: FormViewFactory,
    listener: Listener?
) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * Callbacks from the rows. hasSelectionError and isPrivacyAccepted are read only while binding
     * the conditions row, so that row has to be rebound before a change in them shows.
     */
    interface Listener {
        fun hasSelectionError(): Boolean
        fun isPrivacyAccepted(): Boolean
        fun onCloseClicked()
        fun onItemAction(index: Int, showModal: Int?)
        fun onAddItemClicked(index: Int)
        fun onRegisterClicked()
        fun onLinkClicked(url: HttpUrl)
    }

    companion object

    /**
     * Goes through the weak() delegate, so every use below goes through a null check.
     */
    private var listener: Listener? by weak()

    /**
     * A delegated property can't take an initializer, so the constructor argument is stored here
     * instead.
     */
    init {
        this.listener = listener
    }

    // One row per parameter plus the close, conditions, warning, register and privacy rows.
    override fun getItemCount() = parameterViewManager.getCount() + 5

    /**
     * Fixed rows are matched before parameters. With 3 parameters itemCount is 8: position 0 gives
     * 0, position 7 gives 1 (privacy), 6 gives 2 (register), 5 gives 3 (warning), 4 gives 4
     * (conditions), and positions 1 to 3 give parameter types. getCount() has to match the visible
     * parameter list size, or the lookup by position - 1 goes out of range.
     */
    override fun getItemViewType(position: Int) = when (position) {
        0 -> 0
        itemCount - 1 -> 1
        itemCount - 2 -> 2
        itemCount - 3 -> 3
        itemCount - 4 -> 4
        else -> FormViewFactory.codes.viewTypeOf(parameterViewManager.getVisibleParameters()[position - 1].propertyType)
    }

    /**
     * Codes 0 to 4 must not be returned by viewTypeOf for a parameter type, or such a parameter
     * would get a fixed-row holder here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = when (viewType) {
        0 -> ScreenToolbar.inflate(LayoutInflater.from(parent.context), parent, false).run {
            CloseButtonViewHolder(this)
        }
        1 -> LegalTermsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false).run {
            PrivacyViewHolder(this)
        }
        2 -> SignUpButtonBinding.inflate(LayoutInflater.from(parent.context), parent, false).run {
            RegisterButtonViewHolder(this)
        }
        3 -> SignUpWarningBinding.inflate(LayoutInflater.from(parent.context), parent, false).run {
            WarningViewHolder(this)
        }
        4 -> SignUpConditionsBinding.inflate(LayoutInflater.from(parent.context), parent, false).run {
            ConditionsViewHolder(this)
        }
        else -> parameterViewProvider.createViewHolder(FormViewFactory.codes.propertyTypeOf(viewType), parent.context)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (holder.itemViewType) {
            // The close handler is set when a listener exists and cleared otherwise, so a reused
            // holder never keeps a stale handler.
            0 -> {
                val closeButton = (holder as CloseButtonViewHolder).closeButton
                listener?.let { clickListener ->
                    closeButton.setOnClickListener { onCloseClick(clickListener, it) }
                } ?: closeButton.setOnClickListener(null)
            }
            1 -> {
                // The smart cast from this line lets the holder fields below be used without
                // further casts.
                holder as PrivacyViewHolder
                holder.privacyMessage.text = TranslationRepository.translate(AppContainer.preferences.languageCode, FieldCode.PrivacyMessage.code)
                holder.firstSelectableMessage.text = TranslationRepository.translate(AppContainer.preferences.languageCode, FieldCode.FirstSelectableMessage.code)
                holder.secondSelectableMessage.text = TranslationRepository.translate(AppContainer.preferences.languageCode, FieldCode.SecondSelectableMessage.code)
                // These pass the adapter position of the privacy row, not a parameter index,
                // together with the codes from onFirstRowClick and onSecondRowClick.
                holder.firstSelectableLayout.setOnClickListener { onFirstRowClick(position) }
                holder.secondSelectableLayout.setOnClickListener { onSecondRowClick(position) }
            }
            2 -> {
                val registerButton = (holder as RegisterButtonViewHolder).registerButton
                // The button label is translated, and the two colour resources are handed to
                // ButtonStyle along with it.
                registerButton.bindModel(
                    ButtonStyle(
                        TranslationRepository.translate(AppContainer.preferences.languageCode, FieldCode.RegisterButton.code),
                        R.color.colorPrimary,
                        R.color.colorPrimary_alpha_50
                    )
                )
                listener?.let { clickListener ->
                    registerButton.setOnClickListener { onRegisterClick(clickListener, it) }
                } ?: registerButton.setOnClickListener(null)
            }
            3 -> {
                (holder as WarningViewHolder).warningTextView.text =
                    TranslationRepository.translate(AppContainer.preferences.languageCode, FieldCode.Warning.code)
            }
            4 -> {
                holder as ConditionsViewHolder
                // Only the first occurrence of each placeholder is replaced. If LanguageManager
                // has no CGV URL, the map stays empty and the text keeps the raw %urlSale% marker.
                var cgvResult = TranslationRepository.translate(AppContainer.preferences.languageCode, FieldCode.SaleConditions.code)
                val placeholders = HashMap<String, String>().apply {
                    LanguageManager.getInstance().getUrl(ApplicationLanguageKey.CGV)?.toString()?.let {
                        put("%urlSale%", it)
                    }
                }
                placeholders.forEach { (key, value) ->
                    cgvResult = cgvResult.replaceFirst(key, value, false)
                }
                // The flag-taking fromHtml overload exists only from Android N, so older versions
                // use the deprecated single-argument form.
                val html = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(cgvResult, Html.FROM_HTML_MODE_COMPACT)
                } else {
                    Html.fromHtml(cgvResult)
                }
                // Replace the HTML links with spans that report the clicked url to the listener.
                val builder = SpannableStringBuilder(html)
                // Each URLSpan is swapped for a ClickableSpan over the same range and with the
                // same flags. The listener then gets the link as an HttpUrl instead of the system
                // opening it.
                val urls = builder.getSpans(0, html.length, URLSpan::class.java)
                for (span in urls) {
                    val spanStart = builder.getSpanStart(span)
                    val spanEnd = builder.getSpanEnd(span)
                    val spanFlags = builder.getSpanFlags(span)
                    builder.setSpan(object : ClickableSpan() {
                        override fun onClick(view: View) {
                            listener?.onLinkClicked(span.url.toHttpUrl())
                        }
                    }, spanStart, spanEnd, spanFlags)
                    builder.removeSpan(span)
                }
                // LinkMovementMethod is needed for the ClickableSpans to receive taps inside the
                // TextView.
                with(holder.conditionsTextView) {
                    text = builder
                    movementMethod = LinkMovementMethod.getInstance()
                }
                // The error state wins over the accepted state: it shows the error checkbox and
                // the translated conditions error. Otherwise the checkbox reflects
                // isPrivacyAccepted and the warning is hidden.
                if (listener?.hasSelectionError() == true) {
                    holder.checkbox.setImageResource(R.drawable.ic_checkbox_error)
                    holder.warningTextView.text = TranslationRepository.translate(AppContainer.preferences.languageCode, FieldCode.ConditionsError.code)
                    holder.warningTextView.isVisible = true
                } else {
                    holder.checkbox.setImageResource(
                        when (listener?.isPrivacyAccepted() == true) {
                            true -> R.drawable.ic_checkbox_selected
                            else -> R.drawable.ic_checkbox_disabled
                        }
                    )
                    holder.warningTextView.isVisible = false
                }

                // The checkbox reports the conditions row position through onAddButtonClick.
                listener?.let { clickListener ->
                    holder.checkbox.setOnClickListener { onAddButtonClick(clickListener, this, it) }
                }
            }
            else -> (holder as? ItemViewHolder)?.item?.let { item ->
                val index = position - 1
                // The index is offset by one because position 0 is the close row, so position 1
                // binds parameter 0.
                parameterViewManager.bindView(index, item)
                (item as? View)?.let { view ->
                    if (parameterViewManager.getVisibleParameters()[index].type != PropertyType.PHONE_GROUP) {
                        listener?.let { clickListener ->
                            view.setOnClickListener { onItemClick(clickListener, position, it) }
                        } ?: view.setOnClickListener(null)
                    } else {
                        view.setOnClickListener(null)
                    }
                }
            }
        }
    }

    /**
     * Converts the adapter position back to a parameter index, matching the offset used when
     * binding, and sends no modal code.
     */
    private fun onItemClick(clickListener: Listener, position: Int, view: View) {
        clickListener.onItemAction(position - 1, null)
    }

    // 10 and 11 identify the first and the second selectable legal message.
    private fun onFirstRowClick(position: Int) {
        // The privacy row passes itemCount - 1 as position here, so the index given to
        // onItemAction is that row's adapter position.
        listener?.onItemAction(position, 10)
    }

    private fun onSecondRowClick(position: Int) {
        listener?.onItemAction(position, 11)
    }

    /**
     * itemCount - 4 is the conditions row position: with 3 parameters, 8 - 4 = 4.
     */
    private fun onAddButtonClick(clickListener: Listener, adapter: SignUpAdapter, view: View) {
        clickListener.onAddItemClicked(adapter.itemCount - 4)
    }

    private fun onCloseClick(clickListener: Listener, view: View) {
        clickListener.onCloseClicked()
    }

    private fun onRegisterClick(clickListener: Listener, view: View) {
        clickListener.onRegisterClicked()
    }


    /**
     * Each holder below takes the views it needs from its binding once, so binding does no
     * lookups.
     */
    class CloseButtonViewHolder(itemBinding: ScreenToolbar) : ViewHolder(itemBinding.root) {
        val closeButton: ImageButton = itemBinding.btnClose
    }

    class PrivacyViewHolder(itemBinding: LegalTermsItemBinding) : ViewHolder(itemBinding.root) {
        val privacyMessage: TextView = itemBinding.tvPrivacyMessage
        val firstSelectableLayout: ConstraintLayout = itemBinding.layoutFirstSelectableMessage
        val firstSelectableMessage: TextView = itemBinding.tvFirstSelectableMessage
        val secondSelectableLayout: ConstraintLayout = itemBinding.layoutSecondSelectableMessage
        val secondSelectableMessage: TextView = itemBinding.tvSecondSelectableMessage
    }

    class RegisterButtonViewHolder(itemBinding: SignUpButtonBinding) : ViewHolder(itemBinding.root) {
        val registerButton: MBDButtonComponent = itemBinding.signUpRegisterButton
    }

    class WarningViewHolder(itemBinding: SignUpWarningBinding) : ViewHolder(itemBinding.root) {
        val warningTextView: TextView = itemBinding.messageWarningTextView
    }

    /**
     * The conditions row has its own warning TextView, separate from the warning row's text.
     */
    class ConditionsViewHolder(itemBinding: SignUpConditionsBinding) : ViewHolder(itemBinding.root) {
        val conditionsTextView: TextView = itemBinding.messageConditionsTextView
        val warningTextView: TextView = itemBinding.warningTextView
        val checkbox: ImageView = itemBinding.checkbox
    }


}
