/*
 * Binds the message-destinations screen: a next button, a recipients label, a recycler list of
 * destinations and a separator line, all under a ConstraintLayout root. inflate creates the screen
 * detached, attaches it only on request, and binds the new root. bind returns a holder only if all
 * four ids resolve.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mbdiffusion.truckscorner.R;

public final class MessageDestinationsBinding {
  private final ConstraintLayout rootView;

  public final Button btnNext;

  public final TextView recipientsTextView;

  public final RecyclerView rvDestinations;

  public final View separatorLine;

  private MessageDestinationsBinding(ConstraintLayout rootView, Button btnNext,
      TextView recipientsTextView, RecyclerView rvDestinations,
      View separatorLine) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.recipientsTextView = recipientsTextView;
    this.rvDestinations = rvDestinations;
    this.separatorLine = separatorLine;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static MessageDestinationsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // false lets the flag below choose attachment, so the inflater returns the inflated root
    // rather than the parent.
    View root = inflater.inflate(R.layout.fragment_message_destinations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MessageDestinationsBinding bind(View rootView) {
    int id;
    // The id variable tracks the current lookup, so an early break carries the missing id out of
    // the block. If only rvDestinations is absent, btnNext and recipientsTextView pass and the
    // error names rvDestinations.
    missingId: {
      id = R.id.btnNext;
      Button btnNext = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.recipientsTextView;
      TextView recipientsTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (recipientsTextView == null) {
        break missingId;
      }

      id = R.id.rvDestinations;
      RecyclerView rvDestinations = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (rvDestinations == null) {
        break missingId;
      }

      id = R.id.separatorLine;
      View separatorLine = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (separatorLine == null) {
        break missingId;
      }

      return new MessageDestinationsBinding((ConstraintLayout) rootView, btnNext, recipientsTextView,
          rvDestinations, separatorLine);
    }
    // Converts the missing id into its full resource name and throws a NullPointerException
    // carrying it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
