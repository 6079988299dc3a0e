/*
 * Binds the info layout under a ConstraintLayout root: a close image button, a divider, an image,
 * two text views and a MBDButtonComponent. inflate builds the tree and optionally attaches it,
 * then bind checks that each child exists and returns them together.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mbdiffusion.truckscorner.R;

import eu.fenrifen.uicomponents.button.MBDButtonComponent;

public final class InfoBinding {
  private final ConstraintLayout rootView;

  public final ImageButton closeButton;

  public final View divider;

  public final TextView infoText;

  public final TextView titleText;

  public final MBDButtonComponent understandCloseButton;

  private InfoBinding(ConstraintLayout rootView, ImageButton closeButton,
      View divider, ImageView infoImage, TextView infoText,
      TextView titleText, MBDButtonComponent understandCloseButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.divider = divider;
    this.infoText = infoText;
    this.titleText = titleText;
    this.understandCloseButton = understandCloseButton;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Attachment is done with addView after inflation rather than by the inflater, so passing true
   * with a null parent fails there.
   */
  public static InfoBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Six ids are checked in turn, and the first null lookup jumps out of the labelled block. For
   * example, a layout lacking only titleTextView reports titleTextView in the thrown message.
   */
  public static InfoBinding bind(View rootView) {
    // id always holds the view being looked up, so the error names the missing one.
    int id;
    missingId: {
      id = R.id.btnClose;
      ImageButton closeButton = (ImageButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The image must be present even though callers cannot reach it through this holder, so a
      // layout without it fails to bind.
      id = R.id.imageView;
      ImageView infoImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (infoImage == null) {
        break missingId;
      }

      id = R.id.infoTextView;
      TextView infoText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.understandCloseButton;
      MBDButtonComponent understandCloseButton = (MBDButtonComponent) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (understandCloseButton == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a
      // ConstraintLayout.
      return new InfoBinding((ConstraintLayout) rootView, closeButton, divider, infoImage, infoText,
          titleText, understandCloseButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
