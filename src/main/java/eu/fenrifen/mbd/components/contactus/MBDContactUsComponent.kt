/*
 * Shows a contact's name and number in two text views. The init block sets full width and
 * wrap-content height, then binds an empty ContactInfo. Callers in the same module update the text
 * only through bind, because both property setters are private.
 */
package eu.fenrifen.mbd.components.contactus

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ComponentContactUsBinding
import app.contact2.ContactInfo

class MBDContactUsComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    private var binding = ComponentContactUsBinding.inflate(LayoutInflater.from(context), this)
    var name: String?
        get() = binding.nameTextView.text?.toString()
        private set(value) {
            binding.nameTextView.text = value
        }
    var number: String?
        get() = binding.numberTextView.text?.toString()
        private set(value) {
            binding.numberTextView.text = value
        }

    init {
        setup(ContactInfo.empty())
    }

    private fun setup(uiModel: ContactInfo) {
        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        bind(uiModel)
    }

    /**
     * Overwrites both fields on every call. A model with null values clears the labels.
     */
    internal fun bind(uiModel: ContactInfo) {
        with(binding) {
            name = uiModel.name
            number = uiModel.number
        }
    }

}
