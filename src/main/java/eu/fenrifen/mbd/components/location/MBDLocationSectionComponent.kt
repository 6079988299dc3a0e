/*
 * Displays an address summary with an optional distance background image and a button that reports
 * taps to listener. The constructor binds an empty summary, and each bindUiModel call rewrites
 * every view from the given AddressSummary.
 */
package eu.fenrifen.mbd.components.location

import address2.AddressSummary
import address2.LocationListener
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.AdLocationSectionBinding
import app.support2.weak

class MBDLocationSectionComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs) {

    var listener: LocationListener? by weak()

    val binding = AdLocationSectionBinding.inflate(LayoutInflater.from(context), this)

    init {
        setup(AddressSummary.empty())
    }

    private fun setup(model: AddressSummary) {
        bindUiModel(model)
    }

    companion object {
        private fun MBDLocationSectionComponent.onSectionClicked(v: View) {
            listener?.onLocationClicked()
        }
    }

    fun bindUiModel(uiModel: AddressSummary) {
        with(binding) {
            addressDescription.text = uiModel.addressShortDescription
            addressDescription.visibility = VISIBLE
            // distance is used as a drawable resource id: null hides the background image, and any
            // other value shows it with that drawable.
            val distanceBackgroundDrawableId = uiModel.distance
            if (distanceBackgroundDrawableId == null) {
                addressBackground.visibility = GONE
            } else {
                addressBackground.visibility = VISIBLE
                addressBackground.setImageResource(distanceBackgroundDrawableId)
            }
            seeAddressButton.text = uiModel.buttonSeeAddressMap
            // Each bind replaces the previous click listener, and the handler reads listener when
            // the tap happens, so it reaches whichever listener is set then.
            seeAddressButton.setOnClickListener { onSectionClicked(it) }
        }
    }
}
