/*
 * Binds five views of the two-section layout: a header and, for each section, a LinearLayout
 * container with its value text. bind checks that each child exists and throws a
 * NullPointerException naming the first absent ID. inflate merges the layout into a parent and
 * binds against that parent.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Objects;

import resources.LayoutResources;
import resources.ResourceIds;

public final class DualSectionBinding {
    private final View rootView;
    public final TextView header;
    public final LinearLayout firstSection;
    public final TextView firstValue;
    public final LinearLayout secondSection;
    public final TextView secondValue;

    private DualSectionBinding(View root, TextView header, LinearLayout firstSection, TextView firstValue,
                               LinearLayout secondSection, TextView secondValue) {
        this.rootView = root;
        this.header = header;
        this.firstSection = firstSection;
        this.firstValue = firstValue;
        this.secondSection = secondSection;
        this.secondValue = secondValue;
    }

    /**
     * Checks run in the order header, first section, first value, second section, second value.
     * For example, if only secondValue is absent, id ends at secondValue and the message reports
     * its resource name.
     */
    public static DualSectionBinding bind(View root) {
        int id = ResourceIds.sectionHeader;
        TextView header = androidx.viewbinding.ViewBindings.findChildViewById(root, id);
        if (header != null) {
            id = ResourceIds.firstSection;
            LinearLayout firstSection = androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (firstSection != null) {
                id = ResourceIds.firstValue;
                TextView firstValue = androidx.viewbinding.ViewBindings.findChildViewById(root, id);
                if (firstValue != null) {
                    id = ResourceIds.secondSection;
                    LinearLayout secondSection = androidx.viewbinding.ViewBindings.findChildViewById(root, id);
                    if (secondSection != null) {
                        id = ResourceIds.secondValue;
                        TextView secondValue = androidx.viewbinding.ViewBindings.findChildViewById(root, id);
                        if (secondValue != null) {
                            return new DualSectionBinding(root, header, firstSection, firstValue, secondSection, secondValue);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }

    public static DualSectionBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate attaches the layout straight into parent, and the lookups then
        // run from parent. The stored rootView is therefore the parent itself, and parent must be
        // non-null, which the check above enforces.
        inflater.inflate(LayoutResources.dualSection, parent);
        return bind(parent);
    }
}
