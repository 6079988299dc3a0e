/*
 * Binds the sync error layout: a ConstraintLayout root with a retry button. Besides inflate with a
 * parent and an attach flag, it offers a one-argument inflate for callers without a parent. Both
 * paths end in bind, which requires btnRetry somewhere below the root.
 */
package app.binding;

import com.mbdiffusion.truckscorner.R;

public final class SyncErrorBinding {
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final android.widget.Button retryButton;

    private SyncErrorBinding(
            final androidx.constraintlayout.widget.ConstraintLayout rootView,
            @androidx.annotation.NonNull final android.widget.Button retryButton) {
        this.rootView = rootView;
        this.retryButton = retryButton;
    }

    @androidx.annotation.NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and false, so the root is built without layout params derived
     * from a parent and is never attached here.
     */
    @androidx.annotation.NonNull
    public static SyncErrorBinding inflate(
            @androidx.annotation.NonNull final android.view.LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static SyncErrorBinding inflate(
            @androidx.annotation.NonNull final android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable final android.view.ViewGroup parent,
            final boolean attachToParent) {
        final android.view.View root = inflater.inflate(
                R.layout.fragment_sync_error, parent, false);
        // Reached only when the caller asked to attach. The one-argument overload passes false, so
        // its null parent never gets to addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static SyncErrorBinding bind(@androidx.annotation.NonNull final android.view.View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.btnRetry;
            // findChildViewById searches only below the root, so the retry button cannot be the
            // root view itself.
            android.widget.Button retryButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (retryButton == null) {
                break missingId;
            }

            // The cast needs a ConstraintLayout root and runs only after btnRetry was found.
            return new SyncErrorBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, retryButton);
        }
        // With btnRetry absent, id still holds R.id.btnRetry and the message ends with
        // id/btnRetry.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new java.lang.NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
