/*
 * Binds the transporter listing layout: a ConstraintLayout root holding a failed-state component
 * and a RecyclerView for the list. inflate builds the tree and passes its root to bind. bind
 * requires both ids below the root and fails on the first missing one. Callers reach the two views
 * through public fields and the root through getRoot.
 */
package app.binding;

import com.mbdiffusion.truckscorner.R;

public final class TransporterListingBinding {
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    /**
     * Project component resolved from R.id.mbdFailedStateComponent. A view of another type under
     * that id throws ClassCastException during bind.
     */
    @androidx.annotation.NonNull
    public final eu.fenrifen.mbd.components.failedstate.MBDFailedStateComponent failedStateComponent;

    /**
     * Resolved from R.id.transporterListingRecyclerView. No adapter is attached by this binding.
     */
    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView listRecyclerView;

    private TransporterListingBinding(
            final androidx.constraintlayout.widget.ConstraintLayout rootView,
            @androidx.annotation.NonNull final eu.fenrifen.mbd.components.failedstate.MBDFailedStateComponent failedStateComponent,
            @androidx.annotation.NonNull final androidx.recyclerview.widget.RecyclerView listRecyclerView) {
        this.rootView = rootView;
        this.failedStateComponent = failedStateComponent;
        this.listRecyclerView = listRecyclerView;
    }

    @androidx.annotation.NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static TransporterListingBinding inflate(
            @androidx.annotation.NonNull final android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable final android.view.ViewGroup parent,
            final boolean attachToParent) {
        // The root takes layout params from parent and is added only when attachToParent is true,
        // which then needs a non-null parent.
        final android.view.View root = inflater.inflate(R.layout.fragment_transporter_listing, parent,
                false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static TransporterListingBinding bind(@androidx.annotation.NonNull final android.view.View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // Looked up before the RecyclerView, so if both ids are absent the error names
            // mbdFailedStateComponent.
            id = R.id.mbdFailedStateComponent;
            eu.fenrifen.mbd.components.failedstate.MBDFailedStateComponent failedStateComponent = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (failedStateComponent == null) {
                break missingId;
            }

            id = R.id.transporterListingRecyclerView;
            androidx.recyclerview.widget.RecyclerView listRecyclerView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (listRecyclerView == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout. The cast runs only after both children were
            // found.
            return new TransporterListingBinding((androidx.constraintlayout.widget.ConstraintLayout)
                    rootView, failedStateComponent, listRecyclerView);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new java.lang.NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
