/*
 * Gives typed access to a rubric_item row. bind looks up ivRubric and then tvRubric under a
 * LinearLayout root and stores them with it, and inflate creates the row before calling bind. The
 * lookups run in that order, so a row missing both views reports ivRubric.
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
 * Binding of rubric_item: a rubric of the home screen, with its icon and title.
 */
public final class RubricItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRubric;

  @NonNull
  public final TextView tvRubric;

  private RubricItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivRubric, @NonNull TextView tvRubric) {
    this.rootView = rootView;
    this.ivRubric = ivRubric;
    this.tvRubric = tvRubric;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RubricItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RubricItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root its LayoutParams without adding it;
    // addView below attaches it on request.
    View root = inflater.inflate(R.layout.rubric_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RubricItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view, whose id the exception names.
    int id;
    missingId: {
      id = R.id.ivRubric;
      ImageView ivRubric = ViewBindings.findChildViewById(rootView, id);
      if (ivRubric == null) {
        break missingId;
      }

      // id is overwritten before the second lookup, so a failure here names tvRubric in the
      // exception.
      id = R.id.tvRubric;
      TextView tvRubric = ViewBindings.findChildViewById(rootView, id);
      if (tvRubric == null) {
        break missingId;
      }

      // Both lookups succeeded; the cast needs the root to be a LinearLayout.
      return new RubricItemBinding((LinearLayout) rootView, ivRubric, tvRubric);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
