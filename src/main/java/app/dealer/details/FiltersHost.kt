/*
 * Maps the FragmentHost contract onto the screen's own method names. Every FragmentHost member
 * gets a default here that forwards to the screen's counterpart, so an implementing screen
 * supplies only the seven abstract members.
 */
package app.dealer.details

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import app.parameter.FieldValue
import app.parameter.Parameter
import app.parameters2.FragmentHost
import eu.fenrifen.core.models.parameters.HelpType

/**
 * The filters screen as the parameter presenter drives it: the presenter's calls reach the
 * screen's own methods of the same purpose.
 */
interface FiltersHost : FragmentHost {
    val parentManager: FragmentManager
    fun getAppCompatActivity(): AppCompatActivity?
    fun closeDialog()
    fun refreshList()
    fun ensureLocationPermission(): Boolean
    fun onValueChanged(value: FieldValue?, item: Parameter)
    fun showHelp(helpType: HelpType, helpText: String, helpName: String)

    override fun reloadParameters() = refreshList()
    override fun dismissSelection() = closeDialog()
    override fun onParameterValueChanged(value: FieldValue?, parameter: Parameter) = onValueChanged(value, parameter)
    /**
     * The arguments are reordered. FragmentHost passes title then text, while showHelp takes the
     * text second and the title third.
     */
    override fun showHelpDialog(type: HelpType, title: String, text: String) = showHelp(type, text, title)
    /**
     * This never returns null, because parentManager is non-null, even though FragmentHost allows
     * a null result.
     */
    override fun hostFragmentManager(): FragmentManager? = parentManager
    override fun hostActivity(): AppCompatActivity? = getAppCompatActivity()
    /**
     * The permission check is routed to ensureLocationPermission, and its result is returned
     * unchanged.
     */
    override fun isLocationPermissionGranted(): Boolean = ensureLocationPermission()
}
