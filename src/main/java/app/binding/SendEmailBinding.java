/*
 * Binds the send-email form layout, whose root is a NestedScrollView, to typed fields for its
 * titles, dividers, contact texts, input fields, selectable containers and messages. inflate
 * creates the layout, optionally adds it to the parent, and passes the root to bind. bind checks
 * thirty-three children in the alphabetical order of their ids and casts the root partway through.
 * On success it builds the instance through a long positional constructor; on the first missing
 * child it throws an exception naming that id. Instances expose twenty-seven views as public
 * fields, and getRoot returns the scroll view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.mbdiffusion.truckscorner.R;

public final class SendEmailBinding {
    /**
     * The root is cast to NestedScrollView inside bind, both midway through the lookups and again
     * in the final constructor call. A root of another type therefore throws ClassCastException,
     * never the missing-view exception.
     */
    private final androidx.core.widget.NestedScrollView rootView;

    public final TextView callTitle;

    /**
     * The divider fields are typed as plain View, so bind checks only that they exist and never
     * casts them.
     */
    public final View callTitleDivider;

    public final TextView contactNameSendEmail;

    public final TextView contactNumber;

    public final androidx.constraintlayout.widget.ConstraintLayout contactsLayout;

    public final TextView coordinatesTitle;

    public final View coordinatesTitleDivider;

    /**
     * Each of the five EditText fields is found by its own id; this class only stores them and
     * never reads or changes their text.
     */
    public final EditText etEmailSendEmail;

    public final EditText etMessageBox;

    public final EditText etNameSendEmail;

    public final EditText etObject;

    public final EditText etPhoneNumberSendEmail;

    public final androidx.constraintlayout.widget.ConstraintLayout layoutActivity;

    public final androidx.constraintlayout.widget.ConstraintLayout layoutCountry;

    public final androidx.constraintlayout.widget.ConstraintLayout layoutFirstSelectableMessage;

    public final androidx.constraintlayout.widget.ConstraintLayout layoutSecondSelectableMessage;

    public final androidx.constraintlayout.widget.ConstraintLayout layoutService;

    public final TextView messageTitle;

    public final View messageTitleDivider;

    /**
     * This refers to the same object as rootView, because bind passes the cast root for this
     * parameter. getRoot and scrollView therefore return the same scroll view.
     */
    public final androidx.core.widget.NestedScrollView scrollView;

    public final TextView tvActivity;

    public final TextView tvCountry;

    public final TextView tvFirstSelectableMessage;

    public final TextView tvMandatoryMessage;

    public final TextView tvMessageSendEmail;

    public final TextView tvPrivacyMessage;

    public final TextView tvSecondSelectableMessage;

    public final TextView tvService;

    // The iv* image views are looked up but not kept
    private SendEmailBinding(
            androidx.core.widget.NestedScrollView rootView,
            TextView callTitle,
            View callTitleDivider,
            TextView contactNameSendEmail,
            TextView contactNumber,
            androidx.constraintlayout.widget.ConstraintLayout contactsLayout,
            TextView coordinatesTitle,
            View coordinatesTitleDivider,
            EditText etEmailSendEmail,
            EditText etMessageBox,
            EditText etNameSendEmail,
            EditText etObject,
            EditText etPhoneNumberSendEmail,
            ImageView ivActivity,
            ImageView ivContactSendEmail,
            ImageView ivCountry,
            ImageView ivFirstSelectableMessage,
            ImageView ivSecondSelectableMessage,
            ImageView ivService,
            androidx.constraintlayout.widget.ConstraintLayout layoutActivity,
            androidx.constraintlayout.widget.ConstraintLayout layoutCountry,
            androidx.constraintlayout.widget.ConstraintLayout layoutFirstSelectableMessage,
            androidx.constraintlayout.widget.ConstraintLayout layoutSecondSelectableMessage,
            androidx.constraintlayout.widget.ConstraintLayout layoutService,
            TextView messageTitle,
            View messageTitleDivider,
            androidx.core.widget.NestedScrollView nestedScrollView,
            TextView tvActivity,
            TextView tvCountry,
            TextView tvFirstSelectableMessage,
            TextView tvMandatoryMessage,
            TextView tvMessageSendEmail,
            TextView tvPrivacyMessage,
            TextView tvSecondSelectableMessage,
            TextView tvService
    ) {
        // The constructor has thirty-five parameters, many of which share a type, and they are
        // matched only by position. Keeping the call in bind in exactly this order is what stops
        // views from being swapped without a compile error.
        this.rootView = rootView;
        this.callTitle = callTitle;
        this.callTitleDivider = callTitleDivider;
        this.contactNameSendEmail = contactNameSendEmail;
        this.contactNumber = contactNumber;
        this.contactsLayout = contactsLayout;
        this.coordinatesTitle = coordinatesTitle;
        this.coordinatesTitleDivider = coordinatesTitleDivider;
        this.etEmailSendEmail = etEmailSendEmail;
        this.etMessageBox = etMessageBox;
        this.etNameSendEmail = etNameSendEmail;
        this.etObject = etObject;
        this.etPhoneNumberSendEmail = etPhoneNumberSendEmail;
        this.layoutActivity = layoutActivity;
        this.layoutCountry = layoutCountry;
        this.layoutFirstSelectableMessage = layoutFirstSelectableMessage;
        this.layoutSecondSelectableMessage = layoutSecondSelectableMessage;
        this.layoutService = layoutService;
        this.messageTitle = messageTitle;
        this.messageTitleDivider = messageTitleDivider;
        this.scrollView = nestedScrollView;
        this.tvActivity = tvActivity;
        this.tvCountry = tvCountry;
        this.tvFirstSelectableMessage = tvFirstSelectableMessage;
        this.tvMandatoryMessage = tvMandatoryMessage;
        this.tvMessageSendEmail = tvMessageSendEmail;
        this.tvPrivacyMessage = tvPrivacyMessage;
        this.tvSecondSelectableMessage = tvSecondSelectableMessage;
        this.tvService = tvService;
    }

    public androidx.core.widget.NestedScrollView getRoot() {
        return rootView;
    }

    public static SendEmailBinding inflate(LayoutInflater inflater,
                                           ViewGroup parent, boolean attachToParent) {
        // The view is inflated with attachToRoot false so that parent's layout params apply
        // without adding it. It is added only when attachToParent is true; with that flag set, a
        // null parent makes addView throw.
        View root = inflater.inflate(R.layout.fragment_send_email, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SendEmailBinding bind(View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its resource name.
        int id;
        // A failed lookup breaks here with id still set to the view being sought. Success returns
        // from inside the block, so the code after it runs only on failure.
        missingId: {
            // Lookups follow the alphabetical order of the ids. When several views are missing,
            // only the first in this order is reported.
            id = R.id.callTitle;
            // A child that has the right id but the wrong type throws ClassCastException on this
            // kind of cast, not the missing-view exception.
            TextView callTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (callTitle == null) {
                break missingId;
            }

            id = R.id.callTitleDivider;
            // Divider lookups have no cast, so a view of any type with this id is accepted.
            View callTitleDivider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (callTitleDivider == null) {
                break missingId;
            }

            id = R.id.contactNameSendEmail;
            TextView contactNameSendEmail = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (contactNameSendEmail == null) {
                break missingId;
            }

            id = R.id.contactNumber;
            TextView contactNumber = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (contactNumber == null) {
                break missingId;
            }

            id = R.id.contactsLayout;
            androidx.constraintlayout.widget.ConstraintLayout contactsLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (contactsLayout == null) {
                break missingId;
            }

            id = R.id.coordinatesTitle;
            TextView coordinatesTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (coordinatesTitle == null) {
                break missingId;
            }

            id = R.id.coordinatesTitleDivider;
            View coordinatesTitleDivider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (coordinatesTitleDivider == null) {
                break missingId;
            }

            id = R.id.etEmailSendEmail;
            EditText etEmailSendEmail = (EditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (etEmailSendEmail == null) {
                break missingId;
            }

            id = R.id.etMessageBox;
            EditText etMessageBox = (EditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (etMessageBox == null) {
                break missingId;
            }

            id = R.id.etNameSendEmail;
            EditText etNameSendEmail = (EditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (etNameSendEmail == null) {
                break missingId;
            }

            id = R.id.etObject;
            EditText etObject = (EditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (etObject == null) {
                break missingId;
            }

            id = R.id.etPhoneNumberSendEmail;
            EditText etPhoneNumberSendEmail = (EditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (etPhoneNumberSendEmail == null) {
                break missingId;
            }

            // The six icons are required for binding to succeed even though the constructor
            // discards them; a layout lacking any one of them fails at that icon's lookup.
            id = R.id.ivActivity;
            ImageView ivActivity = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (ivActivity == null) {
                break missingId;
            }

            id = R.id.ivContactSendEmail;
            ImageView ivContactSendEmail = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (ivContactSendEmail == null) {
                break missingId;
            }

            id = R.id.ivCountry;
            ImageView ivCountry = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (ivCountry == null) {
                break missingId;
            }

            id = R.id.ivFirstSelectableMessage;
            ImageView ivFirstSelectableMessage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (ivFirstSelectableMessage == null) {
                break missingId;
            }

            id = R.id.ivSecondSelectableMessage;
            ImageView ivSecondSelectableMessage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (ivSecondSelectableMessage == null) {
                break missingId;
            }

            id = R.id.ivService;
            ImageView ivService = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (ivService == null) {
                break missingId;
            }

            id = R.id.layoutActivity;
            androidx.constraintlayout.widget.ConstraintLayout layoutActivity = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (layoutActivity == null) {
                break missingId;
            }

            id = R.id.layoutCountry;
            androidx.constraintlayout.widget.ConstraintLayout layoutCountry = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (layoutCountry == null) {
                break missingId;
            }

            id = R.id.layoutFirstSelectableMessage;
            androidx.constraintlayout.widget.ConstraintLayout layoutFirstSelectableMessage = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (layoutFirstSelectableMessage == null) {
                break missingId;
            }

            id = R.id.layoutSecondSelectableMessage;
            androidx.constraintlayout.widget.ConstraintLayout layoutSecondSelectableMessage = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (layoutSecondSelectableMessage == null) {
                break missingId;
            }

            id = R.id.layoutService;
            androidx.constraintlayout.widget.ConstraintLayout layoutService = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (layoutService == null) {
                break missingId;
            }

            id = R.id.messageTitle;
            TextView messageTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (messageTitle == null) {
                break missingId;
            }

            id = R.id.messageTitleDivider;
            View messageTitleDivider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (messageTitleDivider == null) {
                break missingId;
            }

            // The root cast sits midway through the sequence, so a root that is not a
            // NestedScrollView passes the first twenty-five checks and then throws
            // ClassCastException before the tv lookups. This cast value becomes the scrollView
            // field.
            androidx.core.widget.NestedScrollView nestedScrollView =
                    (androidx.core.widget.NestedScrollView) rootView;

            id = R.id.tvActivity;
            TextView tvActivity = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvActivity == null) {
                break missingId;
            }

            id = R.id.tvCountry;
            TextView tvCountry = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvCountry == null) {
                break missingId;
            }

            id = R.id.tvFirstSelectableMessage;
            TextView tvFirstSelectableMessage = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvFirstSelectableMessage == null) {
                break missingId;
            }

            id = R.id.tvMandatoryMessage;
            TextView tvMandatoryMessage = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvMandatoryMessage == null) {
                break missingId;
            }

            id = R.id.tvMessageSendEmail;
            TextView tvMessageSendEmail = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvMessageSendEmail == null) {
                break missingId;
            }

            id = R.id.tvPrivacyMessage;
            TextView tvPrivacyMessage = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvPrivacyMessage == null) {
                break missingId;
            }

            id = R.id.tvSecondSelectableMessage;
            TextView tvSecondSelectableMessage = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvSecondSelectableMessage == null) {
                break missingId;
            }

            id = R.id.tvService;
            TextView tvService = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvService == null) {
                break missingId;
            }

            // Arguments must follow the constructor order exactly: the six image views come
            // between etPhoneNumberSendEmail and layoutActivity, and nestedScrollView comes right
            // after messageTitleDivider.
            return new SendEmailBinding((NestedScrollView) rootView, callTitle,
                    callTitleDivider, contactNameSendEmail, contactNumber, contactsLayout,
                    coordinatesTitle, coordinatesTitleDivider, etEmailSendEmail, etMessageBox,
                    etNameSendEmail, etObject, etPhoneNumberSendEmail, ivActivity, ivContactSendEmail,
                    ivCountry, ivFirstSelectableMessage, ivSecondSelectableMessage, ivService,
                    layoutActivity, layoutCountry, layoutFirstSelectableMessage,
                    layoutSecondSelectableMessage, layoutService, messageTitle, messageTitleDivider, nestedScrollView,
                    tvActivity, tvCountry, tvFirstSelectableMessage, tvMandatoryMessage,
                    tvMessageSendEmail, tvPrivacyMessage, tvSecondSelectableMessage, tvService);
        }
        // Example: if every view up to tvFirstSelectableMessage is found but tvMandatoryMessage is
        // missing, id holds R.id.tvMandatoryMessage and the exception message ends with that entry
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
