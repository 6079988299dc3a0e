/*
 * Wraps a cell layout whose root must be a ConstraintLayout holding a ProgressBar with the id
 * bottomLoadingIndicator. inflate builds it detached and adds it to the parent only when
 * attachToParent is true. bind either returns a binding with a non-null indicator or throws a
 * NullPointerException naming the missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

/**
 * Binds the views of the loading_cell layout.
 */
public final class LoadingCellBinding {

    /**
     * The inflated root, cast to ConstraintLayout in bind.
     */
    private final ConstraintLayout rootView;

    public final ProgressBar bottomLoadingIndicator;

    private LoadingCellBinding(ConstraintLayout rootView, ProgressBar bottomLoadingIndicator) {
        this.rootView = rootView;
        this.bottomLoadingIndicator = bottomLoadingIndicator;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflating with attachToParent false returns the cell's own root; a caller can then attach it
     * or let a list attach it.
     */
    public static LoadingCellBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.loading_cell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LoadingCellBinding bind(View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // The single lookup can break out of this block; id then names it for the exception.
        missingId: {
            id = R.id.bottomLoadingIndicator;
            ProgressBar bottomLoadingIndicator = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (bottomLoadingIndicator == null) {
                break missingId;
            }

            // The root cast comes after the lookup, so a missing indicator is reported before a
            // wrong root type.
            return new LoadingCellBinding((ConstraintLayout) rootView, bottomLoadingIndicator);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
