/*
 * Binds the views of a select-style component placed directly inside a caller-supplied container.
 * inflate adds the layout's children into parent and then binds parent itself, so parent becomes
 * what getRoot returns. bind can also be called on any view that already holds those children.
 * Lookups run in a fixed order, and the first missing child raises an exception naming its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mbdiffusion.truckscorner.R;

import java.util.Objects;

public final class ComponentSelectBinding {
    /**
     * The root is kept as a plain View with no cast in bind, because inflate binds whatever parent
     * the caller passed.
     */
    private final View rootView;

    public final androidx.constraintlayout.widget.ConstraintLayout layoutSelectable;

    public final TextView mandatoryTextView;

    public final TextView selectableValueTextView;

    public final TextView titleTextView;

    // listIcon is looked up but not kept
    private ComponentSelectBinding(View rootView,
                                androidx.constraintlayout.widget.ConstraintLayout layoutSelectable,
                                ImageView listIcon,
                                TextView mandatoryTextView,
                                TextView selectableValueTextView,
                                TextView titleTextView) {
        this.rootView = rootView;
        this.layoutSelectable = layoutSelectable;
        this.mandatoryTextView = mandatoryTextView;
        this.selectableValueTextView = selectableValueTextView;
        this.titleTextView = titleTextView;
    }

    public View getRoot() {
        return rootView;
    }

    public static ComponentSelectBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // A null parent fails here with a NullPointerException whose message is parent. Without
        // this check, the children would have no container to be placed in, and bind would have no
        // view to search.
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate attaches the layout to parent, so the children end up inside
        // parent; the returned view is ignored and parent is bound instead.
        inflater.inflate(R.layout.component_select, parent);
        return bind(parent);
    }

    public static ComponentSelectBinding bind(View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its resource name.
        int id;
        missingId: {
            id = R.id.layoutSelectable;
            androidx.constraintlayout.widget.ConstraintLayout layoutSelectable = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (layoutSelectable == null) {
                break missingId;
            }

            id = R.id.list_icon;
            // This icon is required for binding to succeed even though the constructor drops it.
            ImageView listIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (listIcon == null) {
                break missingId;
            }

            id = R.id.mandatoryTextView;
            TextView mandatoryTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (mandatoryTextView == null) {
                break missingId;
            }

            id = R.id.selectableValueTextView;
            TextView selectableValueTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (selectableValueTextView == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            TextView titleTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            return new ComponentSelectBinding(rootView, layoutSelectable, listIcon, mandatoryTextView, selectableValueTextView, titleTextView);
        }
        // Example: if layoutSelectable and list_icon are found but mandatoryTextView is not, id
        // still equals R.id.mandatoryTextView, and the exception reports that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
