/*
 * Binds the step_view_item layout, whose views are added directly into a caller's parent rather
 * than under a root of their own. inflate attaches the layout to parent and then binds parent
 * itself, so getRoot returns that parent. bind looks up the bgStep and tvIndicator ids under the
 * given view and throws a NullPointerException naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

public final class StepViewItemBinding {
  @NonNull
  private final View root;

  @NonNull
  public final ConstraintLayout bgStep;

  @NonNull
  public final TextView indicatorText;

  private StepViewItemBinding(@NonNull View root, @NonNull ConstraintLayout bgStep,
      @NonNull TextView indicatorText) {
    this.root = root;
    this.bgStep = bgStep;
    this.indicatorText = indicatorText;
  }

  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static StepViewItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bgStep;
      ConstraintLayout bgStep = ViewBindings.findChildViewById(rootView, id);
      if (bgStep == null) {
        break missingId;
      }

      id = R.id.tvIndicator;
      TextView indicatorText = ViewBindings.findChildViewById(rootView, id);
      if (indicatorText == null) {
        break missingId;
      }

      // rootView is stored as given, with no cast, so any View type is accepted as the root.
      return new StepViewItemBinding(rootView, bgStep, indicatorText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static StepViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly so a null parent fails with message "parent" before inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root argument, LayoutInflater.inflate attaches the layout to parent.
    inflater.inflate(R.layout.step_view_item, parent);
    // Binds against parent, so if parent already holds another step item, the lookups may return
    // that item's views instead of the ones just added.
    return bind(parent);
  }
}
