/*
 * View binding for fragment_helper_modal, holding a progress bar and a recycler view under a
 * ConstraintLayout root. Both paths, inflating or binding an existing view, end in bind. bind
 * returns only when both children are found and the root cast succeeds. An absent child ends in
 * NullPointerException instead of a binding with null fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

/**
 * Binds the helper modal layout: a ConstraintLayout root with a progress bar and a recycler view.
 */
public final class FragmentHelperModalBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentHelperModalBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root given to bind, which is the inflated view when the binding came from
    // inflate.
    return rootView;
  }

  @NonNull
  public static FragmentHelperModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is left to the flag. A null parent
    // with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_helper_modal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHelperModalBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first missing one, report its resource name.
    int id;
    missingId: {
      // progress_bar is checked first, so if both children are absent the message names
      // progress_bar.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The lookup runs on the root's subtree, so another view elsewhere with this same id does
      // not interfere.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root cast runs last, after both children are found.
      return new FragmentHelperModalBinding((ConstraintLayout) rootView, progressBar, recyclerView);
    }
    // Reached only through a break, with id still set to the child whose lookup returned null.
    String missingId;
    missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the int id into its package:id/name form for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
