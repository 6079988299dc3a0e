/*
 * Wraps an option row view, casting it to OptionControl, which throws otherwise.
 */
package app.optionparameter.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.option.OptionControl

class OptionParameterViewHolder(view:View) : RecyclerView.ViewHolder(view){
    val optionView = view as OptionControl
}
