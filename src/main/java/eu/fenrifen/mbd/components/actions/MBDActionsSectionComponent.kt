/*
 * A LinearLayout that turns the buttons map of an ActionsSectionModel into a row of equally
 * weighted buttons, one per entry, labelled by the entry's key and styled by its ActionStyle
 * value. Construction runs setup with ActionsSectionModel.empty(), and callers then call populate,
 * which clears and rebuilds every child on each call. A click reports the entry's key to the
 * listener, which is held through the weak delegate.
 */
package eu.fenrifen.mbd.components.actions

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.mbdiffusion.truckscorner.R
import app.support2.weak
import ui.helpers.dpToPx as toPx
import listeners.ActionsSectionListener
import buttons.ActionsSectionModel

class MBDActionsSectionComponent(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    /**
     * Read when a click happens rather than when populate runs, so setting it after populate still
     * takes effect.
     */
    var listener: ActionsSectionListener? by weak<ActionsSectionListener?>()

    fun populate(model: ActionsSectionModel) {
        // Clearing first keeps repeated populate calls from stacking old buttons next to new ones.
        this@MBDActionsSectionComponent.removeAllViews()
        for (entry in model.buttons.entries) {
            val button = Button(context)
            // Each button gets weight 1, so the buttons share the row equally.
            val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    1f
            )
            button.setLayoutParams(layoutParams)
            // Sizes are dp values passed through toPx and then truncated to whole pixels by toInt.
            button.setPadding(
                    toPx(context, 20f).toInt(),
                    toPx(context, 6f).toInt(),
                    toPx(context, 20f).toInt(),
                    toPx(context, 6f).toInt()
            )
            button.setText(entry.key)
            button.setTextSize(14f)
            button.setMaxLines(2)
            button.setEllipsize(TextUtils.TruncateAt.END)
            button.setTypeface(button.getTypeface(), Typeface.BOLD)
            // Applied after the size and typeface calls, so attributes defined by this style take
            // precedence over them.
            TextViewCompat.setTextAppearance(button, R.style.FontStyle_SemiBold)
            when (entry.value) {
                ActionStyle.Primary -> {
                    // The params set just above are LinearLayout.LayoutParams, so this cast
                    // succeeds. Primary and Secondary mirror their margins (10 dp outer, 7 dp
                    // inner), so a primary button next to a secondary one leaves a gap of 7 + 7 =
                    // 14 dp.
                    val params = button.getLayoutParams() as? LinearLayout.LayoutParams
                    params?.setMargins(
                            toPx(context, 10f).toInt(),
                            toPx(context, 8f).toInt(),
                            toPx(context, 7f).toInt(),
                            toPx(context, 10f).toInt()
                    )
                    button.setBackground(ContextCompat.getDrawable(context, R.drawable.login_register_button_format))
                    button.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                }
                ActionStyle.Secondary -> {
                    val params = button.getLayoutParams() as? LinearLayout.LayoutParams
                    params?.setMargins(
                            toPx(context, 7f).toInt(),
                            toPx(context, 8f).toInt(),
                            toPx(context, 10f).toInt(),
                            toPx(context, 10f).toInt()
                    )
                    button.setBackground(ContextCompat.getDrawable(context, R.drawable.home_button_format))
                    button.setTextColor(ContextCompat.getColor(context, R.color.white))
                }
                else -> {}
            }
            this@MBDActionsSectionComponent.addView(button)
            // The listener captures this entry, so each button reports its own key.
            button.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    listener?.onActionClick(entry.key)
                }
            })
        }
    }

    private fun setup(model: ActionsSectionModel) {
        // Background and orientation are set once here; populate only changes the children.
        this@MBDActionsSectionComponent.background = ContextCompat.getDrawable(context, 2131165272)
        this@MBDActionsSectionComponent.orientation = HORIZONTAL
        populate(model)
    }

    companion object {}

    /**
     * Gives the view its background and orientation at construction, before any caller populates
     * it.
     */
    init {
        setup(ActionsSectionModel.empty())
    }
}
