/*
 * A custom clickable row that shows a title, a description and an optional icon from a
 * PartnerActionsButtonUiModel, and forwards clicks to a LifecycleCallbacks listener. Construction
 * inflates the layout, then setup installs the pressed-background touch handling once and calls
 * bind with an empty model. Later bind calls replace the texts, the icon and the click listener.
 * The model's icon resource picks which callback a click reaches, so a model without a matching
 * icon makes clicks do nothing.
 */
package app.lifecycle

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.binding.PartnerActionsButtonBinding
import app.support2.weak
import com.mbdiffusion.truckscorner.R

class PartnerActionsButton(
    context: Context
) : ConstraintLayout(context) {

    private val binding = PartnerActionsButtonBinding.inflate(LayoutInflater.from(context), this)

    var listener by weak<LifecycleCallbacks>()

    var description: String?
        get() = binding.descriptionText.text?.toString()
        /**
         * The setter is private, so only bind changes the shown description.
         */
        private set(value) {
            binding.descriptionText.setText(value)
        }

    var title: String?
        get() = binding.titleText.text?.toString()
        private set(value) {
            binding.titleText.setText(value)
        }

    init {
        // The empty model gives blank texts, a hidden icon and a click listener that matches no
        // icon.
        setup(PartnerActionsButtonUiModel.empty())
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setup(uiModel: PartnerActionsButtonUiModel) {
        setBackground(ContextCompat.getDrawable(context, R.drawable.button_white))
        // Swap the background while the button is pressed; the touch is never consumed
        setOnTouchListener { _, event ->
            when(event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    background = ContextCompat.getDrawable(context, R.drawable.button_white_clicked)
                }
                // CANCEL also restores the normal drawable, so a gesture that leaves the button
                // does not stay looking pressed.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    background = ContextCompat.getDrawable(context, R.drawable.button_white)
                }
            }
            // Returning false leaves the event unconsumed, so the click listener set in bind still
            // fires.
            false
        }
        bind(uiModel)
    }

    fun bind(uiModel: PartnerActionsButtonUiModel) {
        title = uiModel.title
        description = uiModel.description
        uiModel.iconRes?.let {
            binding.icon.setImageResource(it)
            binding.icon.visibility = VISIBLE
        } ?: run {
            // GONE rather than INVISIBLE, so the missing icon takes no layout space.
            binding.icon.visibility = GONE
        }
        // The icon resource decides which listener callback a click triggers
        setOnClickListener {
            // Each bind replaces the earlier listener and captures its own uiModel. For example,
            // ic_finance_icon calls onStart, while a null or unmatched icon calls nothing.
            if (uiModel.iconRes == R.drawable.ic_transport) {
                listener?.onStop()
            }
            if (uiModel.iconRes == R.drawable.ic_finance_icon) {
                listener?.onStart()
            }
            if (uiModel.iconRes == R.drawable.ic_insurance_icon) {
                listener?.onDestroy2()
            }
        }
    }

}
