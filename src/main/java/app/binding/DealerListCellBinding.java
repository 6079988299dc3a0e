/*
 * Binds one cell of a dealer list: a ConstraintLayout root with a dealer photo and six text views
 * for activity, brands, location, name, result count and other addresses. inflate creates the cell
 * without attaching it, optionally adds it to parent, and lets bind resolve the photo and texts by
 * id. The result holds direct references, so a caller can fill the cell without repeated lookups.
 * Binding either returns all eight references or throws, naming the first id that could not be
 * found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mbdiffusion.truckscorner.R;

public final class DealerListCellBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView: bind sets it from the root view itself, not from a
   * lookup.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ImageView ivDealerPhoto;

  @NonNull
  public final TextView tvDealerActivity;

  @NonNull
  public final TextView tvDealerBrands;

  @NonNull
  public final TextView tvDealerLocation;

  @NonNull
  public final TextView tvDealerName;

  @NonNull
  public final TextView tvDealerNbResults;

  @NonNull
  public final TextView tvDealerOtherAddresses;

  private DealerListCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull ImageView dealerPhoto,
      @NonNull TextView dealerActivity, @NonNull TextView dealerBrands,
      @NonNull TextView dealerLocation, @NonNull TextView dealerName,
      @NonNull TextView dealerResultCount, @NonNull TextView dealerOtherAddresses) {
    this.rootView = rootView;
    this.layout = layout;
    this.ivDealerPhoto = dealerPhoto;
    this.tvDealerActivity = dealerActivity;
    this.tvDealerBrands = dealerBrands;
    this.tvDealerLocation = dealerLocation;
    this.tvDealerName = dealerName;
    this.tvDealerNbResults = dealerResultCount;
    this.tvDealerOtherAddresses = dealerOtherAddresses;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DealerListCellBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // The cell is inflated with attachToRoot false, so parent only supplies layout parameters;
    // attachToParent decides whether the cell is added.
    View root = inflater.inflate(R.layout.dealer_list_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DealerListCellBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    // Each null lookup breaks out of this block to the throw. The checks run in field order, so a
    // cell lacking both tvDealerName and tvDealerNbResults reports tvDealerName.
    missingId: {
      // The root is cast first, so a root that is not a ConstraintLayout fails with
      // ClassCastException before any child lookup.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.ivDealerPhoto;
      ImageView dealerPhoto = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (dealerPhoto == null) {
        break missingId;
      }

      id = R.id.tvDealerActivity;
      TextView dealerActivity = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (dealerActivity == null) {
        break missingId;
      }

      id = R.id.tvDealerBrands;
      TextView dealerBrands = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (dealerBrands == null) {
        break missingId;
      }

      id = R.id.tvDealerLocation;
      TextView dealerLocation = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (dealerLocation == null) {
        break missingId;
      }

      id = R.id.tvDealerName;
      TextView dealerName = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (dealerName == null) {
        break missingId;
      }

      id = R.id.tvDealerNbResults;
      TextView dealerResultCount = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (dealerResultCount == null) {
        break missingId;
      }

      id = R.id.tvDealerOtherAddresses;
      TextView dealerOtherAddresses = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (dealerOtherAddresses == null) {
        break missingId;
      }

      return new DealerListCellBinding((ConstraintLayout) rootView, layout, dealerPhoto,
          dealerActivity, dealerBrands, dealerLocation, dealerName, dealerResultCount,
          dealerOtherAddresses);
    }
    // The resource name of the last id tried makes the message readable, for example ending in
    // id/tvDealerBrands when that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
