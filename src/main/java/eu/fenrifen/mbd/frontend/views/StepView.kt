package eu.fenrifen.mbd.frontend.views

import app.adview.ItemState
import app.adview.SelectableNumberView
import adview.StepViewListener
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.StepViewBinding
import form.StepState
import app.support2.weak

/** [StepView] is a linear container for [SelectableNumberView],
 * that represents a step in the progress of a form filling.
 * During initialization [StepView] receives list of [steps] describing initial
 * [StepState] for every [SelectableNumberView] instance.
 * [StepView] hands its own [listener] to every [SelectableNumberView] instance.
 * During form filling we can change steps by changing their [StepState]
 * through [setStep]*/
class StepView(
    context: Context,
    attrSet: AttributeSet
): ConstraintLayout(context, attrSet) {

    private val binding = StepViewBinding.inflate(LayoutInflater.from(context), this)
    private var steps = emptyList<ItemState>()

    /**
     * The listener is held through weak(), so the view does not keep its owner alive.
     */
    var listener: StepViewListener? by weak()

    init {
        layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
    }

    fun setGuidelinePercents(startPercent: Float, endPercent: Float) {
        binding.guidelineStart.setGuidelinePercent(startPercent)
        binding.guidelineEnd.setGuidelinePercent(endPercent)
    }

    /**
     * Call this before setStep; setStep reads steps by child index and expects one entry per child
     * view.
     */
    fun setInitialSteps(steps: List<ItemState>) {
        this.steps = steps
        // Old children are removed first so repeated calls do not stack duplicate step views.
        binding.stepItemViews.removeAllViews()
        steps.forEach { item ->
            val selectableNumberView = SelectableNumberView(context)
            // The listener is passed at bind time, so a listener set after this call never reaches
            // existing items.
            selectableNumberView.bind(item.index, item.state, listener)
            selectableNumberView.layoutParams =
                LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
            binding.stepItemViews.addView(selectableNumberView)
        }
    }

    fun setStep(stepNumberSelected: Int) {
        val count = binding.stepItemViews.childCount
        if (count > 0) {
            var lastCount = 0
            while (lastCount < count) {

                val view = binding.stepItemViews.getChildAt(lastCount)
                val vStep = if (view is SelectableNumberView) view else null

                // A CantSelect step stays disabled whatever step is selected.
                if(steps[lastCount].state == StepState.CantSelect) {
                    vStep?.setState(StepState.CantSelect)
                } else {
                    // Steps before the selected index become Validated, the selected one Selected,
                    // and later ones Unselected. With stepNumberSelected = 2: 0 and 1 are
                    // Validated, 2 is Selected, 3 onward are Unselected.
                    if (stepNumberSelected > lastCount)
                        vStep?.setState(StepState.Validated)
                    else if (stepNumberSelected == lastCount)
                        vStep?.setState(StepState.Selected)
                    else if (stepNumberSelected < lastCount)
                        vStep?.setState(StepState.Unselected)
                }

                ++lastCount
            }
        }
    }
}
