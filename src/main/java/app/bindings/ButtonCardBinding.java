/*
 * Holds typed references to the four child views of the button card layout, found by ID once so
 * that callers need no repeated lookups. inflate creates the layout and hands it to bind, which
 * checks each required child and throws as soon as one is absent. bind can also be called directly
 * on a card view that is already inflated.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import eu.fenrifen.uicomponents.button.MBDButtonComponent;

import resources.LayoutResources;
import resources.ResourceIds;

public final class ButtonCardBinding {
    private final ConstraintLayout rootView;
    public final ImageView image;
    public final MBDButtonComponent button;
    public final TextView caption;
    public final TextView subtitle;

    private ButtonCardBinding(ConstraintLayout root, ImageView image, MBDButtonComponent button,
                               TextView caption, TextView subtitle) {
        this.rootView = root;
        this.image = image;
        this.button = button;
        this.caption = caption;
        this.subtitle = subtitle;
    }

    /**
     * Looks up each child in a fixed order and reassigns id before every lookup, so on failure id
     * names the first missing view. The root must be a ConstraintLayout or the cast throws.
     */
    public static ButtonCardBinding bind(View root) {
        int id = ResourceIds.cardImage;
        ImageView image = androidx.viewbinding.ViewBindings.findChildViewById(root, id);
        if (image != null) {
            id = ResourceIds.actionButton;
            MBDButtonComponent button = androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (button != null) {
                id = ResourceIds.buttonCaption;
                TextView caption = androidx.viewbinding.ViewBindings.findChildViewById(root, id);
                if (caption != null) {
                    id = ResourceIds.subtitle;
                    TextView subtitle = androidx.viewbinding.ViewBindings.findChildViewById(root, id);
                    if (subtitle != null) {
                        return new ButtonCardBinding((ConstraintLayout) root, image, button, caption, subtitle);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }

    public static ButtonCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // Inflating with attachToRoot false returns the card itself rather than parent, and bind
        // needs the card as its root. With attach true, a null parent throws on addView.
        View root = inflater.inflate(LayoutResources.buttonCard, parent, false);
        if (attach) {
            parent.addView(root);
        }
        return bind(root);
    }

    public ConstraintLayout getRoot() { return rootView; }
}
