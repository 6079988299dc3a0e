/*
 * Binds an input field layout. An EditText, an info-helper component and an error text are kept as
 * fields, while the label, counter and hint views are only checked to exist. inflate attaches the
 * layout into a parent and delegates to bind on that parent.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import eu.fenrifen.uicomponents.infohelper.MBDInfoHelperComponent;

import java.util.Objects;

import resources.LayoutResources;
import resources.ResourceIds;

public final class InputFieldBinding {
    private final View rootView;
    public final EditText input;
    public final MBDInfoHelperComponent helper;
    public final TextView errorText;

    /**
     * Receives all six looked-up views but stores only three; label, counter and action are
     * accepted and then dropped.
     */
    private InputFieldBinding(View root, EditText input, MBDInfoHelperComponent helper,
                              TextView label, TextView counter, TextView errorText, TextView action) {
        this.rootView = root;
        this.input = input;
        this.helper = helper;
        this.errorText = errorText;
    }

    /**
     * Six lookups run in the order input, helper, label, counter, error, hint. Any null ends the
     * chain and the throw reports that ID, so a layout without the counter view cannot be bound
     * even though the counter is never stored.
     */
    public static InputFieldBinding bind(View root) {
        int id = ResourceIds.input;
        EditText input = androidx.viewbinding.ViewBindings.findChildViewById(root, id);
        if (input != null) {
            id = ResourceIds.infoHelper;
            MBDInfoHelperComponent helper = androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (helper != null) {
                id = ResourceIds.fieldLabel;
                TextView label = androidx.viewbinding.ViewBindings.findChildViewById(root, id);
                if (label != null) {
                    id = ResourceIds.fieldCounter;
                    TextView counter = androidx.viewbinding.ViewBindings.findChildViewById(root, id);
                    if (counter != null) {
                        id = ResourceIds.fieldError;
                        TextView errorText = androidx.viewbinding.ViewBindings.findChildViewById(root, id);
                        if (errorText != null) {
                            id = ResourceIds.fieldHint;
                            // The view passed as action is the one with the field hint ID.
                            TextView action = androidx.viewbinding.ViewBindings.findChildViewById(root, id);
                            if (action != null) {
                                return new InputFieldBinding(root, input, helper, label, counter, errorText, action);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }

    public static InputFieldBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(LayoutResources.inputField, parent);
        return bind(parent);
    }
}
