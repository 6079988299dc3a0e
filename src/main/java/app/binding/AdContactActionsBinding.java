/*
 * Gives typed access to the views of a contact-actions layout whose root is a LinearLayout holding
 * one actions-section component. Callers either call inflate, which builds the tree and passes it
 * to bind, or call bind on a tree they already have. In both cases an instance is created only
 * after the required child has been found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

import eu.fenrifen.mbd.components.actions.MBDActionsSectionComponent;

public final class AdContactActionsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MBDActionsSectionComponent actionsSection;

  private AdContactActionsBinding(@NonNull LinearLayout rootView,
      @NonNull MBDActionsSectionComponent actionsSection) {
    this.rootView = rootView;
    this.actionsSection = actionsSection;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdContactActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout params without attaching the root. Attaching happens
    // below only when asked, so attachToParent set to true with a null parent fails inside
    // addView.
    View root = inflater.inflate(R.layout.fragment_ad_view_section_contact_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdContactActionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.actionsSectionComponent;
      MBDActionsSectionComponent actionsSection = ViewBindings.findChildViewById(rootView, id);
      if (actionsSection == null) {
        break missingId;
      }

      return new AdContactActionsBinding((LinearLayout) rootView, actionsSection);
    }
    // The only way to reach this point is the break above, so id still holds
    // actionsSectionComponent. getResourceName turns it into its full package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
