/*
 * Binds the ad view container layout, whose root must be a ConstraintLayout, and exposes the fixed
 * header frame and the scroll view. inflate creates the layout detached, optionally adds it to
 * parent, and passes the new root to bind. bind requires four children by id, checked in a fixed
 * order, before building the binding, and casts the root only after all are found. A missing id
 * produces a NullPointerException naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

public final class AdviewContainerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout containerAdHeaderFixed;

  @NonNull
  public final NestedScrollView scrollView;

  private AdviewContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomSectionContainer, @NonNull FrameLayout adHeaderContainer,
      @NonNull LinearLayout mainSectionContainer, @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.containerAdHeaderFixed = adHeaderContainer;
    this.scrollView = scrollView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdviewContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout parameters without adding the
    // view; attachment is then decided by attachToParent alone.
    View root = inflater.inflate(R.layout.fragment_adview_container, parent, false);
    // attachToParent true with a null parent would fail in addView, so callers passing true must
    // give a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdviewContainerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.bottomSectionContainer;
      LinearLayout bottomSectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomSectionContainer == null) {
        break missingId;
      }

      id = R.id.containerAdHeaderFixed;
      FrameLayout adHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (adHeaderContainer == null) {
        break missingId;
      }

      id = R.id.mainSectionContainer;
      LinearLayout mainSectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainSectionContainer == null) {
        break missingId;
      }

      id = R.id.scrollViewAd;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout, the
      // type getRoot returns.
      return new AdviewContainerBinding((ConstraintLayout) rootView, bottomSectionContainer,
          adHeaderContainer, mainSectionContainer, scrollView);
    }
    // Only reached via break; id is the first of the four lookups that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
