/*
 * Displays a carrier registration prompt with two title and text pairs and a button, filled from a
 * DialogTexts model. The constructor applies a background selector and binds DialogTexts.empty();
 * callers then call bind with the real texts, the only public way to change them because every
 * text setter is private. Taps on the button go to listener.
 */
package eu.fenrifen.mbd.components.carrierregistrationsection

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.CarrierRegistrationSectionBinding
import com.mbdiffusion.truckscorner.R
import app.support2.Delegates as PropertyDelegates
import id.DialogTexts
import id.CarrierRegistrationListener as MBDCarrierRegistrationComponentListener

class MBDCarrierRegistrationSectionComponent : ConstraintLayout {

    var listener: MBDCarrierRegistrationComponentListener? by PropertyDelegates.nullable()

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        setup(DialogTexts.empty())
    }

    private val binding = CarrierRegistrationSectionBinding.inflate(LayoutInflater.from(context), this)

    private fun setup(uiModel: DialogTexts) {
        setBackgroundResource(R.drawable.selector_coordonnees_adapters)
        bind(uiModel)
    }

    fun bind(uiModel: DialogTexts) {
        title = uiModel.title
        text = uiModel.text
        title2 = uiModel.title2
        text2 = uiModel.text2
        buttonText = uiModel.buttonText

        // The listener is read at click time, so it may be set before or after bind; with none
        // set, a tap does nothing.
        binding.button.setOnClickListener { listener?.onRegisterClicked() }
    }

    /**
     * Each getter reads back from its view, so after a null is bound it returns an empty string
     * rather than null.
     */
    var title: String?
        get() = binding.title.text.toString()
        private set(value) { binding.title.text = value }

    var text: String?
        get() = binding.text.text.toString()
        private set(value) { binding.text.text = value }

    var title2: String?
        get() = binding.title2.text.toString()
        private set(value) { binding.title2.text = value }

    var text2: String?
        get() = binding.text2.text.toString()
        private set(value) { binding.text2.text = value }

    var buttonText: String?
        get() = binding.button.text.toString()
        private set(value) { binding.button.text = value }

}
