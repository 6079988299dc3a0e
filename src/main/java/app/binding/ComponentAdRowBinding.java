/*
 * Inflates the ad row layout straight into a caller-supplied parent and then binds its icon and
 * text views by searching that parent. Unlike the other bindings here, the binding's root is the
 * parent itself, and it exposes just the text view.
 */
package app.binding;

import com.mbdiffusion.truckscorner.R;

public final class ComponentAdRowBinding {
    private final android.view.View rootView;

    @androidx.annotation.NonNull
    public final android.widget.TextView textView;

    private ComponentAdRowBinding(
            final android.view.View rootView,
            @androidx.annotation.NonNull final android.widget.ImageView iconImageView,
            @androidx.annotation.NonNull final android.widget.TextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @androidx.annotation.NonNull
    public static ComponentAdRowBinding inflate(
            @androidx.annotation.NonNull final android.view.LayoutInflater inflater,
            @androidx.annotation.NonNull final android.view.ViewGroup parent) {
        // A null parent is rejected up front because the row's views are inflated directly into it
        // and then looked up there.
        if (parent == null) {
            throw new java.lang.NullPointerException("parent");
        }

        // The two-argument inflate attaches the inflated views to parent, so there is no separate
        // root object and bind runs on parent.
        inflater.inflate(R.layout.component_ad_row, parent);

        return bind(parent);
    }

    @androidx.annotation.NonNull
    public static ComponentAdRowBinding bind(@androidx.annotation.NonNull final android.view.View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.iconImageView;
            // The lookup searches below parent in child order. The icon and text must therefore
            // end up somewhere under parent, and any view already in parent with the same id can
            // be matched first.
            android.widget.ImageView iconImageView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (iconImageView == null) {
                break missingId;
            }

            id = R.id.textTextView;
            android.widget.TextView textView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            return new ComponentAdRowBinding(rootView, iconImageView, textView);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new java.lang.NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
