/*
 * Binds a top_rubric_item row. bind finds ivTopRubrique, then tvTopRubrique, under a LinearLayout
 * root and keeps all three in final fields, and both inflate overloads end in bind. A missing view
 * stops the lookups at that point, and the NullPointerException names its resource. For example, a
 * row without the image reports ivTopRubrique even if the text is also absent.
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
 * Binding of top_rubric_item: one of the most searched rubrics of the home screen, with its picture and title.
 */
public final class TopRubricItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivTopRubrique;

  @NonNull
  public final TextView tvTopRubrique;

  private TopRubricItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivTopRubrique, @NonNull TextView tvTopRubrique) {
    this.rootView = rootView;
    this.ivTopRubrique = ivTopRubrique;
    this.tvTopRubrique = tvTopRubrique;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopRubricItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means a detached root whose layout_ attributes produce no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopRubricItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is passed false even when attaching; the addView below does the attaching, then
    // bind reads the views.
    View root = inflater.inflate(R.layout.top_rubric_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopRubricItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view, whose id the exception names.
    int id;
    missingId: {
      id = R.id.ivTopRubrique;
      ImageView ivTopRubrique = ViewBindings.findChildViewById(rootView, id);
      if (ivTopRubrique == null) {
        break missingId;
      }

      // Reassigning id before this lookup is what lets the exception name tvTopRubrique when only
      // the text is missing.
      id = R.id.tvTopRubrique;
      TextView tvTopRubrique = ViewBindings.findChildViewById(rootView, id);
      if (tvTopRubrique == null) {
        break missingId;
      }

      // Reached only when both lookups returned views; the root must be a LinearLayout for the
      // cast.
      return new TopRubricItemBinding((LinearLayout) rootView, ivTopRubrique, tvTopRubrique);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
