/*
 * Binds a row made of a label, a LinearLayout container, a value text, an info-helper component
 * and a hint text. bind resolves them by ID in that order and throws a NullPointerException naming
 * the first ID not found. inflate attaches the layout into a parent and binds from that parent.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import eu.fenrifen.uicomponents.infohelper.MBDInfoHelperComponent;

import java.util.Objects;

import resources.LayoutResources;
import resources.ResourceIds;

public final class InfoHelperRowBinding {
    private final View rootView;
    public final TextView label;
    public final LinearLayout container;
    public final TextView value;
    public final MBDInfoHelperComponent helper;
    public final TextView hint;

    private InfoHelperRowBinding(View root, TextView label, LinearLayout container, TextView value,
                                 MBDInfoHelperComponent helper, TextView hint) {
        this.rootView = root;
        this.label = label;
        this.container = container;
        this.value = value;
        this.helper = helper;
        this.hint = hint;
    }

    /**
     * All five views are required. For example, a row layout lacking only the hint fails with the
     * field hint's resource name even though the other four views were found.
     */
    public static InfoHelperRowBinding bind(View root) {
        int id = ResourceIds.rowLabel;
        TextView label = androidx.viewbinding.ViewBindings.findChildViewById(root, id);
        if (label != null) {
            id = ResourceIds.rowContainer;
            LinearLayout container = androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (container != null) {
                id = ResourceIds.rowValue;
                TextView value = androidx.viewbinding.ViewBindings.findChildViewById(root, id);
                if (value != null) {
                    id = ResourceIds.infoHelper;
                    MBDInfoHelperComponent helper = androidx.viewbinding.ViewBindings.findChildViewById(root, id);
                    if (helper != null) {
                        id = ResourceIds.fieldHint;
                        TextView hint = androidx.viewbinding.ViewBindings.findChildViewById(root, id);
                        if (hint != null) {
                            return new InfoHelperRowBinding(root, label, container, value, helper, hint);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }

    public static InfoHelperRowBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        // The layout is attached to parent and looked up from it, so the binding's root is parent
        // and the requireNonNull check must come first.
        inflater.inflate(LayoutResources.infoHelperRow, parent);
        return bind(parent);
    }
}
