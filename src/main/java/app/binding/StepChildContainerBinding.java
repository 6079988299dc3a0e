/*
 * Binds a layout whose only looked-up child is a FrameLayout container and keeps just that
 * container as a public field. bind casts the root to ConstraintLayout, looks up the container,
 * and throws with the id's resource name if it is absent.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mbdiffusion.truckscorner.R;

public final class StepChildContainerBinding {
    public final FrameLayout stepChildContainer;

    // Only the child container is kept; the root layout arguments are not stored
    private StepChildContainerBinding(
            androidx.constraintlayout.widget.ConstraintLayout rootView,
            androidx.constraintlayout.widget.ConstraintLayout root,
            FrameLayout stepChildContainer
    ) {
        this.stepChildContainer = stepChildContainer;
    }

    public static StepChildContainerBinding bind(View rootView) {
        // The root cast comes before the lookup, so a root of the wrong type throws
        // ClassCastException even when the container is present.
        androidx.constraintlayout.widget.ConstraintLayout root = (ConstraintLayout) rootView;

        int id;
        id = R.id.stepChildContainer;
        FrameLayout stepChildContainer = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (stepChildContainer == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast root is passed for both layout parameters.
        return new StepChildContainerBinding(root, root, stepChildContainer);
    }
}
