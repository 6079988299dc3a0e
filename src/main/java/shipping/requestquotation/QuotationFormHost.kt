/*
 * Adapts FragmentHost to this interface's own method names. Every FragmentHost method is
 * overridden by a one-line forward, so an implementer writes only the abstract methods declared
 * here, and the parameter presenter still reaches them through FragmentHost.
 */
package shipping.requestquotation

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import app.parameter.FieldValue
import app.parameter.Parameter
import app.parameters2.FragmentHost
import eu.fenrifen.core.models.parameters.HelpType

/**
 * The parameter presenter's host under the names the quotation request's steps answer it by.
 */
interface QuotationFormHost : FragmentHost {
    fun onProductSelected(parameter: Parameter)
    fun onItemChanged(value: FieldValue?, item: Parameter)
    fun onScrollRequested(position: Int)
    fun refreshList()
    fun onDismiss()
    fun showHelp(helpType: HelpType, helpText: String, helpName: String)
    fun getAppCompatActivity(): AppCompatActivity?
    fun getHostFragmentManager(): FragmentManager?

    override fun onParameterSelected(parameter: Parameter) = onProductSelected(parameter)
    override fun scrollToPosition(position: Int) = onScrollRequested(position)
    override fun reloadParameters() = refreshList()
    override fun dismissSelection() = onDismiss()
    override fun onParameterValueChanged(value: FieldValue?, parameter: Parameter) = onItemChanged(value, parameter)
    /**
     * The arguments are reordered: FragmentHost passes the title and then the text, while showHelp
     * takes the text and then the name. So the title becomes helpName.
     */
    override fun showHelpDialog(type: HelpType, title: String, text: String) = showHelp(type, text, title)
    override fun hostFragmentManager(): FragmentManager? = getHostFragmentManager()
    override fun hostActivity(): AppCompatActivity? = getAppCompatActivity()
}
