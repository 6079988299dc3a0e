/*
 * Wraps the partner section layout. inflate creates the layout and hands its root to bind. bind
 * looks up the partners text and the actions container under that root, then returns a holder with
 * both or throws for the first one not found. Callers reach the two views through the public
 * fields and the ConstraintLayout root through getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

public final class AdViewPartnersBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView ourPartners;

  @NonNull
  public final LinearLayout partnerActions;

  private AdViewPartnersBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView ourPartners, @NonNull LinearLayout partnerActions) {
    this.rootView = rootView;
    this.ourPartners = ourPartners;
    this.partnerActions = partnerActions;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdViewPartnersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take layout params from parent without attaching
    // the view, so it is attached at most once, just below. That means attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_ad_view_section_partner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdViewPartnersBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds its resource id for the exception below.
    int id;
    // Lookups run in field order, so when both views are absent only ourPartnersTextView is
    // reported; partner_actions_container is named only once the text view exists.
    missingId: {
      id = R.id.ourPartnersTextView;
      TextView ourPartners = ViewBindings.findChildViewById(rootView, id);
      if (ourPartners == null) {
        break missingId;
      }

      id = R.id.partner_actions_container;
      LinearLayout partnerActions = ViewBindings.findChildViewById(rootView, id);
      if (partnerActions == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout, or a ClassCastException is
      // thrown.
      return new AdViewPartnersBinding((ConstraintLayout) rootView, ourPartners, partnerActions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
