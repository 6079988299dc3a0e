/*
 * Binds the insertion screen's parent layout: a publish button, start and end guidelines, left and
 * right shadow views, a step indicator, and an image upload warning with message and progress
 * texts. inflate creates the ConstraintLayout root detached, optionally adds it to parent, and
 * calls bind. bind resolves ten children by id in order; for the content container it also calls
 * StepChildContainerBinding.bind on the found view and passes that result to the constructor. A
 * missing id stops the lookups and raises a NullPointerException naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

import eu.fenrifen.mbd.frontend.views.StepView;

public final class InsertionParentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button publishButton;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final View shadowLeft;

  @NonNull
  public final View shadowRight;

  @NonNull
  public final StepView stepView;

  /**
   * Container for the upload warning; uploadMessage and uploadProgress are looked up from the
   * whole root, independently of this field.
   */
  @NonNull
  public final ConstraintLayout layoutImagesUploadWarning;

  @NonNull
  public final TextView uploadMessage;

  @NonNull
  public final TextView uploadProgress;

  private InsertionParentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button publishButton, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull StepChildContainerBinding stepChildContainer,
      @NonNull ConstraintLayout uploadWarningLayout, @NonNull View shadowLeft,
      @NonNull View shadowRight, @NonNull StepView stepView, @NonNull TextView uploadMessage,
      @NonNull TextView uploadProgress) {
    this.rootView = rootView;
    this.publishButton = publishButton;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.layoutImagesUploadWarning = uploadWarningLayout;
    this.shadowLeft = shadowLeft;
    this.shadowRight = shadowRight;
    this.stepView = stepView;
    this.uploadMessage = uploadMessage;
    this.uploadProgress = uploadProgress;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InsertionParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout parameters; attachToParent true with a null
    // parent would fail in addView.
    View root = inflater.inflate(R.layout.fragment_insertion_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InsertionParentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnPublish;
      Button publishButton = ViewBindings.findChildViewById(rootView, id);
      if (publishButton == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      // Fetched as a plain View and then handed to the nested StepChildContainerBinding.bind; the
      // null check must run first so that call never receives null.
      id = R.id.insertionContentContainer;
      View insertionContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (insertionContentContainer == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates from here, before the remaining six lookups
      // run.
      StepChildContainerBinding stepChildContainer = StepChildContainerBinding.bind(insertionContentContainer);

      id = R.id.layoutImagesUploadWarning;
      ConstraintLayout uploadWarningLayout = ViewBindings.findChildViewById(rootView, id);
      if (uploadWarningLayout == null) {
        break missingId;
      }

      id = R.id.shadowLeftSide;
      View shadowLeft = ViewBindings.findChildViewById(rootView, id);
      if (shadowLeft == null) {
        break missingId;
      }

      id = R.id.shadowRightSide;
      View shadowRight = ViewBindings.findChildViewById(rootView, id);
      if (shadowRight == null) {
        break missingId;
      }

      id = R.id.stepView;
      StepView stepView = ViewBindings.findChildViewById(rootView, id);
      if (stepView == null) {
        break missingId;
      }

      id = R.id.tvImagesUploadMessage;
      TextView uploadMessage = ViewBindings.findChildViewById(rootView, id);
      if (uploadMessage == null) {
        break missingId;
      }

      id = R.id.tvImagesUploadProgress;
      TextView uploadProgress = ViewBindings.findChildViewById(rootView, id);
      if (uploadProgress == null) {
        break missingId;
      }

      // All ten lookups succeeded; the root cast requires a ConstraintLayout, matching getRoot's
      // return type.
      return new InsertionParentBinding((ConstraintLayout) rootView, publishButton,
          guidelineEnd, guidelineStart, stepChildContainer, uploadWarningLayout, shadowLeft,
          shadowRight, stepView, uploadMessage, uploadProgress);
    }
    // id is the first lookup that returned null, e.g. R.id.stepView if every view before it was
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
