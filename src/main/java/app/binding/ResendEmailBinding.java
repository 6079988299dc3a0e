/*
 * Binds the resend-email screen, whose root is a MBDScrollView, collecting its close ImageButton,
 * text views and MBDButtonComponent into one holder. inflate builds the tree and optionally
 * attaches it. bind looks up nine required children in order and either returns them or throws,
 * naming the first one missing. Two constraint layouts and an image are required but not exposed
 * as fields.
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

import eu.fenrifen.mbd.frontend.views.MBDScrollView;
import eu.fenrifen.uicomponents.button.MBDButtonComponent;

public final class ResendEmailBinding {
  /**
   * Typed as MBDScrollView rather than ConstraintLayout, so getRoot returns the scroll view and
   * bind needs the top view to be one.
   */
  private final MBDScrollView rootView;

  public final ImageButton closeButton;

  public final TextView infoWithEmailText;

  public final MBDButtonComponent resendEmailButton;

  public final TextView spamMessageText;

  public final TextView subtitleText;

  public final TextView titleText;

  private ResendEmailBinding(MBDScrollView rootView, ImageButton closeButton,
      ConstraintLayout emailItemLayout, ConstraintLayout infoLayout,
      ImageView infoImage, TextView infoWithEmailText,
      MBDButtonComponent resendEmailButton, TextView spamMessageText,
      TextView subtitleText, TextView titleText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.infoWithEmailText = infoWithEmailText;
    this.resendEmailButton = resendEmailButton;
    this.spamMessageText = spamMessageText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  public MBDScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflation uses parent only for layout parameters. addView attaches the view afterwards when
   * requested, which needs a non-null parent.
   */
  public static ResendEmailBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_resend_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each cast after a lookup throws ClassCastException when a view exists under the id but has a
   * different class from the one expected.
   */
  public static ResendEmailBinding bind(View rootView) {
    // id always holds the view being looked up, so the error names the missing one.
    int id;
    missingId: {
      id = R.id.btnClose;
      ImageButton closeButton = (ImageButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // emailItem, infoCL and infoImageView must exist for binding to succeed, even though callers
      // get no field for them.
      id = R.id.emailItem;
      ConstraintLayout emailItemLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (emailItemLayout == null) {
        break missingId;
      }

      id = R.id.infoCL;
      ConstraintLayout infoLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.infoImageView;
      ImageView infoImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (infoImage == null) {
        break missingId;
      }

      id = R.id.infoWithEmailTextView;
      TextView infoWithEmailText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (infoWithEmailText == null) {
        break missingId;
      }

      id = R.id.resendEmailMBDButtonComponent;
      MBDButtonComponent resendEmailButton = (MBDButtonComponent) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (resendEmailButton == null) {
        break missingId;
      }

      id = R.id.spamMessageTextView;
      TextView spamMessageText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (spamMessageText == null) {
        break missingId;
      }

      id = R.id.subtitleTextView;
      TextView subtitleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root cast happens only after all nine children are found, so a missing child is
      // reported before a wrong root type would be.
      return new ResendEmailBinding((MBDScrollView) rootView, closeButton, emailItemLayout,
          infoLayout, infoImage, infoWithEmailText, resendEmailButton, spamMessageText, subtitleText,
          titleText);
    }
    // getResourceName gives the full package:type/name text. For example, a tree without
    // spamMessageTextView yields a message ending in id/spamMessageTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
