/*
 * Implements DisclosureLegalType with drawable-backed descriptors. Each method builds a new
 * ResourceDescriptor on every call, so nothing is cached or shared.
 */
package activation

import app.repository.DisclosureLegalType
import com.mbdiffusion.truckscorner.R
import eu.fenrifen.core.models.ImageDescriptor

/** The app's own icons for the rubrics the rubric list adds itself (all, new, favourites, recent). */
class ActivationStore : DisclosureLegalType {
    override fun allIcon(): ImageDescriptor = ImageDescriptor.ResourceDescriptor(R.drawable.ic_rubric_all)
    override fun newIcon(): ImageDescriptor = ImageDescriptor.ResourceDescriptor(R.drawable.ic_rubric_new)
    /**
     * The favourites rubric uses the red favourite drawable, not an ic_rubric_ one.
     */
    override fun favoritesIcon(): ImageDescriptor = ImageDescriptor.ResourceDescriptor(R.drawable.ic_favorite_red)
    override fun recentIcon(): ImageDescriptor = ImageDescriptor.ResourceDescriptor(R.drawable.ic_rubric_recent)
}
