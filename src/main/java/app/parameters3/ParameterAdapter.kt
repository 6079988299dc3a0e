/*
 * Turns the presenter's visible parameters into RecyclerView rows. The row count comes from the
 * presenter, and each row's view type is derived from the property type of its parameter. A holder
 * is created by the form view factory from that type mapped back, and binding is delegated to the
 * presenter. Taps on a row are forwarded by position to the optional listener.
 */
package app.parameters3

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.parameters2.ParameterPresenter
import app.ui.form.FormViewFactory
import app.ui.form.ItemViewHolder

class ParameterAdapter(
    private val parameterViewManager: ParameterPresenter,
    private val parameterViewProvider: FormViewFactory,
    private val listener: ItemClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface ItemClickListener {
        fun onItemClick(position: Int)
    }

    override fun getItemCount(): Int {
        return parameterViewManager.getCount()
    }

    override fun getItemViewType(position: Int): Int {
        // onCreateViewHolder relies on propertyTypeOf reversing viewTypeOf, so that each holder
        // matches its parameter's property type.
        return FormViewFactory.viewTypeOf(parameterViewManager.getVisibleParameters().get(position).propertyType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as? ItemViewHolder
        viewHolder?.let { viewHolderNotNull ->
            val formField = viewHolderNotNull.item
            formField?.let { formFieldNotNull ->
                parameterViewManager.bindView(position, formFieldNotNull)

                (formFieldNotNull as? View)?.let { viewNotNull ->
                    listener?.let {
                        viewNotNull.setOnClickListener {
                            // Reports the position captured when this row was bound.
                            onItemClicked(position, it)
                        }
                    } ?: run {
                        // Without a listener, any handler is removed, so a recycled row does not
                        // keep reacting to taps.
                        viewNotNull.setOnClickListener(null)
                    }

                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return parameterViewProvider.createViewHolder(
                type = FormViewFactory.propertyTypeOf(viewType),
                context = parent.context
        )
    }

    private fun onItemClicked(position: Int, view: View) {
        // Only reached through a click handler set while the listener was non-null.
        listener!!.onItemClick(position)
    }
}
