/*
 * Binds the carrier registration section, whose layout is inflated straight into a parent the
 * caller supplies rather than returning a root of its own. inflate adds the layout's views to that
 * parent and then hands the parent to bind. bind looks up a button and four text views by id
 * beneath the parent and keeps them in public fields. bind can also be called alone on a parent
 * that already holds these views, and a missing view ends it with a NullPointerException naming
 * that view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

import eu.fenrifen.uicomponents.outlinedbutton.MBDOutlinedButtonComponent;

/**
 * View binding for component_carrier_registration_section.xml
 */
public final class CarrierRegistrationSectionBinding {
    private final View rootView;

    public final TextView text2;
    
    public final TextView text;
    
    public final MBDOutlinedButtonComponent button;
    
    public final TextView title2;
    
    public final TextView title;

    /**
     * The arguments come in a different order from the field declarations, so each is assigned to
     * its field by name; the parent given to bind becomes rootView.
     */
    private CarrierRegistrationSectionBinding(View rootView, MBDOutlinedButtonComponent button, android.widget.TextView text2TextView, android.widget.TextView textTextView, android.widget.TextView title2TextView, android.widget.TextView titleTextView) {
        this.rootView = rootView;
        this.button = button;
        this.text2 = text2TextView;
        this.text = textTextView;
        this.title2 = title2TextView;
        this.title = titleTextView;
    }

    /**
     * Inflate the layout into parent and bind the views found under parent.
     */
    public static CarrierRegistrationSectionBinding inflate(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The parent is required because bind searches beneath it; without one there would be
        // nothing to bind.
        if (parent == null) throw new NullPointerException("parent");
        // The two-argument inflate attaches the inflated views to parent.
        inflater.inflate(R.layout.component_carrier_registration_section, parent);
        // The parent, not a layout root, is what gets bound.
        return bind(parent);
    }

    // Any missing view breaks out of the block to the error below.
    @NonNull
    public static CarrierRegistrationSectionBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.button;
            MBDOutlinedButtonComponent button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = R.id.text2TextView;
            android.widget.TextView text2 = ViewBindings.findChildViewById(rootView, id);
            if (text2 == null) {
                break missingId;
            }

            id = R.id.textTextView;
            android.widget.TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            id = R.id.title2TextView;
            android.widget.TextView title2 = ViewBindings.findChildViewById(rootView, id);
            if (title2 == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            android.widget.TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new CarrierRegistrationSectionBinding(rootView, button, text2, text, title2, title);
        }
        // id still holds the last id tried, which is the first one not found, so the message gives
        // that view's full resource name.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
