/*
 * Binds the dealer empty-state layout: two guidelines, an image and a text view under a
 * ConstraintLayout root. inflate builds fragment_dealer_empty and calls bind. bind looks up four
 * child ids in order and either returns the binding or throws a NullPointerException naming the
 * first id not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

public final class DealerEmptyBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final TextView clickText;

  private DealerEmptyBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline endGuideline,
      @NonNull Guideline startGuideline, @NonNull ConstraintLayout dealerEmptyFragment,
      @NonNull ImageView imageClick, @NonNull TextView clickText) {
    this.rootView = rootView;
    this.endGuideline = endGuideline;
    this.startGuideline = startGuideline;
    this.clickText = clickText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DealerEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent, but the view is attached only by the addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_dealer_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DealerEmptyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Guidelines are looked up like any other child view, so a layout lacking
      // dealerEmptyGuidelineEnd fails here before the start guideline is checked.
      id = R.id.dealerEmptyGuidelineEnd;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.dealerEmptyGuidelineStart;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      // findChildViewById searches only below rootView, so the root itself is obtained by a cast;
      // no id is checked for it, and a root of another type throws ClassCastException here,
      // between the guideline and image lookups.
      ConstraintLayout dealerEmptyFragment = (ConstraintLayout) rootView;

      id = R.id.imageClick;
      ImageView imageClick = ViewBindings.findChildViewById(rootView, id);
      if (imageClick == null) {
        break missingId;
      }

      id = R.id.textClick;
      TextView clickText = ViewBindings.findChildViewById(rootView, id);
      if (clickText == null) {
        break missingId;
      }

      return new DealerEmptyBinding((ConstraintLayout) rootView, endGuideline, startGuideline,
          dealerEmptyFragment, imageClick, clickText);
    }
    // Reached only by a break, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
