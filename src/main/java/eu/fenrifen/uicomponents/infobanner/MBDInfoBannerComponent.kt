/*
 * Shows a MessageResult as a full-width banner. Its infoMessage is parsed as HTML into the
 * inflated text view, code is used as a colour resource for the background, and subCode, when
 * present, is used as the icon's drawable; otherwise the icon is hidden. The constructor binds
 * MessageResult.create() first, and showMessage or bind replace that later.
 */
package eu.fenrifen.uicomponents.infobanner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.bindings.ImageTextBinding
import app.result.MessageResult
import androidx.core.text.HtmlCompat

class MBDInfoBannerComponent(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private var binding: ImageTextBinding? = ImageTextBinding.inflate(LayoutInflater.from(this.context), this)

    init {
        setup(MessageResult.create())
    }

    private fun getBinding() = binding!!

    private fun setup(uiModel: MessageResult) {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        bind(uiModel)
    }

    /** The same binding under the name the login screen calls it by. */
    fun showMessage(uiModel: MessageResult) = bind(uiModel)

    fun bind(uiModel: MessageResult) {
        // Flag 0 is the legacy HTML mode; the tags are rendered, so infoMessage below returns the
        // plain text, not the markup.
        getBinding().text.text = HtmlCompat.fromHtml(uiModel.infoMessage, 0)
        setBackgroundColor(
            ContextCompat.getColor(context, uiModel.code)
        )
        getBinding().icon.isVisible = uiModel.subCode != null
        uiModel.subCode?.let {
            getBinding().icon.setImageResource(it)
        }
    }

    val infoMessage: String?
        get() = getBinding().text.text?.toString()
}
