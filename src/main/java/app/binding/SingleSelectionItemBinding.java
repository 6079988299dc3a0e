/*
 * Inflates or binds a single-selection row whose root must be a ConstraintLayout and exposes its
 * CheckedTextView and check image. inflate inflates detached, optionally adds the root to the
 * parent, and calls bind. bind requires four child ids, including resultsLayout and
 * tvNumberResults, and throws a NullPointerException naming the first one missing. It casts the
 * root only after every lookup has passed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

/**
 * Binds the views of the single_selection_item layout.
 */
public final class SingleSelectionItemBinding {

    private final ConstraintLayout rootView;

    public final CheckedTextView ctvSingleSelection;

    public final ImageView ivCheck;

    /**
     * Called only from bind once all four lookups succeeded; ctvSingleSelection and ivCheck are
     * the views this binding keeps.
     */
    private SingleSelectionItemBinding(ConstraintLayout rootView, CheckedTextView ctvSingleSelection, ImageView ivCheck, LinearLayout resultsLayout, TextView numberResultsText) {
        this.rootView = rootView;
        this.ctvSingleSelection = ctvSingleSelection;
        this.ivCheck = ivCheck;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With attachToParent false, the row is returned detached so a list can attach it itself.
     */
    public static SingleSelectionItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.single_selection_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SingleSelectionItemBinding bind(View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // A break skips the return and leaves id at the failing lookup for the message.
        missingId: {
            id = R.id.ctvSingleSelection;
            CheckedTextView ctvSingleSelection = (CheckedTextView) ViewBindings.findChildViewById(rootView, id);
            if (ctvSingleSelection == null) {
                break missingId;
            }

            id = R.id.ivCheck;
            ImageView ivCheck = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivCheck == null) {
                break missingId;
            }

            // resultsLayout and tvNumberResults are required: if either is missing, bind throws,
            // even though the binding exposes no field for them.
            id = R.id.resultsLayout;
            LinearLayout resultsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (resultsLayout == null) {
                break missingId;
            }

            id = R.id.tvNumberResults;
            TextView numberResultsText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (numberResultsText == null) {
                break missingId;
            }

            // If the root is not a ConstraintLayout, the cast throws ClassCastException only after
            // all four children were found.
            return new SingleSelectionItemBinding((ConstraintLayout) rootView, ctvSingleSelection, ivCheck, resultsLayout, numberResultsText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
