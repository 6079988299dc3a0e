/*
 * A ConstraintLayout that shows one ContactModel: the user's first and last name, a comma-joined
 * list of languages, and a circle-cropped photo loaded with Glide. It binds an empty model as soon
 * as it is constructed, so it starts with a blank name and a hidden languages line. A click
 * forwards the bound model's user and primary flag to listener, but only when both a listener and
 * a user are present.
 */
package app.callbacks

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.AdContactItemBinding
import app.callbacks.UserChangeListener as MBDContactComponentListener
import app.support2.capitalizeWords
import app.support2.delegate
import app.ui3.loadDescriptor
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class ContactView(context: Context) : ConstraintLayout(context)  {

    private val binding = AdContactItemBinding.inflate(LayoutInflater.from(context), this)


    var listener: MBDContactComponentListener? by delegate()



    /**
     * With the empty model the name becomes a single space, the languages line is made invisible,
     * no photo loads, and clicks do nothing because the user is null.
     */
    init {
        setup(ContactModel.empty())
    }



    /**
     * Does nothing unless a listener is set and the model has a user.
     */
    private fun onItemClicked(v: View, model: ContactModel, view: View) {
        if (listener != null) {
            model.user?.let { listener?.onUserChanged(it, model.isPrimary) }
        }
    }

    private fun setup(model: ContactModel) = bindModel(model)

    @SuppressLint("SetTextI18n")
    fun bindModel(model: ContactModel) {

        val firstName = model.user?.user?.firstName ?: ""
        val lastName = model.user?.user?.lastName ?: ""

        // Missing parts become empty strings, so a user with only first name "Ana" shows "Ana "
        // with a trailing space.
        name = "$firstName $lastName"

        // INVISIBLE hides the languages line but keeps its space in the layout; the line reappears
        // only when languages are present.
        model.user?.user?.languages?.let {
            languages = it.joinToString(", ").capitalizeWords()
            binding.contactPersonNationality.visibility = View.VISIBLE
        } ?: run {
            binding.contactPersonNationality.visibility = View.INVISIBLE
        }

        // When the user has no photo, the photo view is left as it was.
        model.user?.user?.photo?.let {
            Glide.with(context).loadDescriptor(it).apply(RequestOptions.circleCropTransform()).into(binding.contactPersonPhoto)
        }

        // Each bind replaces the click listener, so a click always uses the model from the latest
        // bind.
        setOnClickListener { view -> onItemClicked(this@ContactView, model, view) }
    }

    /**
     * Reads and writes the name text view directly; there is no separate stored field.
     */
    var name: String?
        get() = binding.contactPersonName.text?.toString()
        set(value) { binding.contactPersonName.setText(value) }

    var languages: String?
        get() = binding.contactPersonNationality.text?.toString()
        set(value) { binding.contactPersonNationality.setText(value) }
}
