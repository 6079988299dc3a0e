/*
 * Gives typed access to a ConstraintLayout screen with a RecyclerView, two credits TextViews, a
 * constraint Group, an inner ConstraintLayout and an MBDTotalAndPreviewComponent. inflate builds
 * the tree and hands its root to bind. bind searches for nine required ids in a fixed order and
 * returns a binding only if all are found; the first absent id ends the search and is named in the
 * thrown exception.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

import eu.fenrifen.mbd.components.totalandpreview.MBDTotalAndPreviewComponent;

/**
 * View binding for the fragment_insertion_option layout.
 */
public final class InsertionOptionBinding {

  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound to the id componentCL, not bottomConstraintLayout; both ids must exist for bind to
   * succeed.
   */
  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final TextView creditsMessage;

  @NonNull
  public final TextView creditsValue;

  /**
   * A constraint Group, so setting its visibility applies to each view it references in the
   * layout.
   */
  @NonNull
  public final Group oldCreditsGroup;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MBDTotalAndPreviewComponent totalAndPreviewComponent;

  private InsertionOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier bottomBarrier, @NonNull ConstraintLayout bottomConstraintLayout,
      @NonNull ConstraintLayout bottomLayout, @NonNull TextView creditsMessage,
      @NonNull TextView creditsValue, @NonNull ImageView fadeImg, @NonNull Group oldCreditsGroup,
      @NonNull RecyclerView recyclerView,
      @NonNull MBDTotalAndPreviewComponent totalAndPreview) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.creditsMessage = creditsMessage;
    this.creditsValue = creditsValue;
    this.oldCreditsGroup = oldCreditsGroup;
    this.recyclerView = recyclerView;
    this.totalAndPreviewComponent = totalAndPreview;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InsertionOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the new root, which bind needs, while parent still supplies
    // layout params. addView then attaches the root, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_insertion_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InsertionOptionBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order below, and each stores its id first. For example, if fade_img is
    // absent, the five earlier lookups succeed, id holds fade_img's id at the break, the last
    // three ids are not searched, and the message names fade_img.
    missingId: {
      id = R.id.bottom_barrier;
      Barrier bottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarrier == null) {
        break missingId;
      }

      id = R.id.bottomConstraintLayout;
      ConstraintLayout bottomConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomConstraintLayout == null) {
        break missingId;
      }

      id = R.id.componentCL;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.creditsMessageTextView;
      TextView creditsMessage = ViewBindings.findChildViewById(rootView, id);
      if (creditsMessage == null) {
        break missingId;
      }

      id = R.id.creditsValueTextView;
      TextView creditsValue = ViewBindings.findChildViewById(rootView, id);
      if (creditsValue == null) {
        break missingId;
      }

      id = R.id.fade_img;
      ImageView fadeImg = ViewBindings.findChildViewById(rootView, id);
      if (fadeImg == null) {
        break missingId;
      }

      id = R.id.old_credits_group;
      Group oldCreditsGroup = ViewBindings.findChildViewById(rootView, id);
      if (oldCreditsGroup == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.total_and_preview_component;
      MBDTotalAndPreviewComponent totalAndPreview = ViewBindings.findChildViewById(rootView, id);
      if (totalAndPreview == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new InsertionOptionBinding((ConstraintLayout) rootView, bottomBarrier,
          bottomConstraintLayout, bottomLayout, creditsMessage, creditsValue, fadeImg,
          oldCreditsGroup, recyclerView, totalAndPreview);
    }
    // getResourceName turns the stored id into a name such as package:id/fade_img for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
