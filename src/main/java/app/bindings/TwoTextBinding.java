/*
 * Binds a primary and a secondary text view by ID, from an existing view or from a parent that
 * inflate has just filled with the layout.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Objects;

import resources.LayoutResources;
import resources.ResourceIds;

public final class TwoTextBinding {
    private final View rootView;
    public final TextView primary;
    public final TextView secondary;

    private TwoTextBinding(View root, TextView primary, TextView secondary) {
        this.rootView = root;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Primary is checked before secondary, so if both are absent, only the primary ID appears in
     * the error.
     */
    public static TwoTextBinding bind(View root) {
        int id = ResourceIds.primaryText;
        TextView primary = androidx.viewbinding.ViewBindings.findChildViewById(root, id);
        if (primary != null) {
            id = ResourceIds.secondaryText;
            TextView secondary = androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (secondary != null) {
                return new TwoTextBinding(root, primary, secondary);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }

    public static TwoTextBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        // Inflating into parent attaches the layout there, and bind then searches parent, so
        // parent must be non-null.
        inflater.inflate(LayoutResources.twoText, parent);
        return bind(parent);
    }
}
