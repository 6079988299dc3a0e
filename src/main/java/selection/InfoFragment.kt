/*
 * Shows a not-available notice. It inflates a layout and fills its title and paragraph with texts
 * translated by field code. The close button dismisses it by popping the activity's back stack.
 */
package selection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.AlertNotAvailableBinding
import app.codes.FieldCode
import app.root.AppContainer

class InfoFragment : Fragment() {
    companion object {
        fun newInstance() = InfoFragment()
    }

    private var binding: AlertNotAvailableBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it elsewhere throws.
     */
    private val getBinding get() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AlertNotAvailableBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getBinding.titleTextView.text =
            AppContainer.repositories().translations().translate(FieldCode.NotAvailableTitle.code)
        val info = AppContainer.repositories().translations()
            .translate(FieldCode.NotAvailableInfo.code)
        val support = AppContainer.repositories().translations()
            .translate(FieldCode.NotAvailableSupport.code)
        // Info and support share one paragraph, with the support text starting on a new line.
        getBinding.paragraphTextView.text = "$info \n$support"

        getBinding.closeButton.setOnClickListener(::closeOnClick)
    }

    private fun closeOnClick(v: View) {
        // Uses the activity's manager, not the parent fragment's, and does nothing once the
        // fragment is detached.
        val manager = activity?.supportFragmentManager
        manager?.popBackStack()
    }

}
