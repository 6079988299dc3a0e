/*
 * Binds an ItemModel to an inflated title/value row. setModel writes the model's id onto this
 * view, then sets the texts, the underline and the helper icon's visibility. A helper tap reports
 * the view id as it is at tap time, so the report follows the latest setModel.
 */
package rows

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import adproperty.ItemListener
import app.bindings.InfoHelperRowBinding

/**
 * A title/value row of a details list; a link value is underlined and the helper icon shows only
 * when the model asks for it.
 */
class ItemRowView(context: Context) : ConstraintLayout(context) {
    private val binding = InfoHelperRowBinding.inflate(LayoutInflater.from(context), this)

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // The hint view is hidden here, and nothing in this class shows it again.
        binding.hint.visibility = GONE
    }

    fun setModel(model: ItemModel) {
        id = model.id
        binding.label.text = model.title
        binding.value.text = model.value
        binding.value.paintFlags = if (model.isLink) {
            binding.value.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        } else {
            binding.value.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
        }
        binding.helper.visibility = if (model.showHelper) VISIBLE else GONE
    }

    /** A tap on the helper icon tells the listener this row's id. */
    fun setListener(listener: ItemListener?) {
        binding.helper.setOnClickListener { listener?.onItemClicked(id) }
    }
}
