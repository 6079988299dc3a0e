/*
 * Binds the views of a float option input that sit directly inside a caller-supplied container.
 * inflate requires a non-null parent, inflates the layout into it, and binds that parent, which
 * getRoot then returns. bind alone can be used on an existing container. The first child missing
 * from the lookup sequence produces an exception naming its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mbdiffusion.truckscorner.R;

import java.util.Objects;

public final class OptionFloatViewBinding {
    private final View rootView;

    public final TextView float_asterisk_tv;

    public final TextView float_symbol_tv;

    public final TextView float_title_tv;

    // float_edit_text is looked up but not kept
    private OptionFloatViewBinding(View rootView,
                                TextView float_asterisk_tv,
                                EditText float_edit_text,
                                TextView float_symbol_tv,
                                TextView float_title_tv) {
        this.rootView = rootView;
        this.float_asterisk_tv = float_asterisk_tv;
        this.float_symbol_tv = float_symbol_tv;
        this.float_title_tv = float_title_tv;
    }

    public View getRoot() {
        return rootView;
    }

    public static OptionFloatViewBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // A null parent is rejected at once with a NullPointerException whose message is parent,
        // before anything is inflated.
        Objects.requireNonNull(parent, "parent");
        // Because this call attaches to parent, the children are searched for inside parent by the
        // bind call that follows.
        inflater.inflate(R.layout.option_float_view, parent);
        return bind(parent);
    }

    public static OptionFloatViewBinding bind(View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its resource name.
        int id;
        missingId: {
            id = R.id.float_asterisk_tv;
            TextView float_asterisk_tv = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (float_asterisk_tv == null) {
                break missingId;
            }

            id = R.id.float_edit_text;
            // The edit text must be present for binding to succeed; if it is absent, the failure
            // is reported here even though the field is not stored.
            EditText float_edit_text = (EditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (float_edit_text == null) {
                break missingId;
            }

            id = R.id.float_symbol_tv;
            TextView float_symbol_tv = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (float_symbol_tv == null) {
                break missingId;
            }

            id = R.id.float_title_tv;
            TextView float_title_tv = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (float_title_tv == null) {
                break missingId;
            }

            return new OptionFloatViewBinding(rootView, float_asterisk_tv, float_edit_text, float_symbol_tv, float_title_tv);
        }
        // Example: if the asterisk and edit text are found but float_symbol_tv is missing, id
        // holds R.id.float_symbol_tv and the exception names that entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
