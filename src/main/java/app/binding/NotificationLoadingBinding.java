/*
 * Binds the notification_loading layout, whose root serves both as the binding root and as the
 * loading container, and exposes its loading text. inflate creates the tree detached, and bind
 * checks the text and the progress bar before building the instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

public final class NotificationLoadingBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView loadingText;

  private NotificationLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView loadingText, @NonNull ProgressBar progressBar,
      @NonNull ConstraintLayout statLoading) {
    this.rootView = rootView;
    this.loadingText = loadingText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.notification_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationLoadingBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first missing one, report its resource name.
    int id;
    missingId: {
      id = R.id.loadingText;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      // The progress bar is required as well; without it, bind throws naming progressBar.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root view itself is the statLoading container. It is cast only after both lookups, so
      // a missing child is reported before a wrong root type causes ClassCastException.
      ConstraintLayout statLoading = (ConstraintLayout) rootView;

      return new NotificationLoadingBinding(statLoading, loadingText, progressBar,
          statLoading);
    }
    String missingId;
    // Reached only when a lookup broke out, so id is R.id.loadingText or R.id.progressBar.
    missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
