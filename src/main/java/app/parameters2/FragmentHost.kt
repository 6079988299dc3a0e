/*
 * Declares what a parameter screen must offer the presenter that drives it: redrawing and
 * scrolling its list, closing a selection, showing help dialogs, and giving access to its fragment
 * manager and activity. Only isLocationPermissionGranted has a body, so a host overrides it only
 * when it needs location.
 */
package app.parameters2

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import app.parameter.FieldValue
import app.parameter.Parameter
import eu.fenrifen.core.models.parameters.HelpType

/**
 * The screen a [ParameterPresenter] drives (held weakly through setView): it redraws the
 * parameter list, shows help and selection screens, and hears of picked and changed parameters.
 */
interface FragmentHost {
    fun onParameterSelected(parameter: Parameter)
    fun scrollToPosition(position: Int)
    fun reloadParameters()
    fun dismissSelection()
    fun onParameterValueChanged(value: FieldValue?, parameter: Parameter)
    fun showHelpDialog(type: HelpType, title: String, text: String)
    /**
     * Both host accessors are nullable, so callers must handle a host that cannot give them.
     */
    fun hostFragmentManager(): FragmentManager?
    fun hostActivity(): AppCompatActivity?
    /** Screens without location fields never hold the permission. */
    fun isLocationPermissionGranted(): Boolean = false
}
