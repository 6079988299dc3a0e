package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mbdiffusion.truckscorner.R;

public final class VersionFragmentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView copyrights;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView version;

  /**
   * versionImageView arrives with the other views, yet only the three texts and the root are kept
   * in fields.
   */
  private VersionFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView copyrights, @NonNull TextView title, @NonNull ImageView versionImageView,
      @NonNull TextView version) {
    this.rootView = rootView;
    this.copyrights = copyrights;
    this.title = title;
    this.version = version;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VersionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent is allowed here as long as attachToParent is false; when it is true, addView
    // needs a real parent.
    View root = inflater.inflate(R.layout.fragment_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VersionFragmentBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.copyrightsTextView;
      TextView copyrights = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (copyrights == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView title = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The image must be present and be an ImageView for binding to succeed, even though no field
      // exposes it.
      id = R.id.versionImageView;
      ImageView versionImageView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (versionImageView == null) {
        break missingId;
      }

      id = R.id.versionTextView;
      TextView version = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      return new VersionFragmentBinding((ConstraintLayout) rootView, copyrights, title,
          versionImageView, version);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
