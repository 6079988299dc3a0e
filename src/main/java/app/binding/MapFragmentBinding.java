/*
 * Binds the map fragment layout: a ConstraintLayout root with address title and info texts and a
 * FrameLayout container for the map. inflate builds the tree detached, adds it to parent when
 * asked, and passes the root to bind, which looks up four ids in turn. The binding is built only
 * when all four exist; otherwise a NullPointerException names the first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mbdiffusion.truckscorner.R;

public final class MapFragmentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addressInfo;

  @NonNull
  public final TextView addressTitle;

  /**
   * Found under the id map, not under a name matching this field.
   */
  @NonNull
  public final FrameLayout mapContainer;

  /**
   * addressLayout is passed in, but no field stores it.
   */
  private MapFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull TextView addressInfo,
      @NonNull LinearLayout addressLayout, @NonNull TextView addressTitle,
      @NonNull FrameLayout mapContainer) {
    this.rootView = rootView;
    this.addressInfo = addressInfo;
    this.addressTitle = addressTitle;
    this.mapContainer = mapContainer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapFragmentBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.addressInfo;
      TextView addressInfo = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (addressInfo == null) {
        break missingId;
      }

      // The address layout is required as a LinearLayout: if it is missing, binding fails, and if
      // it has another type, the cast fails.
      id = R.id.addressLayout;
      LinearLayout addressLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (addressLayout == null) {
        break missingId;
      }

      id = R.id.addressTitle;
      TextView addressTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (addressTitle == null) {
        break missingId;
      }

      id = R.id.map;
      FrameLayout mapContainer = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      return new MapFragmentBinding((ConstraintLayout) rootView, addressInfo, addressLayout,
          addressTitle, mapContainer);
    }
    // For example, with addressInfo present and addressLayout absent, id is R.id.addressLayout
    // here and the message ends with id/addressLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
