/*
 * Binds a step view's two guidelines, its container of step items, and two plain views. inflate
 * attaches the step layout's views to the given parent and binds that parent as root. bind
 * requires all five views in order and throws a NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;

import com.mbdiffusion.truckscorner.R;

import androidx.viewbinding.ViewBindings;

import java.util.Objects;

public final class StepViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final LinearLayout stepItemViews;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  private StepViewBinding(@NonNull View rootView, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull LinearLayout stepItemViews,
      @NonNull View view2, @NonNull View view3) {
    this.rootView = rootView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.stepItemViews = stepItemViews;
    this.view2 = view2;
    this.view3 = view3;
  }

  @NonNull
  public static StepViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches to parent. bind therefore searches parent, which also
    // becomes rootView.
    inflater.inflate(R.layout.step_view, parent);
    return bind(parent);
  }

  @NonNull
  public static StepViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported.
    int id;
    missingId: {
      // The resource ids use guideline_end_step and guideline_start_step, while the fields are
      // guidelineEnd and guidelineStart. Renaming one does not rename the other.
      id = R.id.guideline_end_step;
      Guideline guidelineEnd = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guideline_start_step;
      Guideline guidelineStart = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      // stepItemViews must be a LinearLayout, or the cast throws ClassCastException rather than
      // reporting a missing view.
      id = R.id.stepItemViews;
      LinearLayout stepItemViews = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (stepItemViews == null) {
        break missingId;
      }

      // view2 and view3 are taken as plain View with no cast, so any view type with these ids
      // satisfies bind. Only their absence causes a failure.
      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      return new StepViewBinding(rootView, guidelineEnd, guidelineStart, stepItemViews, view2,
          view3);
    }
    // Reached only when a lookup breaks out; id names the view that failed, for example view3 if
    // the first four were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
