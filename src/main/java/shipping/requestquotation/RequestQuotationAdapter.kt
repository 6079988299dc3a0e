/*
 * Shows a form of quotation parameters in a RecyclerView, with one row for each of the presenter's
 * visible parameters. Each parameter's type selects the view type, and FormViewFactory maps that
 * type back when the view holder is created. Parameter rows and an add button report clicks to an
 * optional listener, which is checked again on every bind.
 */
package shipping.requestquotation

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import buttons.ButtonStyle
import app.parameters2.ParameterPresenter
import app.support2.weak
import app.ui.form.FormViewFactory
import app.ui.form.ItemViewHolder
import app.ui.form.PlainViewHolder
import com.mbdiffusion.truckscorner.R
import eu.fenrifen.core.models.parameters.PropertyType
import eu.fenrifen.uicomponents.button.MBDButtonComponent
import eu.fenrifen.uicomponents.text.MBDTextComponent

class RequestQuotationAdapter(
	private val parameterViewManager: ParameterPresenter,
	private val parameterViewProvider: FormViewFactory,
	listener: RequestQuotationAdapterListener?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	interface RequestQuotationAdapterListener {
		fun onParameterSelected(position: Int)
		fun onAddClicked()
	}

	/**
	 * Kept through the weak delegate and read at each bind; when it is null, click handlers are
	 * cleared instead of set.
	 */
	private var listener: RequestQuotationAdapterListener? by weak()

	init {
		this.listener = listener
	}

	@Suppress("ComplexMethod")
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		val parameterViewHolder = (holder as? ItemViewHolder)?.item

		if (parameterViewHolder != null) {
			parameterViewManager.bindView(position, parameterViewHolder)

			val itemView = parameterViewHolder as? View
			if (itemView != null) {
				// LIST_CATEGORY rows get no click handler here; every other row passes its bound
				// position to bindParameterClick.
				if (parameterViewManager.getVisibleParameters()[position].type != PropertyType.LIST_CATEGORY) {
					listener?.let { listener ->
						itemView.setOnClickListener { bindParameterClick(holder, position, listener, it) }
					} ?: run {
						itemView.setOnClickListener(null)
					}
				}
			}
		} else {
			(holder as? PlainViewHolder)?.itemView.let { holderView ->
				when (holderView) {
					is MBDTextComponent -> {
						// A row without an ItemViewHolder is either a text header or a button, and
						// both show the parameter's label; any other view is left unchanged.
						holderView.text = parameterViewManager.getVisibleParameters()[position].label
					}

					is MBDButtonComponent -> {
						holderView.bindModel(
							ButtonStyle(
								parameterViewManager.getVisibleParameters()[position].label,
								R.color.colorPrimary,
								R.color.colorPrimary_alpha_50
							)
						)
						listener?.let { listener ->
							holderView.setOnClickListener { bindButtonClick(holder, position, listener, it) }
						} ?: run {
							holderView.setOnClickListener(null)
						}
					}

					else -> {
					}
				}
			}
		}
	}

	/**
	 * The parameter type must be non-null, or the !! throws.
	 */
	override fun getItemViewType(position: Int): Int = FormViewFactory.viewTypeOf(parameterViewManager.getVisibleParameters()[position].type!!)

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = parameterViewProvider.createViewHolder(FormViewFactory.propertyTypeOf(viewType), parent.context)

	override fun getItemCount(): Int = parameterViewManager.getCount()

	private fun bindParameterClick(holder: RecyclerView.ViewHolder, position: Int, listener: RequestQuotationAdapterListener, view: View) {
		val parameterViewHolder = holder as ItemViewHolder
		// The position captured at bind time must still match the holder's current position. If
		// the row has moved since, for example bound at 3 but now at 4, the tap is ignored.
		if (parameterViewHolder.absoluteAdapterPosition == position) {
			listener.onParameterSelected(position)
		}
	}

	private fun bindButtonClick(holder: RecyclerView.ViewHolder, position: Int, listener: RequestQuotationAdapterListener, view: View) {
		val buttonViewHolder = holder as PlainViewHolder
		// Uses the same stale-position check as parameter rows.
		if (buttonViewHolder.absoluteAdapterPosition == position) {
			listener.onAddClicked()
		}
	}
}
