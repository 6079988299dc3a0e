/*
 * Attaches the details-section layout's children directly to a parent and exposes its comments and
 * details views. inflate inserts the children into the parent and then calls bind on that parent,
 * so every lookup searches the parent's subtree. bind resolves five ids in sequence and stops at
 * the first one that is absent, reporting its resource name in a NullPointerException. The
 * constructor runs only after every lookup has succeeded, so none of the public fields is ever
 * null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

import java.util.Objects;

/**
 * Binds the views of the component_details_section layout, which is merged into its parent.
 */
public final class ComponentDetailsSectionBinding {

    /**
     * Whatever view bind was given; getRoot returns it, so after inflate it is the caller's parent
     * rather than a root belonging to this layout.
     */
    private final View rootView;

    public final TextView commentsDetailText;

    public final ConstraintLayout commentsSection;

    public final TextView commentsTitleText;

    public final TextView detailsTitleText;

    public final LinearLayout adDetailsList;

    private ComponentDetailsSectionBinding(View rootView, TextView commentsDetailText, ConstraintLayout commentsSection, TextView commentsTitleText, TextView detailsTitleText, LinearLayout adDetailsList) {
        this.rootView = rootView;
        this.commentsDetailText = commentsDetailText;
        this.commentsSection = commentsSection;
        this.commentsTitleText = commentsTitleText;
        this.detailsTitleText = detailsTitleText;
        this.adDetailsList = adDetailsList;
    }

    /**
     * Returns the searched view unchanged; no new root exists for this binding because the
     * children live in the parent.
     */
    public View getRoot() {
        return rootView;
    }

    /**
     * parent must be non-null because the two-argument inflate attaches the children to it and
     * bind then searches it.
     */
    public static ComponentDetailsSectionBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.component_details_section, parent);
        return bind(parent);
    }

    public static ComponentDetailsSectionBinding bind(View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // A break leaves id at the failing lookup's value, which the code after the block uses to
        // name the missing view.
        missingId: {
            id = R.id.commentsDetail;
            TextView commentsDetailText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (commentsDetailText == null) {
                break missingId;
            }

            id = R.id.commentsSection;
            ConstraintLayout commentsSection = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (commentsSection == null) {
                break missingId;
            }

            id = R.id.commentsTitle;
            TextView commentsTitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (commentsTitleText == null) {
                break missingId;
            }

            id = R.id.detailsTitle;
            TextView detailsTitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (detailsTitleText == null) {
                break missingId;
            }

            id = R.id.rvAdDetails;
            // The view under rvAdDetails is cast to LinearLayout, so the layout must declare that
            // id on a LinearLayout or this cast throws ClassCastException.
            LinearLayout adDetailsList = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (adDetailsList == null) {
                break missingId;
            }

            return new ComponentDetailsSectionBinding(rootView, commentsDetailText, commentsSection, commentsTitleText, detailsTitleText, adDetailsList);
        }
        // Reached only through a break; getResourceName converts the numeric id into a readable
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
