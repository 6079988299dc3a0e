/*
 * Inflates or binds the multi-account layout and exposes its confirm button, title and account
 * list. inflate inflates detached, optionally adds the root to the parent, and passes the root to
 * bind. bind checks four ids in order, including a guideline. The first absent id is reported by
 * resource name in a NullPointerException, and the root is cast to ConstraintLayout only once all
 * lookups have passed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

/**
 * Binds the views of the fragment_multi_account layout.
 */
public final class FragmentMultiAccountBinding {

    /**
     * The layout's root; bind casts it to ConstraintLayout when it builds the binding.
     */
    private final ConstraintLayout rootView;

    public final Button confirmButton;

    public final TextView titleText;

    /**
     * Found under the id rvMultiAccount.
     */
    public final RecyclerView accountsList;

    /**
     * Called only from bind after every lookup succeeded, so each stored field is non-null.
     */
    private FragmentMultiAccountBinding(ConstraintLayout rootView, Button confirmButton, Guideline guidelineBtn, TextView titleText, RecyclerView accountsList) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
        this.titleText = titleText;
        this.accountsList = accountsList;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflating detached returns the layout's root for bind. With attachToParent true, the parent
     * must be non-null so the root can be added to it.
     */
    public static FragmentMultiAccountBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_multi_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentMultiAccountBinding bind(View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // A break skips the return and leaves id at the lookup that failed, for the message below.
        missingId: {
            id = R.id.btnConfirm;
            Button confirmButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            // The guideline is a required lookup; its absence makes bind throw just as a missing
            // button would.
            id = R.id.guideline_btn;
            Guideline guidelineBtn = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guidelineBtn == null) {
                break missingId;
            }

            id = R.id.multiAccountTitle;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.rvMultiAccount;
            RecyclerView accountsList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (accountsList == null) {
                break missingId;
            }

            // If the root is not a ConstraintLayout, this cast throws ClassCastException, and it
            // does so only after all four children were found.
            return new FragmentMultiAccountBinding((ConstraintLayout) rootView, confirmButton, guidelineBtn, titleText, accountsList);
        }
        // Reached only through a break; the failed id is turned into its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
