/*
 * Wraps the insertion description layout, whose root is a LinearLayout holding one RecyclerView.
 * inflate creates the layout and bind finds the list, returning a holder or throwing with the
 * missing id's name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

public final class InsertionDescriptionBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView description;

  private InsertionDescriptionBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView description) {
    this.rootView = rootView;
    this.description = description;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InsertionDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; the view joins parent only when attachToParent is true, which then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_insertion_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InsertionDescriptionBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out here with id set to rvDescription, the only id checked, for the
    // message below.
    missingId: {
      id = R.id.rvDescription;
      RecyclerView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // The cast requires the given root to be a LinearLayout.
      return new InsertionDescriptionBinding((LinearLayout) rootView, description);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
