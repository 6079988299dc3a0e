/*
 * View binding for buy_option_element. Each inflate overload loads the layout unattached, attaches
 * it only when asked and hands the root to bind, which finds the icon and three texts by id and
 * wraps them with the root. A returned binding never has a null field, since bind throws on the
 * first absent view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

/**
 * Binding of buy_option_element: an option line with its icon, primary and secondary texts and the frequency.
 */
public final class BuyOptionElementBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView primary;

  @NonNull
  public final TextView secondary;

  @NonNull
  public final TextView frequency;

  private BuyOptionElementBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon, @NonNull TextView primary, @NonNull TextView secondary, @NonNull TextView frequency) {
    this.rootView = rootView;
    this.icon = icon;
    this.primary = primary;
    this.secondary = secondary;
    this.frequency = frequency;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BuyOptionElementBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the root's layout_
    // attributes are not applied.
    return inflate(inflater, null, false);
  }

  /** Inflates the element into parent and attaches it there. */
  @NonNull
  public static BuyOptionElementBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    return inflate(inflater, parent, true);
  }

  @NonNull
  public static BuyOptionElementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with false lets the inflater derive layout params from it without attaching,
    // so attaching happens only once, below.
    View root = inflater.inflate(R.layout.buy_option_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BuyOptionElementBinding bind(@NonNull View rootView) {
    // Stops at the first missing view, whose id the exception names.
    int id;
    // Labelled block: a failed lookup breaks out with id still set to that view, which skips the
    // return. Only a full set of four reaches the constructor.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.primary;
      TextView primary = ViewBindings.findChildViewById(rootView, id);
      if (primary == null) {
        break missingId;
      }

      id = R.id.secondary;
      TextView secondary = ViewBindings.findChildViewById(rootView, id);
      if (secondary == null) {
        break missingId;
      }

      id = R.id.frequency;
      TextView frequency = ViewBindings.findChildViewById(rootView, id);
      if (frequency == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a LinearLayout throws ClassCastException
      // only after all four children are found.
      return new BuyOptionElementBinding((LinearLayout) rootView, icon, primary, secondary, frequency);
    }
    // getResourceName gives the package:type/entry form, so an absent frequency view yields a name
    // ending in :id/frequency.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
