/*
 * Binds an item_credit_pack row, a LinearLayout holding a MBDRadioButtonComponent and a TextView.
 * inflate builds the row, optionally attaches it, and passes it to bind. bind finds radio_button
 * and then title, and builds the binding only when both exist; otherwise it throws a
 * NullPointerException carrying the failing id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

import eu.fenrifen.uicomponents.radiobutton.MBDRadioButtonComponent;

/**
 * View binding for item_credit_pack.xml
 */
public final class ItemCreditPackBinding {
    private final LinearLayout rootView;

    public final android.widget.TextView titleText;
    
    public final MBDRadioButtonComponent radioButton;

    /**
     * The layout id and constructor argument are named title; the field keeps it as titleText.
     */
    private ItemCreditPackBinding(LinearLayout rootView, MBDRadioButtonComponent radioButton, android.widget.TextView title) {
        this.rootView = rootView;
        this.radioButton = radioButton;
        this.titleText = title;
    }

    public LinearLayout getRoot() { return rootView; }

    /**
     * Returns the same LinearLayout as getRoot, so either accessor can be used.
     */
    public LinearLayout getRootView() {
        return rootView;
    }

    /**
     * Inflate view binding object from inflater and parent.
     */
    public static ItemCreditPackBinding inflate(LayoutInflater inflater, 
            ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params here; it is attached only if attachToParent is
        // true.
        View root = inflater.inflate(R.layout.item_credit_pack, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    // Any missing view breaks out of the block to the error below.
    @NonNull
    public static ItemCreditPackBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // radio_button is looked up first, so a row missing both views reports radio_button.
            id = R.id.radio_button;
            MBDRadioButtonComponent radioButton = ViewBindings.findChildViewById(rootView, id);
            if (radioButton == null) {
                break missingId;
            }

            // The title id comes from the tracking library's R class, so the layout must use that
            // shared id for this lookup to succeed.
            id = R.id.title;
            android.widget.TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The cast requires a LinearLayout root; any other root throws ClassCastException
            // before the binding exists.
            return new ItemCreditPackBinding((LinearLayout) rootView, radioButton, title);
        }
        // id holds the id of whichever of the two lookups failed.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
