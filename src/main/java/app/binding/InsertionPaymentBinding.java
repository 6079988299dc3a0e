/*
 * Wraps a layout whose root is a FragmentContainerView with no child views to resolve. bind
 * therefore skips id lookups and only checks and casts the root, and getRoot hands that container
 * back.
 */
package app.binding;

import com.mbdiffusion.truckscorner.R;

public final class InsertionPaymentBinding {
    private final androidx.fragment.app.FragmentContainerView rootView;

    private InsertionPaymentBinding(
            final androidx.fragment.app.FragmentContainerView rootView,
            final androidx.fragment.app.FragmentContainerView containerView) {
        this.rootView = rootView;
    }

    @androidx.annotation.NonNull
    public androidx.fragment.app.FragmentContainerView getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static InsertionPaymentBinding inflate(
            @androidx.annotation.NonNull final android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable final android.view.ViewGroup parent,
            final boolean attachToParent) {
        final android.view.View root = inflater.inflate(
                R.layout.fragment_insertion_payment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static InsertionPaymentBinding bind(@androidx.annotation.NonNull final android.view.View rootView) {
        // The explicit check turns a null root into a NullPointerException named rootView. Without
        // it, the cast below would accept null and yield a binding with a null root.
        if (rootView == null) {
            throw new java.lang.NullPointerException("rootView");
        }

        // A root of any other type throws ClassCastException here, so the layout's top element has
        // to stay a FragmentContainerView.
        final androidx.fragment.app.FragmentContainerView containerView =
                (androidx.fragment.app.FragmentContainerView) rootView;
        return new InsertionPaymentBinding(containerView, containerView);

    }
}
