/*
 * Binds the contact item layout for an insertion ad: a ConstraintLayout root with a chip group, a
 * divider view, a contact image, a languages LinearLayout and four text views for email, mobile,
 * name and phone. inflate creates the tree and passes its root to bind. bind resolves the eight
 * children by id in a fixed order and wraps them together with the root. getRoot returns that root
 * for placing on screen.
 */
package app.binding;

import com.mbdiffusion.truckscorner.R;

public final class ContactItemInsertionAdBinding {
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final com.google.android.material.chip.ChipGroup chipGroup;

    /**
     * Declared as a plain View, so a view of any type under R.id.division satisfies the lookup.
     */
    @androidx.annotation.NonNull
    public final android.view.View division;

    @androidx.annotation.NonNull
    public final android.widget.ImageView ivInsertionAdContact;

    @androidx.annotation.NonNull
    public final android.widget.LinearLayout llInsertionAdContactLanguages;

    @androidx.annotation.NonNull
    public final android.widget.TextView tvInsertionAdContactEmail;

    @androidx.annotation.NonNull
    public final android.widget.TextView tvInsertionAdContactMobile;

    @androidx.annotation.NonNull
    public final android.widget.TextView tvInsertionAdContactName;

    @androidx.annotation.NonNull
    public final android.widget.TextView tvInsertionAdContactPhone;

    /**
     * Constructor parameter names differ from the field names. Each parameter goes to the field in
     * the same position, for example contactImageView to ivInsertionAdContact and
     * contactNameTextView to tvInsertionAdContactName.
     */
    private ContactItemInsertionAdBinding(
            final androidx.constraintlayout.widget.ConstraintLayout rootView,
            @androidx.annotation.NonNull final com.google.android.material.chip.ChipGroup chipGroup,
            @androidx.annotation.NonNull final android.view.View division,
            @androidx.annotation.NonNull final android.widget.ImageView contactImageView,
            @androidx.annotation.NonNull final android.widget.LinearLayout contactLanguagesLayout,
            @androidx.annotation.NonNull final android.widget.TextView contactEmailTextView,
            @androidx.annotation.NonNull final android.widget.TextView contactMobileTextView,
            @androidx.annotation.NonNull final android.widget.TextView contactNameTextView,
            @androidx.annotation.NonNull final android.widget.TextView contactPhoneTextView) {
        this.rootView = rootView;
        this.chipGroup = chipGroup;
        this.division = division;
        this.ivInsertionAdContact = contactImageView;
        this.llInsertionAdContactLanguages = contactLanguagesLayout;
        this.tvInsertionAdContactEmail = contactEmailTextView;
        this.tvInsertionAdContactMobile = contactMobileTextView;
        this.tvInsertionAdContactName = contactNameTextView;
        this.tvInsertionAdContactPhone = contactPhoneTextView;
    }

    @androidx.annotation.NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ContactItemInsertionAdBinding inflate(
            @androidx.annotation.NonNull final android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable final android.view.ViewGroup parent,
            final boolean attachToParent) {
        // Inflating against parent without attaching gives the root layout params that match
        // parent's type. The caller decides through attachToParent whether it is added; a true
        // value needs a non-null parent.
        final android.view.View root = inflater.inflate(
                R.layout.contact_item_insertion_ad, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ContactItemInsertionAdBinding bind(@androidx.annotation.NonNull final android.view.View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.chipGroup;
            // The local's declared type fixes the generic return of findChildViewById. A view
            // under this id that is not a ChipGroup therefore throws ClassCastException at this
            // assignment rather than coming back as null.
            com.google.android.material.chip.ChipGroup chipGroup = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (chipGroup == null) {
                break missingId;
            }

            id = R.id.division;
            // findChildViewById searches only below the root, so the root itself can never satisfy
            // any of these ids.
            android.view.View division = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (division == null) {
                break missingId;
            }

            id = R.id.ivInsertionAdContact;
            android.widget.ImageView contactImageView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (contactImageView == null) {
                break missingId;
            }

            id = R.id.llInsertionAdContactLanguages;
            android.widget.LinearLayout contactLanguagesLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (contactLanguagesLayout == null) {
                break missingId;
            }

            id = R.id.tvInsertionAdContactEmail;
            android.widget.TextView contactEmailTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (contactEmailTextView == null) {
                break missingId;
            }

            id = R.id.tvInsertionAdContactMobile;
            android.widget.TextView contactMobileTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (contactMobileTextView == null) {
                break missingId;
            }

            id = R.id.tvInsertionAdContactName;
            android.widget.TextView contactNameTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (contactNameTextView == null) {
                break missingId;
            }

            id = R.id.tvInsertionAdContactPhone;
            android.widget.TextView contactPhoneTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (contactPhoneTextView == null) {
                break missingId;
            }

            // The root must itself be a ConstraintLayout. The cast happens only after all eight
            // lookups succeed, so a layout missing a child fails with the NullPointerException
            // below before any cast problem can show.
            return new ContactItemInsertionAdBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView,
                    chipGroup, division, contactImageView, contactLanguagesLayout,
                    contactEmailTextView, contactMobileTextView, contactNameTextView,
                    contactPhoneTextView);
        }
        // If, say, the first seven ids resolve but tvInsertionAdContactPhone does not, id still
        // holds the phone id and the message names it through getResourceName.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new java.lang.NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
