/*
 * Holds typed references to the three component children of the ad-info options layout. Callers
 * either call inflate, which creates the layout and passes its root to bind, or call bind directly
 * on a view that is already inflated. bind looks up each child and returns an instance whose
 * public fields expose them, while getRoot returns the ConstraintLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mbdiffusion.truckscorner.R;

import eu.fenrifen.mbd.components.addoption.MBDAddOptionComponent;
import eu.fenrifen.mbd.components.adrow.MBDAdRowComponent;
import eu.fenrifen.mbd.components.adstatusindicator.MBDAdStatusIndicatorComponent;

public final class AdInfoOptionsBinding {
    /**
     * bind casts the given view to ConstraintLayout only after all three children are found, so a
     * root of another type throws ClassCastException at that point rather than the missing-view
     * exception.
     */
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    public final MBDAdRowComponent adRowComponent;

    public final MBDAdStatusIndicatorComponent adStatusIndicatorComponent;

    public final MBDAddOptionComponent addOptionComponent;

    private AdInfoOptionsBinding(
            androidx.constraintlayout.widget.ConstraintLayout rootView,
            MBDAdRowComponent adRowComponent,
            MBDAdStatusIndicatorComponent adStatusIndicatorComponent,
            MBDAddOptionComponent addOptionComponent
    ) {
        this.rootView = rootView;
        this.adRowComponent = adRowComponent;
        this.adStatusIndicatorComponent = adStatusIndicatorComponent;
        this.addOptionComponent = addOptionComponent;
    }

    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    public static AdInfoOptionsBinding inflate(LayoutInflater inflater,
                                               ViewGroup parent, boolean attachToParent) {
        // The view is inflated with attachToRoot false so that parent can supply layout params
        // without the view being added yet; it is added by hand only when attachToParent is true,
        // and a null parent then makes addView throw.
        View root = inflater.inflate(R.layout.fragment_ad_view_section_my_ad_info_options, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AdInfoOptionsBinding bind(View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its resource name.
        int id;
        // Any failed lookup breaks out of this block with id still holding the resource being
        // sought. Success returns from inside the block, so the code after it runs only on
        // failure.
        missingId: {
            id = R.id.adRowComponent;
            MBDAdRowComponent adRowComponent = (MBDAdRowComponent) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (adRowComponent == null) {
                break missingId;
            }

            id = R.id.adStatusIndicatorComponent;
            MBDAdStatusIndicatorComponent adStatusIndicatorComponent = (MBDAdStatusIndicatorComponent) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (adStatusIndicatorComponent == null) {
                break missingId;
            }

            id = R.id.addOptionComponent;
            MBDAddOptionComponent addOptionComponent = (MBDAddOptionComponent) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (addOptionComponent == null) {
                break missingId;
            }

            return new AdInfoOptionsBinding((ConstraintLayout) rootView, adRowComponent,
                    adStatusIndicatorComponent, addOptionComponent);
        }
        // Example: if adRowComponent is found but adStatusIndicatorComponent is not, id equals
        // R.id.adStatusIndicatorComponent here and the message names that entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
