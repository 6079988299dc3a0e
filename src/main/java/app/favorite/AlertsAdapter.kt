/*
 * Binds a fixed list of ModelAlert to rows. Each row shows a title, a description, an optional
 * frequency and a selection checkbox, and row taps are forwarded to an AlertsAdapterListener. The
 * listener sits behind a weak delegate, so it is read fresh at bind and click time, and every call
 * is skipped once it is gone. Selection state is not stored here: each row asks the listener's
 * isAlertSelected.
 */
package app.favorite

import listeners.AlertsAdapterListener
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.AlertItemBinding
import app.support2.Delegates
import app.support2.WeakDelegate
import com.mbdiffusion.truckscorner.R
import eu.fenrifen.core.models.ModelAlert

/**
 * alerts is read only by index and size. The adapter contains no change notifications of its own.
 */
class AlertsAdapter(private val alerts: List<ModelAlert>, private val context: Context, listener: AlertsAdapterListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Caches the binding's views once per created row, so binding needs no lookups.
     */
    inner class AlertViewHolder(itemBinding: AlertItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        val nameView: TextView = itemBinding.tvAlertName
        val categoryView: TextView = itemBinding.tvAlertCategory
        val frequencyView: TextView = itemBinding.tvFrequency
        val bellIcon: ImageView = itemBinding.bellIcon
        val editButton: ImageView = itemBinding.editButton
        val checkboxIcon: ImageView = itemBinding.checkboxAlerts
        val checkboxArea: ConstraintLayout = itemBinding.checkboxAreaConstraintLayout
        val infoArea: ConstraintLayout = itemBinding.infoAreaConstraintLayout
    }

    /**
     * The weak delegate keeps the adapter from holding the listener alive. The constructor
     * parameter of the same name is copied into this property by init.
     */
    private val listenerDelegate: WeakDelegate<AlertsAdapterListener?> = Delegates.weak()
    private var listener: AlertsAdapterListener? by listenerDelegate

    init {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = AlertItemBinding.inflate(inflater, parent, false)
        return AlertViewHolder(binding)
    }

    override fun getItemCount() = alerts.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val alert = alerts[position]
        // This cast holds because onCreateViewHolder only ever creates AlertViewHolder.
        val vh = holder as AlertViewHolder

        vh.nameView.text = alert.title
        vh.categoryView.text = alert.description
        val frequency = alert.frequency
        // A non-null frequency shows its label and the checked bell. A null frequency hides the
        // label with GONE, so it takes no space, and shows the bell_off drawable. Both branches
        // set every view, since recycled rows keep their earlier values.
        if (frequency != null) {
            vh.frequencyView.visibility = View.VISIBLE
            vh.frequencyView.text = frequency.label
            vh.bellIcon.background = ContextCompat.getDrawable(context, R.drawable.bell_checked)
        } else {
            vh.frequencyView.visibility = View.GONE
            vh.bellIcon.background = ContextCompat.getDrawable(context, R.drawable.bell_off)
        }
        val listener = this.listener

        // Comparing with true treats a missing listener the same as an unselected alert.
        if (listener?.isAlertSelected(alert.id) == true) {
            vh.checkboxIcon.background = ContextCompat.getDrawable(context, R.drawable.bubble_check_mark)
        } else {
            vh.checkboxIcon.background = ContextCompat.getDrawable(context, R.drawable.checkbox_unchecked)
        }
        vh.infoArea.setOnClickListener { onAlertClick(alert, it) }
        // The position given to the listener is the one captured at bind time, not one read again
        // at click time.
        vh.editButton.setOnClickListener { onBellClick(alert, position, it) }
        vh.checkboxArea.setOnClickListener { onCheckboxClick(alert, position, it) }
    }

    private fun onAlertClick(item: ModelAlert, view: View) {
        val listener = this.listener
        // Null filters reach applyFilters as null. Otherwise a new mutable list copied from the
        // filters is passed.
        listener?.applyFilters(item.filters?.toMutableList())
    }

    private fun onBellClick(item: ModelAlert, position: Int, view: View) {
        val listener = this.listener
        listener?.onAlertClicked(item, position)
    }

    private fun onCheckboxClick(item: ModelAlert, position: Int, view: View) {
        val listener = this.listener
        listener?.onAlertToggled(item.id, position)
    }

}
