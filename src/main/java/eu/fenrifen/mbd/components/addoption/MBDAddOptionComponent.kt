/*
 * Shows a line of text beside an action button, filled first from the layout's attributes and
 * later through bind with an Option and an optional AddOptionListener. A button click hands this
 * view to the listener. Child view state is not dispatched by the framework under each child's id.
 * Instead onSaveInstanceState packs it into this view's own SparseArraySavedState, and
 * onRestoreInstanceState unpacks it, so the two dispatch overrides and the two state overrides
 * must be changed together.
 */
package eu.fenrifen.mbd.components.addoption

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import androidx.annotation.VisibleForTesting
import androidx.constraintlayout.widget.ConstraintLayout
import app.addoption.AddOptionListener
import app.addoption.Option
import app.addoption.OptionAttributes
import app.binding.ComponentAddOptionBinding
import buttons.ButtonStyle
import app.ui.state.SparseArraySavedState
import app.ui.state.restoreChildStates
import app.ui.state.saveChildStates
import com.mbdiffusion.truckscorner.R

class MBDAddOptionComponent(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    @VisibleForTesting
    val binding = ComponentAddOptionBinding.inflate(LayoutInflater.from(context), this)

    init {
        val attributes = OptionAttributes(context, attrs)
        // The initial bind passes no listener, so the button does nothing until bind is called
        // again with one.
        setup(model = attributes.toOption())
    }

    private fun setup(model: Option) {
        bind(model)
    }

    fun bind(model: Option, listener: AddOptionListener? = null) {
        setText(model.text)
        setButtonText(model.styleAttributes?.text)
        // Each bind replaces the previous click listener, so only the most recent listener is
        // notified.
        binding.actionButton.setOnClickListener {
            listener?.onAddOptionClicked(this)
        }
    }

    // Child view states are kept in this view's own saved state
    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>) =
        dispatchThawSelfOnly(container)

    /**
     * Pairs with the restore override: children are frozen only through onSaveInstanceState, so
     * removing just one of the two would leave child state saved but never read, or read but never
     * saved.
     */
    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>?) =
        dispatchFreezeSelfOnly(container)

    val buttonText: String
        get() = binding.actionButton.text.toString()

    val text: String
        get() = binding.text.text.toString()

    override fun onRestoreInstanceState(state: Parcelable) {
        // Only a SparseArraySavedState carries child states; any other Parcelable goes to the
        // superclass unchanged.
        when (state) {
            is SparseArraySavedState -> {
                super.onRestoreInstanceState(state.superState)
                // When no child states were saved, the children keep whatever they currently show.
                state.childStates?.also { restoreChildStates(it) }
            }

            else -> super.onRestoreInstanceState(state)
        }
    }

    override fun onSaveInstanceState(): Parcelable =
        SparseArraySavedState(super.onSaveInstanceState()).also { state ->
            state.childStates = saveChildStates()
        }

    fun setButtonText(value: String?) {
        // The background and pressed colours are fixed here, so only the text differs between
        // calls; a null value still applies the style.
        binding.actionButton.bindModel(
            ButtonStyle(value, backgroundColor = R.color.mbd_bo_primary, pressedColor = R.color.mbd_bo_primary_alpha_50),
        )
        binding.actionButton.text = value
    }

    fun setText(value: String?) {
        binding.text.text = value
    }
}
