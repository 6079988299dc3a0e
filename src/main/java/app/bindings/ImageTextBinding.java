/*
 * Binds an icon and its text label, looked up by ID under a given root: either an existing view or
 * a parent that inflate has just filled.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Objects;

import resources.LayoutResources;
import resources.ResourceIds;

public final class ImageTextBinding {
    private final View rootView;
    public final ImageView icon;
    public final TextView text;

    private ImageTextBinding(View root, ImageView icon, TextView text) {
        this.rootView = root;
        this.icon = icon;
        this.text = text;
    }

    /**
     * Returns only when both views resolve. Otherwise id holds the ID that failed, with the icon
     * checked before the text, for the error message.
     */
    public static ImageTextBinding bind(View root) {
        int id = ResourceIds.textIcon;
        ImageView icon = androidx.viewbinding.ViewBindings.findChildViewById(root, id);
        if (icon != null) {
            id = ResourceIds.iconText;
            TextView text = androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (text != null) {
                return new ImageTextBinding(root, icon, text);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }

    public static ImageTextBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        // Because the layout is attached into parent, parent is also what bind keeps as the root.
        inflater.inflate(LayoutResources.imageText, parent);
        return bind(parent);
    }
}
