/*
 * Binds the login fragment layout, whose MBDScrollView root holds the sign-in form with its inputs
 * and labels, an error panel, an info banner, register prompts, a close button and a title.
 * inflate builds the tree detached, optionally adds it to parent, and hands the root to bind. bind
 * resolves fifteen child ids in a fixed order and constructs the binding only when all are
 * present; otherwise it throws, naming the first missing id. The fields then give the fragment
 * direct access to each view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mbdiffusion.truckscorner.R;

import eu.fenrifen.mbd.frontend.views.MBDScrollView;
import eu.fenrifen.uicomponents.infobanner.MBDInfoBannerComponent;

public final class LoginFragmentBinding {
  /**
   * getRoot returns this. bind requires the view it is given to be an MBDScrollView, so binding
   * any other root fails with ClassCastException.
   */
  @NonNull
  private final MBDScrollView rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final Button registerButton;

  @NonNull
  public final ConstraintLayout errorLayout;

  /**
   * The input fields are EditText instances, so entered text is read from these two and not from
   * the label TextViews.
   */
  @NonNull
  public final EditText emailField;

  @NonNull
  public final EditText passwordField;

  @NonNull
  public final MBDInfoBannerComponent infoBanner;

  /**
   * Typed as a plain View because bind does no cast on it, so any view type with that id is
   * accepted.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final TextView emailLabel;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView forgotPasswordText;

  @NonNull
  public final TextView passwordLabel;

  @NonNull
  public final TextView registerMessage;

  @NonNull
  public final TextView registerTitle;

  @NonNull
  public final TextView titleText;

  private LoginFragmentBinding(@NonNull MBDScrollView rootView, @NonNull ImageButton closeButton,
      @NonNull Button confirmButton, @NonNull Button registerButton,
      @NonNull ConstraintLayout errorLayout, @NonNull EditText emailField,
      @NonNull EditText passwordField, @NonNull MBDInfoBannerComponent infoBanner,
      @NonNull View separator, @NonNull TextView emailLabel, @NonNull TextView errorText,
      @NonNull TextView forgotPasswordText, @NonNull TextView passwordLabel,
      @NonNull TextView registerMessage, @NonNull TextView registerTitle,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.confirmButton = confirmButton;
    this.registerButton = registerButton;
    this.errorLayout = errorLayout;
    this.emailField = emailField;
    this.passwordField = passwordField;
    this.infoBanner = infoBanner;
    this.separator = separator;
    this.emailLabel = emailLabel;
    this.errorText = errorText;
    this.forgotPasswordText = forgotPasswordText;
    this.passwordLabel = passwordLabel;
    this.registerMessage = registerMessage;
    this.registerTitle = registerTitle;
    this.titleText = titleText;
  }

  @NonNull
  public MBDScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the fragment tree is not added to parent here. parent only shapes
    // the layout parameters and may be null unless attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginFragmentBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    // Lookups run in the same order as the constructor's parameters, and the first null one ends
    // the block with id still set to it. For example, a layout lacking etPassword but containing
    // everything before it reports etPassword, even if later views such as tvTitle are also
    // absent.
    missingId: {
      id = R.id.btnClose;
      ImageButton closeButton = (ImageButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      // Button and ImageButton are distinct widget classes: the confirm view must be a Button and
      // the close view an ImageButton, or the cast fails.
      Button confirmButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.btnRegister;
      Button registerButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (registerButton == null) {
        break missingId;
      }

      id = R.id.clError;
      ConstraintLayout errorLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.etEmail;
      EditText emailField = (EditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (emailField == null) {
        break missingId;
      }

      id = R.id.etPassword;
      EditText passwordField = (EditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (passwordField == null) {
        break missingId;
      }

      id = R.id.mbdInfoBannerComponent;
      MBDInfoBannerComponent infoBanner = (MBDInfoBannerComponent) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (infoBanner == null) {
        break missingId;
      }

      id = R.id.separatorView;
      View separator = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      TextView emailLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (emailLabel == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView errorText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.tvForgotPasswordLogin;
      TextView forgotPasswordText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordText == null) {
        break missingId;
      }

      id = R.id.tvPassword;
      TextView passwordLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (passwordLabel == null) {
        break missingId;
      }

      id = R.id.tvRegisterMessage;
      TextView registerMessage = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (registerMessage == null) {
        break missingId;
      }

      id = R.id.tvRegisterTitle;
      TextView registerTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (registerTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView titleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Every argument is non-null at this point, because each lookup above was checked before
      // this line is reached.
      return new LoginFragmentBinding((MBDScrollView) rootView, closeButton, confirmButton,
          registerButton, errorLayout, emailField, passwordField, infoBanner, separator, emailLabel,
          errorText, forgotPasswordText, passwordLabel, registerMessage, registerTitle, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException, so code catching binding failures must
    // catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
