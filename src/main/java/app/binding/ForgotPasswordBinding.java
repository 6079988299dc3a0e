/*
 * Binds the forgot-password screen: a close button, a send button, an email field with its label,
 * an error text, and a title and a message text. inflate creates the tree from the layout and
 * passes its root to bind. bind resolves each view by ID in a fixed order, and the labeled block
 * sends any failed lookup straight to one exception that names the ID being searched at that
 * moment.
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

import androidx.viewbinding.ViewBindings;

/**
 * View binding for {@code fragment_forgot_password.xml}.
 */
public final class ForgotPasswordBinding {

  @NonNull private final ConstraintLayout rootView;

  @NonNull public final ImageButton closeButton;

  @NonNull public final Button sendRequestButton;

  @NonNull public final EditText emailEditText;

  @NonNull public final TextView emailLabel;

  @NonNull public final TextView errorText;

  @NonNull public final TextView forgotMessageText;

  @NonNull public final TextView forgotTitleText;

  private ForgotPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton closeButton, @NonNull Button sendRequestButton,
      @NonNull EditText emailEditText, @NonNull TextView emailLabel, @NonNull TextView errorText,
      @NonNull TextView forgotMessageText, @NonNull TextView forgotTitleText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.sendRequestButton = sendRequestButton;
    this.emailEditText = emailEditText;
    this.emailLabel = emailLabel;
    this.errorText = errorText;
    this.forgotMessageText = forgotMessageText;
    this.forgotTitleText = forgotTitleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflating with false, so the returned root is the
    // layout's own root. If the flag is true and parent is null, the call fails at addView.
    View root = inflater.inflate(R.layout.fragment_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForgotPasswordBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so at the break it still holds the ID that came back
    // null. For example, if tvError is absent, the message ends in id/tvError, and the forgot
    // message and title lookups never run.
    missingId: {
      id = R.id.btnCloseForgot;
      // Field names differ from the layout IDs here: btnCloseForgot feeds closeButton,
      // etEmailForgotPassword feeds emailEditText, and so on. Renaming an ID in the layout
      // therefore means changing the matching R.id constant in this method, not the field.
      ImageButton closeButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.btnSendRequest;
      Button sendRequestButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (sendRequestButton == null) {
        break missingId;
      }

      id = R.id.etEmailForgotPassword;
      EditText emailEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.tvEmailForgotPassword;
      TextView emailLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emailLabel == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView errorText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.tvForgotMessage;
      TextView forgotMessageText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (forgotMessageText == null) {
        break missingId;
      }

      id = R.id.tvForgotTitle;
      TextView forgotTitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (forgotTitleText == null) {
        break missingId;
      }

      return new ForgotPasswordBinding((ConstraintLayout) rootView, closeButton, sendRequestButton,
          emailEditText, emailLabel, errorText, forgotMessageText, forgotTitleText);
    }
    // getResourceName turns the numeric ID into its package:type/name form so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
