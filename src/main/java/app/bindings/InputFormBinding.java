/*
 * Binds an input form layout made of an EditText, an info-helper component, a ConstraintLayout
 * container and several icon and text views. bind checks eight IDs and requires all of them, but
 * the constructor keeps only six views as fields and drops the icon and the counter-ID text after
 * they are checked. inflate merges the layout into a parent and binds from that parent, which
 * becomes the stored root.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import eu.fenrifen.uicomponents.infohelper.MBDInfoHelperComponent;

import java.util.Objects;

import resources.LayoutResources;
import resources.ResourceIds;

public final class InputFormBinding {
    private final View rootView;
    public final EditText input;
    public final MBDInfoHelperComponent helper;
    public final ConstraintLayout container;
    public final TextView label;
    public final TextView hint;
    public final TextView footer;

    /**
     * Takes all eight views in lookup order. icon and subtitle are not assigned, so callers cannot
     * reach them through this binding.
     */
    private InputFormBinding(View root, EditText input, MBDInfoHelperComponent helper,
                             ConstraintLayout container, ImageView icon, TextView label,
                             TextView hint, TextView subtitle, TextView footer) {
        this.rootView = root;
        this.input = input;
        this.helper = helper;
        this.container = container;
        this.label = label;
        this.hint = hint;
        this.footer = footer;
    }

    /**
     * The chain checks input, helper, container, icon, label, hint, counter, error. For example, a
     * form missing only the icon fails with the form icon's resource name before the label or any
     * later view is tried.
     */
    public static InputFormBinding bind(View root) {
        int id = ResourceIds.input;
        EditText input = androidx.viewbinding.ViewBindings.findChildViewById(root, id);
        if (input != null) {
            id = ResourceIds.infoHelper;
            MBDInfoHelperComponent helper = androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (helper != null) {
                id = ResourceIds.formContainer;
                ConstraintLayout container = androidx.viewbinding.ViewBindings.findChildViewById(root, id);
                if (container != null) {
                    id = ResourceIds.formIcon;
                    ImageView icon = androidx.viewbinding.ViewBindings.findChildViewById(root, id);
                    if (icon != null) {
                        id = ResourceIds.formLabel;
                        TextView label = androidx.viewbinding.ViewBindings.findChildViewById(root, id);
                        if (label != null) {
                            id = ResourceIds.formHint;
                            TextView hint = androidx.viewbinding.ViewBindings.findChildViewById(root, id);
                            if (hint != null) {
                                // The text views named subtitle and footer here are found by the
                                // field counter and field error IDs.
                                id = ResourceIds.fieldCounter;
                                TextView subtitle = androidx.viewbinding.ViewBindings.findChildViewById(root, id);
                                if (subtitle != null) {
                                    id = ResourceIds.fieldError;
                                    TextView footer = androidx.viewbinding.ViewBindings.findChildViewById(root, id);
                                    if (footer != null) {
                                        return new InputFormBinding(root, input, helper, container, icon, label, hint, subtitle, footer);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }

    public static InputFormBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate attaches the layout into parent, so bind searches parent, which
        // requireNonNull guarantees is present.
        inflater.inflate(LayoutResources.inputForm, parent);
        return bind(parent);
    }
}
