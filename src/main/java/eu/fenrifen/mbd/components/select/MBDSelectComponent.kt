/*
 * A tappable form row that shows a title, a value text and a marker switched on by a flag, and
 * reports taps to a SelectListener. The constructor binds empty data with no listener, so taps do
 * nothing until bindUiModel is called with one. title and mandatory can be set only through
 * bindUiModel, while text can also be set directly.
 */
package eu.fenrifen.mbd.components.select

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ComponentSelectBinding
import app.notice.NoticeData
import app.notice.SelectListener
import app.support2.weak

class MBDSelectComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs) {

    var listener: SelectListener? by weak()

    private val binding = ComponentSelectBinding.inflate(LayoutInflater.from(context), this)

    init {
        setup(NoticeData.empty())
    }

    private fun setup(uiModel: NoticeData) {
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        bindUiModel(uiModel, null)
    }

    fun bindUiModel(uiModel: NoticeData, listener: SelectListener?) {
        title = uiModel.title
        mandatory = uiModel.isCancelable
        text = uiModel.text
        // The click handler captures the listener argument of this call, not the listener
        // property; passing null makes taps do nothing.
        binding.selectableLayout.setOnClickListener { v ->
            notifyClicked(listener, v)
        }
    }

    var title: String?
        get() = binding.titleText.text?.toString()
        private set(value) {
            binding.titleText.text = value
        }

    var mandatory: Boolean
        get() = binding.mandatoryText.visibility == VISIBLE
        private set(value) {
            binding.mandatoryText.visibility = if (value) VISIBLE else GONE
        }

    var text: String?
        get() = binding.selectableValueText.text?.toString()
        set(value) {
            binding.selectableValueText.text = value
        }

    companion object {
        private fun notifyClicked(listener: SelectListener?, v: View) {
            listener?.onSelectClicked()
        }
    }
}
