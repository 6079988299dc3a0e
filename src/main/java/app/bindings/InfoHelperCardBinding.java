/*
 * Binds a card made of an icon, an info-helper component and three text views, all looked up by ID
 * under one root. bind is the only place the IDs are checked. inflate merges the layout into a
 * parent and delegates to bind with that parent, so both paths fail the same way.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import eu.fenrifen.uicomponents.infohelper.MBDInfoHelperComponent;

import java.util.Objects;

import resources.LayoutResources;
import resources.ResourceIds;

public final class InfoHelperCardBinding {
    private final View rootView;
    public final ImageView icon;
    public final MBDInfoHelperComponent helper;
    public final TextView title;
    public final TextView subtitle;
    public final TextView footer;

    private InfoHelperCardBinding(View root, ImageView icon, MBDInfoHelperComponent helper,
                                  TextView title, TextView subtitle, TextView footer) {
        this.rootView = root;
        this.icon = icon;
        this.helper = helper;
        this.title = title;
        this.subtitle = subtitle;
        this.footer = footer;
    }

    /**
     * Each successful lookup nests the next, starting from the icon, so the throw below is reached
     * with id set to whichever view was missing first.
     */
    public static InfoHelperCardBinding bind(View root) {
        int id = ResourceIds.cardIcon;
        ImageView icon = androidx.viewbinding.ViewBindings.findChildViewById(root, id);
        if (icon != null) {
            id = ResourceIds.infoHelper;
            MBDInfoHelperComponent helper = androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (helper != null) {
                id = ResourceIds.cardTitle;
                TextView title = androidx.viewbinding.ViewBindings.findChildViewById(root, id);
                if (title != null) {
                    // subtitle and footer come from the field label and field hint IDs, so the
                    // card layout must declare views with those IDs.
                    id = ResourceIds.fieldLabel;
                    TextView subtitle = androidx.viewbinding.ViewBindings.findChildViewById(root, id);
                    if (subtitle != null) {
                        id = ResourceIds.fieldHint;
                        TextView footer = androidx.viewbinding.ViewBindings.findChildViewById(root, id);
                        if (footer != null) {
                            return new InfoHelperCardBinding(root, icon, helper, title, subtitle, footer);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }

    public static InfoHelperCardBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        // Attaches the layout into parent and binds from it, so parent cannot be null.
        inflater.inflate(LayoutResources.infoHelperCard, parent);
        return bind(parent);
    }
}
