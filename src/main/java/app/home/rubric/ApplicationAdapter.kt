/*
 * Supplies one CardItemView per CardModel, sizing each card when it is created and wiring its
 * click when it is bound. Cards are a fixed 335 dp wide on tablets and nearly the full screen
 * width on phones. At each bind the holder reads the adapter's current listener: if there is one,
 * a click reports the bound position through onApplicationClick, and if there is none the card
 * gets no click handler.
 */
package app.home.rubric

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.root.AppContainer
import app.listing.card.CardItemListener
import app.listing.card.CardItemView
import app.listing.card.CardModel
import app.support2.Delegates
import ui.helpers.dpToPx

class ApplicationAdapter(
    private val applications: List<CardModel>,
    listener: HomeOurApplicationsAdapterListener
) : RecyclerView.Adapter<ApplicationAdapter.ApplicationViewHolder>() {

    /**
     * The listener is stored through Delegates.weak and read as nullable, so each bind passes
     * whatever value it holds at that moment.
     */
    private var listener by Delegates.weak<HomeOurApplicationsAdapterListener>()

    init {
        // RecyclerView holds back any saved scroll state until this adapter has items.
        stateRestorationPolicy = StateRestorationPolicy.PREVENT_WHEN_EMPTY
        this.listener = listener
    }

    inner class ApplicationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(model: CardModel, position: Int, listener: HomeOurApplicationsAdapterListener?) {
            // With no listener the card is bound without a CardItemListener, so taps do nothing.
            if(listener == null) {
                (itemView as CardItemView).bind(model)
            } else {
                (itemView as CardItemView).bind(model, object : CardItemListener {
                    override fun onClick() {
                        // Ignore clicks from a holder that has been rebound to another position
                        if(adapterPosition == position) {
                            listener.onApplicationClick(position)
                        }
                    }
                })
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ApplicationViewHolder {
        val itemView = CardItemView(parent.context)

        // Tablets get a fixed width; phones get the screen width minus dpToPx(30); for example, a
        // 1080 px screen where dpToPx(30) is 90 gives 990 px.
        val isTablet = AppContainer.container.deviceInfo.isTablet()
        if(isTablet) {
            itemView.layoutParams = ConstraintLayout.LayoutParams(dpToPx(parent.context, 335f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        } else {
            val itemWidth = (parent.context.resources.displayMetrics.widthPixels - dpToPx(parent.context, 30f)).toInt()
            itemView.layoutParams = ConstraintLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return ApplicationViewHolder(itemView)
    }

    /**
     * The position is handed to the holder so that the click check can compare it with
     * adapterPosition later.
     */
    override fun onBindViewHolder(holder: ApplicationViewHolder, position: Int) {
        holder.bind(applications[position], position, listener)
    }

    override fun getItemCount(): Int = applications.size
}
