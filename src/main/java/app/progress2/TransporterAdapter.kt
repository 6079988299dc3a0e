/*
 * Binds each transporter to a listing row view through a UI model built with four localized
 * labels. The listener passed in is stored through the weak() delegate and read back as nullable.
 * Each row receives it together with its position, so taps can be matched to the carrier at that
 * index.
 */
package app.progress2

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.listing.view.ListingItemView as TransporterListingItemView
import app.localization.Localizer
import app.root.AppContainer
import app.codes.FieldCode
import app.classifieds.state.Transporter
import app.support2.weak

class TransporterAdapter(private val transporters: List<Transporter>, listener: ProgressListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var listener: ProgressListener? by weak()

    init {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TransporterViewHolder(TransporterListingItemView(parent.context))
    }

    override fun getItemCount(): Int {
        return transporters.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The labels are looked up again on every bind, from the app container's current
        // translations.
        val deliveryInfoLabel = Localizer.localize(
            AppContainer.localizationSource.translations,
            FieldCode.Code30266.code
        )
        val websiteLabel = Localizer.localize(
            AppContainer.localizationSource.translations,
            FieldCode.Code30230.code
        )
        val contactLabel = Localizer.localize(
            AppContainer.localizationSource.translations,
            FieldCode.Code30270.code
        )
        val weightLabel = Localizer.localize(
            AppContainer.localizationSource.translations,
            FieldCode.Code29615.code
        )
        // The cast holds because onCreateViewHolder only ever creates TransporterViewHolder.
        holder as TransporterViewHolder

        val transporter = transporters[position]
        holder.bind(
            transporter.toUiModel(
                deliveryInfoLabel,
                websiteLabel,
                contactLabel,
                weightLabel
            ), position, listener
        )
    }

}
