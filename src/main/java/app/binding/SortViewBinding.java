/*
 * Wraps an already inflated view whose root is a FrameLayout and which must contain a sortImage
 * child; there is no inflate method, so callers supply the view. bind casts the root first, then
 * looks up sortImage and throws a NullPointerException naming that id if it is absent.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

/**
 * Binds a FrameLayout root that holds the sort image.
 */
public final class SortViewBinding {

    private final FrameLayout rootView;

    /**
     * The same object as rootView, since bind takes it from the root instead of looking up a
     * child.
     */
    public final FrameLayout sortLayout;

    private SortViewBinding(FrameLayout rootView, FrameLayout sortLayout, ImageView sortImage) {
        this.rootView = rootView;
        this.sortLayout = sortLayout;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static SortViewBinding bind(View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        missingId: {
            // The cast runs before any lookup, so a root that is not a FrameLayout fails with
            // ClassCastException rather than the missing-id message.
            FrameLayout sortLayout = (FrameLayout) rootView;

            id = R.id.sortImage;
            ImageView sortImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (sortImage == null) {
                break missingId;
            }

            return new SortViewBinding((FrameLayout) rootView, sortLayout, sortImage);
        }
        // Reached only when sortImage is absent; getResourceName turns its id into a readable name
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
