/*
 * Fills a contact section from a ContactCard: a logo, company text lines, an optional follow
 * button with its info button, one ContactView per user, and an optional dealer button. Each
 * button tap and each user change is turned into a ContactState and sent to the same
 * ResultListener. The init block binds an empty card without Glide, so the placeholder logo shows
 * until a real bind.
 */
package eu.fenrifen.mbd.components.contact

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ComponentAdContactSectionBinding
import com.bumptech.glide.RequestManager
import com.mbdiffusion.truckscorner.R
import app.callbacks.ContactCard
import app.callbacks.ContactState
import app.callbacks.ContactView
import app.callbacks.ResultListener
import app.callbacks.UserChangeListener
import app.support2.weak
import eu.fenrifen.core.models.ModelUserWrapper
import app.ui3.applyScaleType
import app.ui3.loadDescriptor
import app.ui2.hideIfEmpty
import app.ui2.invisibleIfEmpty

class MBDContactSectionComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs), UserChangeListener {

    /**
     * The shared target for every ContactState this section produces. Until it is set, taps are
     * silently dropped.
     */
    var listener: ResultListener? by weak()

    private var binding = ComponentAdContactSectionBinding.inflate(LayoutInflater.from(context), this)

    init {
        setup(ContactCard.empty())
    }

    private fun setup(model: ContactCard) {
        bind(model, null)
    }

    @SuppressLint("SetTextI18n")
    fun bind(uiModel: ContactCard, glide: RequestManager?) {
        with(binding) {
            val descriptor = uiModel.image
            // Shows the placeholder when no image load was started
            if (descriptor != null) {
                // Clears the old drawable before the load starts, so a previous logo is not shown
                // while the new one loads.
                companyLogo.setImageDrawable(null)
                companyLogo.scaleType = ImageView.ScaleType.FIT_CENTER
                glide?.loadDescriptor(descriptor)
                    ?.applyScaleType(ImageView.ScaleType.FIT_CENTER)
                    ?.into(companyLogo)
            } else {
                // A null glide makes the whole chain null, so the placeholder also shows when a
                // descriptor exists but no RequestManager was given.
                null
            } ?: run {
                companyLogo.setImageResource(R.drawable.no_image_listing)
                companyLogo.scaleType = ImageView.ScaleType.CENTER_CROP
            }

            contactCompanyName.text = uiModel.companyName
            contactCompanyName.invisibleIfEmpty()

            contactCompanyType.text = uiModel.companyActivity
            contactCompanyType.invisibleIfEmpty()

            contactMembershipLocation.text = uiModel.location
            contactMembershipLocation.hideIfEmpty()

            siretNumber.text = uiModel.title
            siretNumber.hideIfEmpty()

            contactMembershipTime.text = uiModel.contactMembershipTime
            contactMembershipTime.hideIfEmpty()

            // Re-enabling and restoring full alpha here undoes the dimming done by an earlier tap,
            // but only when the new card has a membership.
            uiModel.membership?.let {
                followMbdButton.visibility = View.VISIBLE
                infoFollowButton.visibility = View.VISIBLE
                followMbdButton.bindModel(it)
                followMbdButton.isEnabled = true
                followMbdButton.alpha = 1f
            } ?: run {
                followMbdButton.visibility = View.GONE
                infoFollowButton.visibility = View.GONE
            }
            // Disables and dims the button right away, so repeated taps cannot send several
            // Flagged results. It stays that way until a later bind with a membership.
            followMbdButton.setOnClickListener {
                followMbdButton.isEnabled = false
                followMbdButton.alpha = .5f
                listener?.onResult(ContactState.Flagged(uiModel.isBusiness))
            }
            infoFollowButton.setImageResource(uiModel.userCount)
            infoFollowButton.setOnClickListener {
                listener?.onResult(ContactState.Empty)
            }

            // Clears earlier rows first, so binding again replaces the user list instead of adding
            // to it.
            contactsSection.removeAllViews()
            context?.let { context ->
                uiModel.users.forEach { user ->
                    ContactView(context).also { view ->
                        view.bindModel(user)
                        // Only when the card is visible do user views report changes back here.
                        // Otherwise their changes never reach onUserChanged.
                        if (uiModel.isVisible) {
                            view.listener = this@MBDContactSectionComponent
                        }
                        contactsSection.addView(view)
                    }
                }
            }

            uiModel.stats?.let {
                dealerButton.visibility = View.VISIBLE
                dealerButton.bindUiModel(it)
            } ?: run {
                dealerButton.visibility = View.GONE
            }
            dealerButton.setOnClickListener {
                listener?.onResult(ContactState.Idle)
            }
        }
    }

    /**
     * Passes a user view's change on to the section listener as a Loaded state.
     */
    override fun onUserChanged(contact: ModelUserWrapper, isActive: Boolean) {
        listener?.onResult(ContactState.Loaded(contact, isActive))
    }

}
