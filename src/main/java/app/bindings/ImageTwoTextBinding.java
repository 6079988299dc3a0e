/*
 * Binds a leading image plus subtitle and caption text views, and exposes the view they were found
 * under through getRoot. inflate attaches the layout into a parent and binds from it.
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

public final class ImageTwoTextBinding {
    private final View rootView;
    public final ImageView image;
    public final TextView subtitle;
    public final TextView caption;

    private ImageTwoTextBinding(View root, ImageView image, TextView subtitle, TextView caption) {
        this.rootView = root;
        this.image = image;
        this.subtitle = subtitle;
        this.caption = caption;
    }

    /**
     * After inflate, this returns the parent that was passed in, not a view created by the layout.
     */
    public View getRoot() { return rootView; }

    /**
     * Lookups run image, then subtitle, then caption, and the first null stops the chain and its
     * ID is reported. For example, a missing caption yields the caption resource name.
     */
    public static ImageTwoTextBinding bind(View root) {
        int id = ResourceIds.leadingImage;
        ImageView image = androidx.viewbinding.ViewBindings.findChildViewById(root, id);
        if (image != null) {
            id = ResourceIds.subtitle;
            TextView subtitle = androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (subtitle != null) {
                id = ResourceIds.caption;
                TextView caption = androidx.viewbinding.ViewBindings.findChildViewById(root, id);
                if (caption != null) {
                    return new ImageTwoTextBinding(root, image, subtitle, caption);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }

    public static ImageTwoTextBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(LayoutResources.imageTwoText, parent);
        return bind(parent);
    }
}
