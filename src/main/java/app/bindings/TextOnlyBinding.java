/*
 * Binds the text view of a layout that must also contain a leading image. Only the text is kept,
 * and getRoot returns the view the lookups ran under.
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

public final class TextOnlyBinding {
    private final View rootView;
    public final TextView text;

    private TextOnlyBinding(View root, ImageView icon, TextView text) {
        this.rootView = root;
        this.text = text;
    }

    public View getRoot() { return rootView; }

    /**
     * The image is looked up first and must exist, so a layout without it fails with the leading
     * image ID even though only the text is stored.
     */
    public static TextOnlyBinding bind(View root) {
        int id = ResourceIds.leadingImage;
        ImageView icon = androidx.viewbinding.ViewBindings.findChildViewById(root, id);
        if (icon != null) {
            id = ResourceIds.leadingText;
            TextView text = androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (text != null) {
                return new TextOnlyBinding(root, icon, text);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }

    public static TextOnlyBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(LayoutResources.textOnly, parent);
        return bind(parent);
    }
}
