/*
 * Binds a failed-state component's message text and retry image as typed fields. inflate attaches
 * the component's views to the given parent and then binds that parent as root. bind throws a
 * NullPointerException naming whichever required view it finds missing first.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mbdiffusion.truckscorner.R;

import androidx.viewbinding.ViewBindings;

import java.util.Objects;

public final class FailedStateBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final ImageView retryImageView;

  private FailedStateBinding(@NonNull View rootView, @NonNull TextView messageTextView,
      @NonNull ImageView retryImageView) {
    this.rootView = rootView;
    this.messageTextView = messageTextView;
    this.retryImageView = retryImageView;
  }

  @NonNull
  public static FailedStateBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The inflated views go into parent directly, so parent must already be a suitable container;
    // the binding does not create a separate root.
    inflater.inflate(R.layout.component_failed_state, parent);
    return bind(parent);
  }

  @NonNull
  public static FailedStateBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported.
    int id;
    // messageTextView is checked before retryImageView. If both are absent, the error names
    // messageTextView.
    missingId: {
      id = R.id.messageTextView;
      TextView messageTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.retryImageView;
      ImageView retryImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (retryImageView == null) {
        break missingId;
      }

      return new FailedStateBinding(rootView, messageTextView, retryImageView);
    }
    // getResourceName gives the full resource name of the missing id for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
