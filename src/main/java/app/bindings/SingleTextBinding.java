/*
 * Binds the single text view of a layout, looked up by ID under either an existing view or a
 * parent that inflate fills.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Objects;

import resources.LayoutResources;
import resources.ResourceIds;

public final class SingleTextBinding {
    private final View rootView;
    public final TextView text;

    private SingleTextBinding(View root, TextView text) {
        this.rootView = root;
        this.text = text;
    }

    public static SingleTextBinding bind(View root) {
        int id = ResourceIds.singleText;
        TextView text = androidx.viewbinding.ViewBindings.findChildViewById(root, id);
        // With only one view there is no chain: a null lookup throws at once, naming the single
        // text ID.
        if (text == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return new SingleTextBinding(root, text);
    }

    public static SingleTextBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        // Attaches the layout into parent, then binds from parent.
        inflater.inflate(LayoutResources.singleText, parent);
        return bind(parent);
    }
}
