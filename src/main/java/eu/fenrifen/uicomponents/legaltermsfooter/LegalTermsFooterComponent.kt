/*
 * A vertical LinearLayout that inflates a two-section layout into itself and dims each section
 * while it is being pressed. setMessages fills three text views, and callers attach their own
 * click listeners to the views returned by the two getters. Those listeners fire through
 * performClick, which the touch handler calls when the finger lifts.
 */
package eu.fenrifen.uicomponents.legaltermsfooter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import app.bindings.DualSectionBinding

class LegalTermsFooterComponent(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    private val binding = DualSectionBinding.inflate(LayoutInflater.from(context), this)

    init {
        setupViews()
    }

    private fun applyTouchFeedback(view: View) {
        view.setOnTouchListener { v, event -> onTouchFeedback(v, event) }
    }

    /**
     * On DOWN the view drops to half opacity and returns false, so the view's own touch handling
     * still runs. On UP it restores opacity, calls performClick itself and returns true, which
     * consumes the UP event. Any other action, such as MOVE or CANCEL, restores full opacity at
     * once, so the dimming can end before the finger lifts.
     */
    private fun onTouchFeedback(v: View, event: MotionEvent) : Boolean {
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                v.alpha = 0.5f
                false
            }
            MotionEvent.ACTION_UP -> {
                v.alpha = 1f
                v.performClick()
                true
            }
            else -> {
                v.alpha = 1f
                false
            }
        }
    }

    private fun setupViews() {
        orientation = VERTICAL
        applyTouchFeedback(binding.firstSection)
        applyTouchFeedback(binding.secondSection)
    }

    fun setMessages(title: String, firstMessage: String, secondMessage: String) {
        binding.firstValue.text = title
        binding.header.text = firstMessage
        binding.secondValue.text = secondMessage
    }

    fun getFirstMessageClickableView(): View = binding.firstSection

    fun getSecondMessageClickableView(): View = binding.secondSection
}
