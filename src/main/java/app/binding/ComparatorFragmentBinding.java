/*
 * Binds the comparator fragment layout: a ConstraintLayout root holding the comparison grid, an
 * empty-state panel with its texts, a failed-state panel with its component, a component for
 * hiding common specs, and a title. inflate builds the tree without attaching it, optionally adds
 * it to the parent, and passes the root to bind. bind looks up eight child ids in turn and builds
 * the binding only when every one resolves. Callers then reach the views through the public fields
 * and the root through getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mbdiffusion.truckscorner.R;

import eu.fenrifen.mbd.components.comparator.hidecommonspecs.MBDHideCommonSpecsComponent;
import eu.fenrifen.mbd.components.failedstate.MBDFailedStateComponent;
import eu.fenrifen.mbd.frontend.controllers.comparator.ComparatorGridView;

public final class ComparatorFragmentBinding {
  /**
   * Root of the inflated layout and the value getRoot returns; bind casts the view it is given to
   * this type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComparatorGridView gridView;

  @NonNull
  public final ConstraintLayout emptyView;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final MBDFailedStateComponent failedStateComponent;

  @NonNull
  public final ConstraintLayout mbdFailedStateView;

  @NonNull
  public final MBDHideCommonSpecsComponent mbdHideCommonSpecsComponent;

  @NonNull
  public final TextView titleText;

  /**
   * Receives emptyTitle along with the other views, but the object keeps no field for it.
   */
  private ComparatorFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComparatorGridView gridView, @NonNull ConstraintLayout emptyView,
      @NonNull TextView emptyText, @NonNull TextView emptyTitle,
      @NonNull MBDFailedStateComponent failedStateComponent,
      @NonNull ConstraintLayout failedStateView,
      @NonNull MBDHideCommonSpecsComponent hideCommonSpecsComponent,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.gridView = gridView;
    this.emptyView = emptyView;
    this.emptyText = emptyText;
    this.failedStateComponent = failedStateComponent;
    this.mbdFailedStateView = failedStateView;
    this.mbdHideCommonSpecsComponent = hideCommonSpecsComponent;
    this.titleText = titleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComparatorFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the addView below is the only way the root joins parent; when
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_comparator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComparatorFragmentBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    // A lookup that returns null breaks out of this block and skips the return, and id still holds
    // that lookup's id. For example, if the grid and empty view resolve but empty_view_text does
    // not, id is R.id.empty_view_text and the exception message ends with that resource name.
    missingId: {
      id = R.id.comparator_grid_view;
      ComparatorGridView gridView = (ComparatorGridView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      ConstraintLayout emptyView = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.empty_view_text;
      TextView emptyText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // The empty title is required like every other view here: if it is absent, binding fails.
      id = R.id.empty_view_title;
      TextView emptyTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (emptyTitle == null) {
        break missingId;
      }

      id = R.id.mbdFailedStateComponent;
      MBDFailedStateComponent failedStateComponent = (MBDFailedStateComponent) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (failedStateComponent == null) {
        break missingId;
      }

      id = R.id.mbdFailedStateView;
      ConstraintLayout failedStateView = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (failedStateView == null) {
        break missingId;
      }

      id = R.id.mbd_hide_common_specs_component;
      MBDHideCommonSpecsComponent hideCommonSpecsComponent = (MBDHideCommonSpecsComponent) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (hideCommonSpecsComponent == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ComparatorFragmentBinding((ConstraintLayout) rootView, gridView, emptyView,
          emptyText, emptyTitle, failedStateComponent, failedStateView, hideCommonSpecsComponent,
          titleText);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
