/*
 * Binds the icon and title views of an item layout, either on an existing view through bind or
 * after inflating the layout into a parent through inflate.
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

public final class IconTitleItemBinding {
    private final View rootView;
    public final ImageView icon;
    public final TextView title;

    private IconTitleItemBinding(View root, ImageView icon, TextView title) {
        this.rootView = root;
        this.icon = icon;
        this.title = title;
    }

    /**
     * The icon is checked first, so a missing icon is reported even when the title is absent too.
     */
    public static IconTitleItemBinding bind(View root) {
        int id = ResourceIds.itemIcon;
        ImageView icon = androidx.viewbinding.ViewBindings.findChildViewById(root, id);
        if (icon != null) {
            id = ResourceIds.itemTitle;
            TextView title = androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (title != null) {
                return new IconTitleItemBinding(root, icon, title);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }

    public static IconTitleItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        // Attaches the layout to parent and binds from parent, which then serves as the stored
        // root.
        inflater.inflate(LayoutResources.iconTitleItem, parent);
        return bind(parent);
    }
}
