/*
 * Attaches the contact layout's views directly to a caller-supplied parent and returns a binding
 * for the two text views callers fill in. inflate adds the layout's children into the parent and
 * then runs bind on that same parent, so the lookups search the parent's whole subtree. bind
 * checks three ids in a fixed order. The first one it cannot find is turned into its resource name
 * and thrown as a NullPointerException, so a binding is returned only when all three views exist.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

import java.util.Objects;

/**
 * Binds the views of the component_contact_us layout, which is merged into its parent.
 */
public final class ComponentContactUsBinding {

    /**
     * The view bind searched; after inflate this is the caller's parent, not a view created here.
     */
    private final View rootView;

    public final TextView nameTextView;

    public final TextView numberTextView;

    private ComponentContactUsBinding(View rootView, ImageView logoImageView, TextView nameTextView, TextView numberTextView) {
        this.rootView = rootView;
        this.nameTextView = nameTextView;
        this.numberTextView = numberTextView;
    }

    /**
     * parent must be non-null because the two-argument inflate attaches the layout's children to
     * it and bind then searches it.
     */
    public static ComponentContactUsBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.component_contact_us, parent);
        return bind(parent);
    }

    public static ComponentContactUsBinding bind(View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Any break skips the return and falls out of the block with id still holding the lookup
        // that failed.
        missingId: {
            id = R.id.logoImageView;
            ImageView logoImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (logoImageView == null) {
                break missingId;
            }

            id = R.id.nameTextView;
            TextView nameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (nameTextView == null) {
                break missingId;
            }

            id = R.id.numberTextView;
            TextView numberTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (numberTextView == null) {
                break missingId;
            }

            return new ComponentContactUsBinding(rootView, logoImageView, nameTextView, numberTextView);
        }
        // getResourceName turns the numeric id into its readable resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
