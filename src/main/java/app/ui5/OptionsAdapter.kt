/*
 * Shows classified options in a RecyclerView, each as an OptionView created in code with a 15dp
 * top margin. Each view is filled from a ModelClassifiedOptions converted into an OptionModel.
 */
package app.ui5

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.options.OptionModel
import app.options.OptionView
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedOptions
import ui.helpers.dpToPx

class OptionsAdapter(private val options: List<ModelClassifiedOptions>) : RecyclerView.Adapter<OptionsAdapter.OptionViewHolder>() {

    inner class OptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindOption(option: ModelClassifiedOptions) {
            // This check holds for holders made by onCreateViewHolder. The icon and color lookups
            // are null-safe, so when either is missing OptionModel receives null.
            if (itemView is OptionView) {
                (itemView as OptionView).bind(OptionModel(
                    option.icon?.myAdsIcon,
                    option.color?.adStateColorRes,
                    option.label,
                    option.description,
                    option.statusOption)
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        val view = OptionView(parent.context)
        // Width fills the parent and height wraps content. dpToPx returns a float, which toInt
        // truncates to whole pixels for the top margin.
        view.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
            setMargins(0,parent.context.dpToPx(15f).toInt(),0,0)
        }
        return OptionViewHolder(view)
    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        holder.bindOption(options[position])
    }

    override fun getItemCount(): Int {
        return options.size
    }
}
