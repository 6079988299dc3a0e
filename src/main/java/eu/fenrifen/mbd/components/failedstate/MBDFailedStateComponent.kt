/*
 * A failure view that shows a FailedState as a message and an image, bound first from the layout
 * attributes. It forwards retry taps to a weakly held listener. The clicked flag lets only the
 * first tap through, until the owner calls setClicked(false).
 */
package eu.fenrifen.mbd.components.failedstate

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.FailedStateBinding
import app.failure.FailedState
import app.failure.FailedStateReader
import app.failure.RetryListener
import app.support2.Delegates

/**
 * Shown when a load fails: a message and a retry image. A tap tells the listener once; the screen
 * re-arms it with setClicked(false) when the next load fails.
 */
class MBDFailedStateComponent(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private val binding = FailedStateBinding.inflate(LayoutInflater.from(context), this)

    /** Held weakly, so the component never keeps its screen alive. */
    private var retryListener: RetryListener? by Delegates.weak()

    private var clicked = false

    /**
     * Taps on the whole view and taps on the retry image go through the same guard, so tapping
     * both still counts as one tap.
     */
    init {
        bind(FailedStateReader(context, attrs).build())
        setOnClickListener { onRetryTapped() }
        binding.retryImageView.setOnClickListener { onRetryTapped() }
    }

    fun setListener(listener: RetryListener?) {
        retryListener = listener
    }

    fun setClicked(clicked: Boolean) {
        this.clicked = clicked
    }

    /** The state's name is the message; its code is the drawable of the retry image. */
    fun bind(state: FailedState) {
        binding.messageTextView.text = state.stateName
        state.errorCode?.let { binding.retryImageView.setImageResource(it) }
    }

    fun setState(state: FailedState) = bind(state)

    private fun onRetryTapped() {
        // The flag is set even when no listener is attached, so that tap is used up as well.
        if (clicked) return
        clicked = true
        retryListener?.onRetryClick()
    }
}
