/*
 * Shows the screen that follows a refused publication: a translated title, message and contact
 * header, then at most one row for the contact the view model holds. Tapping the row opens a
 * one-entry phone chooser, and a pick starts a dial intent. The close button only reports
 * onDismiss to the listener. The contact arrives through bind before the view exists and is copied
 * into the view model on a first creation, so the row survives recreation while the listener does
 * not.
 */
package app.publishdenied

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.binding.FragmentPublishDeniedBinding
import app.codes.FieldCode
import app.root.AppContainer
import app.listeners.PublishDeniedFragmentListener
import app.navigation.ViewModelFragment
import app.support2.Delegates
import app.ui2.ActivityIntents
import app.ui2.IntentFactory
import com.mbdiffusion.truckscorner.R
import eu.fenrifen.core.models.ModelContact

class PublishDeniedFragment :
    ViewModelFragment<PublishDeniedViewModel>(PublishDeniedViewModel::class.java) {

    /**
     * Read only in onViewCreated, to seed the view model.
     */
    private var contact: ModelContact? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws.
     */
    private val binding get() = _binding!!
    private var _binding: FragmentPublishDeniedBinding? = null
    /**
     * The listener is held through a weak delegate, so this fragment never keeps it alive; every
     * call through it is null-safe.
     */
    var listener: PublishDeniedFragmentListener? by Delegates.weak()

    /**
     * The dialog helpers live here and take the fragment as an explicit parameter.
     */
    companion object Factory {
        fun newInstance(
            contact: ModelContact?,
            listener: PublishDeniedFragmentListener
        ): PublishDeniedFragment {
            val fragment = PublishDeniedFragment()
            // The contact and listener are set as fields, not arguments, so they do not survive
            // the fragment being recreated by the system.
            fragment.bind(contact, listener)
            return fragment
        }

        // Colours the Cancel button with colorPrimary resolved from the fragment's context; it
        // runs from the dialog's show listener.
        private fun applyNegativeButtonColor(
            dialog: AlertDialog,
            fragment: PublishDeniedFragment,
            di: DialogInterface
        ) {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.colorPrimary))
        }

        // The fragment does not close itself here; it only reports to the listener.
        private fun onCancelClicked(
            fragment: PublishDeniedFragment,
            view: View,
        ) {
            fragment.listener?.onDismiss()
        }

        // Builds the chooser as a plain AlertDialog from the fragment's context, with a translated
        // Cancel button whose null listener only dismisses the dialog.
        private fun showContactChooser(
            contact: ModelContact,
            fragment: PublishDeniedFragment,
            view: View
        ) {
            // The list shown always has a single entry: the mobile number, or the landline when
            // there is no mobile. The entry may itself be null.
            val phoneNumbers = arrayOf(contact.mobile ?: contact.phone)
            val builder = AlertDialog.Builder(fragment.requireContext())
            // The pick is passed on with the same array, so the handler reads the number the user
            // saw.
            builder.setItems(phoneNumbers) { di, i -> onContactItemSelected(phoneNumbers, fragment, di, i) }
            builder.setNegativeButton(AppContainer.repositories().translations().translate(FieldCode.Code80010.code), null)
            val dialog = builder.create()
            // The button colour is set once the dialog is shown, because getButton returns the
            // button only after that point.
            dialog.setOnShowListener { di -> applyNegativeButtonColor(dialog, fragment, di) }
            dialog.show()
        }

        private fun onContactItemSelected(
            phoneNumbers: Array<String?>,
            fragment: PublishDeniedFragment,
            di: DialogInterface,
            i: Int
        ) {
            // Only index 0 can be picked, since the array has one element. A null number is
            // ignored, so no dial intent is built.
            if (i == 0) {
                val debug = phoneNumbers[i]
                if (debug != null) {
                    fragment.openContact(debug)
                }
            }
        }
    }

    init {
        // This sets bit 1 in the base class flags for every instance, before any lifecycle call.
        screenFlags.set(1, true)
    }

    /**
     * Renamed for the JVM because the listener property's setter already has the signature
     * setListener(PublishDeniedFragmentListener); without the rename the two would clash.
     */
    @JvmName("attachListener")
    fun setListener(listener: PublishDeniedFragmentListener) {
        this.listener = listener
    }

    /**
     * Must be called before the view is created, since onViewCreated reads the contact only once;
     * newInstance does this.
     */
    fun bind(
        contact: ModelContact?,
        listener: PublishDeniedFragmentListener
    ) {
        this.contact = contact
        this.listener = listener
    }

    /**
     * Builds a dial intent for the number and hands it to ActivityIntents to start from the host
     * activity.
     */
    private fun openContact(number: String) {
        // Nothing happens when the fragment is detached from its activity.
        activity?.let { ActivityIntents.startActivitySafely(it, IntentFactory.instance.createDialIntent(number)) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching; the fragment manager adds the returned root to the
        // container.
        _binding = FragmentPublishDeniedBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is seeded only on a first creation. After a restore it keeps its own
        // contact, because the contact field is then null.
        if (savedInstanceState == null) {
            // On a first creation the field, which may be null, replaces whatever the view model
            // held.
            viewModel.updateContact(contact)
        }
        // The title, message and header texts are looked up by code on every view creation, so
        // they follow the current translations.
        binding.tvDeniedTitle.setText(
            AppContainer.repositories().translations().translate(
                FieldCode.Code83239.code
            )
        )
        binding.tvDeniedMessage.setText(
            AppContainer.repositories().translations().translate(
                FieldCode.Code83240.code
            )
        )
        binding.tvContactHeader.setText(
            AppContainer.repositories().translations().translate(
                FieldCode.Code83241.code
            )
        )

        // The contact row is read back from the view model, not from the field, so it also shows
        // after a restore.
        viewModel.currentContact()?.let { contact ->
            val layout = LayoutInflater.from(requireContext()).inflate(R.layout.contact_item, binding.contactsListLayout, true)
            // A missing part gives an empty string, so a contact with only a first name shows a
            // leading space.
            val name = contact.lastName.orEmpty() + " " + contact.firstName.orEmpty()
            layout.findViewById<TextView>(R.id.tvContactName)?.text = name
            // The row shows the same number the chooser offers: the mobile first, the landline
            // otherwise.
            layout.findViewById<TextView>(R.id.tvContactNumber)?.text = contact.mobile ?: contact.phone
            layout.setOnClickListener {
                // The contact captured here is the view model's copy, not the fragment's field.
                showContactChooser(contact, this, it)
            }
        }

        binding.btnCloseDenied.setOnClickListener { onCancelClicked(this, it) }
    }
}
