/*
 * bind stores the index, writes the one-based number and applies the state, and setState can later
 * be called alone to recolour the step without binding again. The click check and setState use the
 * same state field, so the latest setState decides whether a tap reaches the listener.
 */
package app.adview

import adview.StepViewListener
import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.binding.StepViewItemBinding
import com.mbdiffusion.truckscorner.R
import form.StepState

/**
 * One numbered step of the step bar: shows its number (index + 1), is coloured by its state and
 * tells the listener its index when tapped, unless the step can't be selected.
 */
class SelectableNumberView(context: Context) : ConstraintLayout(context) {

    private val binding = StepViewItemBinding.inflate(LayoutInflater.from(context), this)
    private var index = 0
    private var state = StepState.Unselected

    fun bind(index: Int, state: StepState, listener: StepViewListener?) {
        this.index = index
        // Index 0 shows "1", and index 4 shows "5".
        binding.indicatorText.text = (index + 1).toString()
        setState(state)
        // The listener reads this.state and this.index when the tap happens, not the values bind
        // received, so a later setState(CantSelect) silences taps.
        setOnClickListener {
            if (this.state != StepState.CantSelect) listener?.onStepSelected(this.index)
        }
    }

    fun setState(state: StepState) {
        this.state = state
        val (background, text) = when (state) {
            StepState.Selected -> R.color.colorPrimary to R.color.white
            StepState.Validated -> R.color.mbd_success_2 to R.color.white
            // Unselected and CantSelect share the same colours; only the half alpha below tells
            // CantSelect apart.
            StepState.Unselected, StepState.CantSelect -> R.color.mbd_grey_2 to R.color.mbd_base
        }
        binding.bgStep.setBackgroundColor(ContextCompat.getColor(context, background))
        binding.indicatorText.setTextColor(ContextCompat.getColor(context, text))
        // A disabled view does not fire clicks, which keeps a CantSelect step silent even without
        // the check in the click listener.
        isEnabled = state != StepState.CantSelect
        alpha = if (state == StepState.CantSelect) 0.5f else 1f
    }
}
