/*
 * Wraps the autocomplete fragment layout, whose ConstraintLayout root holds one RecyclerView.
 * inflate builds the view tree and hands its root to bind, which finds the list and keeps it
 * together with the root for getRoot. If the list is absent, bind throws a NullPointerException
 * naming the missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mbdiffusion.truckscorner.R;

public final class AutocompleteFragmentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView autoCompleteList;

  private AutocompleteFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView autoCompleteList) {
    this.rootView = rootView;
    this.autoCompleteList = autoCompleteList;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutocompleteFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout parameters without adding the
    // view. The view is added below only when asked, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_autocomplete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutocompleteFragmentBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.rvAutoComplete;
      RecyclerView autoCompleteList = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteList == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast fails with ClassCastException.
      return new AutocompleteFragmentBinding((ConstraintLayout) rootView, autoCompleteList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
