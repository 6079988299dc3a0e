/*
 * Inflates or binds a message cell layout whose root must be a ConstraintLayout, exposing a
 * checkbox image, date, email and title texts, and the root again as messageLayout. inflate
 * inflates detached, optionally attaches the root, and passes it to bind. bind checks the child
 * ids in order and throws a NullPointerException naming the first missing one. The cast to
 * ConstraintLayout for messageLayout happens before the title lookup.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

/**
 * Binds the views of the message_cell layout.
 */
public final class MessageCellBinding {

    private final ConstraintLayout rootView;

    public final ImageView checkbox;

    public final TextView dateTextView;

    public final TextView emailTextView;

    /**
     * The same object as rootView, since bind takes it from the root rather than from a child
     * lookup.
     */
    public final ConstraintLayout messageLayout;

    public final TextView titleTextView;

    /**
     * The parameter names dateText, emailText and titleText map onto the fields dateTextView,
     * emailTextView and titleTextView.
     */
    private MessageCellBinding(ConstraintLayout rootView, ImageView checkbox, TextView dateText, TextView emailText, ConstraintLayout messageLayout, TextView titleText) {
        this.rootView = rootView;
        this.checkbox = checkbox;
        this.dateTextView = dateText;
        this.emailTextView = emailText;
        this.messageLayout = messageLayout;
        this.titleTextView = titleText;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With attachToParent false, the cell is returned detached so its root can be handed to a list
     * or added later.
     */
    public static MessageCellBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.message_cell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MessageCellBinding bind(View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Any break skips the return; id then holds the lookup that failed.
        missingId: {
            id = R.id.checkbox;
            ImageView checkbox = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (checkbox == null) {
                break missingId;
            }

            id = R.id.dateTextView;
            TextView dateText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }

            id = R.id.emailTextView;
            TextView emailText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (emailText == null) {
                break missingId;
            }

            // Not a lookup, so it has no null check. A root that is not a ConstraintLayout throws
            // ClassCastException here, before titleTextView is searched for.
            ConstraintLayout messageLayout = (ConstraintLayout) rootView;

            id = R.id.titleTextView;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The root cast repeats the messageLayout cast, so it cannot fail once that one has
            // passed.
            return new MessageCellBinding((ConstraintLayout) rootView, checkbox, dateText, emailText, messageLayout, titleText);
        }
        // Reached only through a break; the failed id's resource name is placed in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
