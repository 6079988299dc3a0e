/*
 * Binds the three views of the comparator spec layout, which are inflated straight into a parent
 * supplied by the caller rather than under a root of their own. inflate attaches the inflated
 * views to parent and then runs bind on parent. The parent is therefore both the view that gets
 * searched and the one stored as root. bind fails with a NullPointerException naming the first of
 * its three ids that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

import java.util.Objects;

public final class ComparatorSpecBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View bottomHairline;

  @NonNull
  public final TextView specText;

  @NonNull
  public final View topHairline;

  private ComparatorSpecBinding(@NonNull View rootView, @NonNull View bottomHairline,
      @NonNull TextView specText, @NonNull View topHairline) {
    this.rootView = rootView;
    this.bottomHairline = bottomHairline;
    this.specText = specText;
    this.topHairline = topHairline;
  }

  @NonNull
  public static ComparatorSpecBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent" instead of later, somewhere inside the
    // inflater.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the new views to parent, which is why bind is given parent
    // to search.
    inflater.inflate(R.layout.component_comparator_spec, parent);
    return bind(parent);
  }

  @NonNull
  public static ComparatorSpecBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bottom_hairline;
      View bottomHairline = ViewBindings.findChildViewById(rootView, id);
      if (bottomHairline == null) {
        break missingId;
      }

      id = R.id.comparator_spec_text;
      TextView specText = ViewBindings.findChildViewById(rootView, id);
      if (specText == null) {
        break missingId;
      }

      id = R.id.top_hairline;
      View topHairline = ViewBindings.findChildViewById(rootView, id);
      if (topHairline == null) {
        break missingId;
      }

      // No cast is needed here, since the root is kept as a plain View.
      return new ComparatorSpecBinding(rootView, bottomHairline, specText, topHairline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
