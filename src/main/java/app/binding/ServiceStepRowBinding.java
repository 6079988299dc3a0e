/*
 * Binds a step row layout whose views go into a caller-supplied parent. inflate adds the layout to
 * parent and bind finds the position and text views under it, so the returned holder refers to
 * views inside parent. bind throws naming the first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

import java.util.Objects;

public final class ServiceStepRowBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView rowPosition;

  @NonNull
  public final TextView rowText;

  private ServiceStepRowBinding(@NonNull View rootView, @NonNull TextView rowPosition,
      @NonNull TextView rowText) {
    this.rootView = rootView;
    this.rowPosition = rowPosition;
    this.rowText = rowText;
  }

  @NonNull
  public static ServiceStepRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // With a root and no attach flag, the inflater attaches the new views to parent, which is why
    // parent itself is then passed to bind.
    inflater.inflate(R.layout.component_service_step_row, parent);
    return bind(parent);
  }

  @NonNull
  public static ServiceStepRowBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds its resource id for the exception below.
    int id;
    missingId: {
      id = R.id.rowPositionTextView;
      // rowPositionTextView is checked first, so when both views are absent only that id is
      // reported.
      TextView rowPosition = ViewBindings.findChildViewById(rootView, id);
      if (rowPosition == null) {
        break missingId;
      }

      id = R.id.rowTextTextView;
      TextView rowText = ViewBindings.findChildViewById(rootView, id);
      if (rowText == null) {
        break missingId;
      }

      // No cast is made, so any view holding both children can serve as the root.
      return new ServiceStepRowBinding(rootView, rowPosition, rowText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
