/*
 * Gives typed access to the views of the alert layout: a scroll-view root holding a close button,
 * a paragraph text and a title text. inflate builds the view tree from the layout and hands its
 * root to bind. bind looks up each child by id and either returns a binding holding all three or
 * throws, naming the first id it could not find. Callers show getRoot() and reach the children
 * through the public fields.
 */
package app.binding;

import com.mbdiffusion.truckscorner.R;

public final class AlertNotAvailableBinding {
    private final eu.fenrifen.mbd.frontend.views.MBDScrollView rootView;

    @androidx.annotation.NonNull
    public final android.widget.ImageButton closeButton;

    @androidx.annotation.NonNull
    public final android.widget.TextView paragraphTextView;

    @androidx.annotation.NonNull
    public final android.widget.TextView titleTextView;

    private AlertNotAvailableBinding(
            final eu.fenrifen.mbd.frontend.views.MBDScrollView rootView,
            @androidx.annotation.NonNull final android.widget.ImageButton closeButton,
            @androidx.annotation.NonNull final android.widget.TextView paragraphTextView,
            @androidx.annotation.NonNull final android.widget.TextView titleTextView) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.paragraphTextView = paragraphTextView;
        this.titleTextView = titleTextView;
    }

    @androidx.annotation.NonNull
    public eu.fenrifen.mbd.frontend.views.MBDScrollView getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static AlertNotAvailableBinding inflate(
            @androidx.annotation.NonNull final android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable final android.view.ViewGroup parent,
            final boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater derive layout params from
        // parent without adding the view. Attaching happens just below, so both paths share the
        // same bind call. attachToParent true needs a non-null parent, since addView is called on
        // it.
        final android.view.View root = inflater.inflate(
                R.layout.fragment_alert_not_available, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static AlertNotAvailableBinding bind(@androidx.annotation.NonNull final android.view.View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.btnClose;
            android.widget.ImageButton closeButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.tvParagraph;
            android.widget.TextView paragraphTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (paragraphTextView == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            android.widget.TextView titleTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            // The layout's top element must be an MBDScrollView. The cast runs only after all
            // three children were found, so a wrong root type throws ClassCastException here.
            return new AlertNotAvailableBinding((eu.fenrifen.mbd.frontend.views.MBDScrollView)
                    rootView, closeButton, paragraphTextView, titleTextView);
        }
        // getResourceName gives a string of the form package:id/entry. If btnClose is found but
        // tvParagraph is not, id still holds R.id.tvParagraph and the message ends with
        // id/tvParagraph.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new java.lang.NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
