/*
 * Binds an image and its caption text from a layout, failing with a NullPointerException that
 * names the first required view not found.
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

public final class ImageCaptionBinding {
    private final View rootView;
    public final ImageView image;
    public final TextView caption;

    private ImageCaptionBinding(View root, ImageView image, TextView caption) {
        this.rootView = root;
        this.image = image;
        this.caption = caption;
    }

    public static ImageCaptionBinding bind(View root) {
        int id = ResourceIds.captionImage;
        ImageView image = androidx.viewbinding.ViewBindings.findChildViewById(root, id);
        if (image != null) {
            // The caption field is bound to the view that carries the subtitle ID, so layouts must
            // use that ID for it.
            id = ResourceIds.subtitle;
            TextView caption = androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (caption != null) {
                return new ImageCaptionBinding(root, image, caption);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }

    public static ImageCaptionBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        // Inflated children attach under parent and are looked up from it; the requireNonNull
        // above keeps this from running on a null parent.
        inflater.inflate(LayoutResources.imageCaption, parent);
        return bind(parent);
    }
}
