/*
 * Shows the parameter manager's list in a RecyclerView: the manager gives the row count and each
 * row's parameter type, the factory's static code mapping turns that type into a view type and
 * back again, the factory instance builds a holder for that type, and the manager binds each row's
 * view by position. Count, view types and binding all read the same manager, so its lists must
 * stay in step.
 */
package app.posting.ui

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.optionparameter.list.OptionParameterViewFactory
import app.optionparameter.list.OptionParameterViewHolder
import app.optionparameter.list.OptionParameterViewManager

class OptionsAdapter2(
    private val optionParameterViewManager: OptionParameterViewManager,
    private val optionParameterViewProvider: OptionParameterViewFactory,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return optionParameterViewManager.getCount()
    }

    override fun getItemViewType(position: Int): Int {
        // The view type comes from visibleParameters, which must stay the same size as count, or
        // indexing throws.
        val propertyType = optionParameterViewManager.getVisibleParameters()[position].type
        return OptionParameterViewFactory.getTypeCode(propertyType)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // getPropertyType must invert getViewType so each created view matches its bound
        // parameter.
        val propertyType = OptionParameterViewFactory.getTypeFromCode(viewType)
        val context: Context = parent.context
        return optionParameterViewProvider.createView(propertyType, context)
    }

    /**
     * Holders that are not OptionParameterViewHolder, or whose optionView is null, are silently
     * left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? OptionParameterViewHolder)?.optionView?.let {
            optionParameterViewManager.bindView(position, it)
        }
    }
}
