/*
 * Inflates or binds the empty-account detail layout, whose root must be a ConstraintLayout, and
 * collects seven of its child views. inflate always inflates detached and adds the root to the
 * parent only when asked. It then hands that new root to bind. bind checks the ids one after
 * another; the first missing id stops the search and is reported by name in a
 * NullPointerException. The root is cast only after all lookups succeed, so a missing child is
 * reported before a wrong root type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

/**
 * Binds the views of the fragment_account_empty_detail layout.
 */
public final class FragmentAccountEmptyDetailBinding {

    /**
     * Typed as ConstraintLayout because bind casts the searched view to that type when it builds
     * the binding.
     */
    private final ConstraintLayout rootView;

    public final ConstraintLayout constraintLayout;

    public final Guideline guidelineEnd;

    public final Guideline guidelineMiddle;

    public final Guideline guidelineStart;

    public final ImageView image;

    public final TextView textView;

    public final TextView titleTextView;

    private FragmentAccountEmptyDetailBinding(ConstraintLayout rootView, ConstraintLayout constraintLayout, Guideline guidelineEnd, Guideline guidelineMiddle, Guideline guidelineStart, ImageView image, TextView textView, TextView titleTextView) {
        this.rootView = rootView;
        this.constraintLayout = constraintLayout;
        this.guidelineEnd = guidelineEnd;
        this.guidelineMiddle = guidelineMiddle;
        this.guidelineStart = guidelineStart;
        this.image = image;
        this.textView = textView;
        this.titleTextView = titleTextView;
    }

    /**
     * Returns the layout's own root, which is what a caller attaches or sets as content.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflating with attachToParent false returns the layout's root rather than the parent, which
     * bind needs; the parent is still used to create layout params. When attachToParent is true,
     * parent must be non-null or addView fails.
     */
    public static FragmentAccountEmptyDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_account_empty_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentAccountEmptyDetailBinding bind(View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Any break skips the return, and the code after the block uses id to report which view
        // was not found.
        missingId: {
            id = R.id.constraintLayout;
            ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }

            // guideline_end must be present for binding to succeed.
            id = R.id.guideline_end;
            Guideline guidelineEnd = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guidelineEnd == null) {
                break missingId;
            }

            // The three guidelines are looked up like ordinary views; each one is required, in the
            // same way as the visible children.
            id = R.id.guideline_middle;
            Guideline guidelineMiddle = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guidelineMiddle == null) {
                break missingId;
            }

            id = R.id.guideline_start;
            Guideline guidelineStart = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guidelineStart == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            // The field is named textView but is found under the id text, and titleTextView is
            // found under title.
            id = R.id.text;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = R.id.title;
            TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            // The cast to ConstraintLayout runs only here, so a root of another type throws
            // ClassCastException only after every child was found.
            return new FragmentAccountEmptyDetailBinding((ConstraintLayout) rootView, constraintLayout, guidelineEnd, guidelineMiddle, guidelineStart, image, textView, titleTextView);
        }
        // Reached only through a break; the resource name of the failed id goes into the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
