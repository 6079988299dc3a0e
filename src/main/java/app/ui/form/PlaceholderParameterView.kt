package app.ui.form

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.parameter.FieldValue
import app.parameter.Parameter
import com.mbdiffusion.truckscorner.R

/**
 * A parameter view that shows a static layout and takes no input.
 */
internal class PlaceholderParameterView @JvmOverloads constructor(context: Context) :
        ConstraintLayout(context), ParameterFieldView {

    /**
     * These fields are kept only to satisfy the interface; no code in this class reads them.
     */
    override var value: FieldValue? = null
    override var listener: FieldListener? = null
    override var key: Parameter? = null

    init {
        initViews()
    }

    /**
     * Initializes the views.
     */
    private fun initViews() {
        // Attached to this view as root so the static layout fills the placeholder.
        LayoutInflater.from(context).inflate(R.layout.placeholder_parameter, this, true)
    }

    /**
     * Called when views of this view needs updating.
     */
    override fun updateView() { }

    /**
     * Severs the UI from hint-warning.
     */
    override fun clearWarning() { }

    /**
     * Display hint-warning.
     *
     * @param warning The warning text.
     */
    override fun showWarning(warning: String) { }
}
