/*
 * Shows the presenter's visible parameters in a RecyclerView. The code table on FormViewFactory
 * turns each parameter's property type into a view type and back, and row count and binding are
 * delegated to the presenter by position.
 */
package app.parameters

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.parameter.Parameter
import app.parameters2.ParameterPresenter
import app.ui.form.FormViewFactory
import app.ui.form.ItemViewHolder

class ParameterAdapter(
    private val parameterViewManager: app.parameters2.ParameterPresenter,
    private val parameterViewProvider: app.ui.form.FormViewFactory,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return parameterViewManager.getCount()
    }

    override fun getItemViewType(position: Int): Int {
        // Requires at least getCount visible parameters, each a Parameter, or the cast or index
        // fails.
        val item = parameterViewManager.getVisibleParameters()[position] as Parameter
        return app.ui.form.FormViewFactory.codes.toViewType(item.propertyType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        (holder as? ItemViewHolder)?.item?.let {
            parameterViewManager.bindView(i, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Converts the view type back so the factory builds a holder for that property type.
        val type = app.ui.form.FormViewFactory.codes.toPropertyType(viewType)
        return parameterViewProvider.createViewHolder(type, parent.context)
    }
}
