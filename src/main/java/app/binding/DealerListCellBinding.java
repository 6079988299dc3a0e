package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mbdiffusion.truckscorner.R;

/**
 * Holds the views of one dealer_list_cell; every field is non-null once bind returns.
 */
public final class DealerListCellBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ImageView dealerPhoto;

  @NonNull
  public final TextView dealerActivity;

  @NonNull
  public final TextView dealerBrands;

  @NonNull
  public final TextView dealerLocation;

  @NonNull
  public final TextView dealerName;

  @NonNull
  public final TextView dealerResultCount;

  @NonNull
  public final TextView dealerOtherAddresses;

  private DealerListCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull ImageView dealerPhoto,
      @NonNull TextView dealerActivity, @NonNull TextView dealerBrands,
      @NonNull TextView dealerLocation, @NonNull TextView dealerName,
      @NonNull TextView dealerResultCount, @NonNull TextView dealerOtherAddresses) {
    this.rootView = rootView;
    this.layout = layout;
    this.dealerPhoto = dealerPhoto;
    this.dealerActivity = dealerActivity;
    this.dealerBrands = dealerBrands;
    this.dealerLocation = dealerLocation;
    this.dealerName = dealerName;
    this.dealerResultCount = dealerResultCount;
    this.dealerOtherAddresses = dealerOtherAddresses;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DealerListCellBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the parent supplies layout params without adding the
    // view; it is added below only when asked.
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
    missingId: {
      // layout is the root view itself, so it is never looked up by id and cannot fail; a root
      // that is not a ConstraintLayout throws ClassCastException instead.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      // Each lookup records its id first so a failure can name the missing view.
      id = R.ViewIds.ivDealerPhoto;
      ImageView dealerPhoto = (ImageView) g1.a_2.a(rootView, id);
      if (dealerPhoto == null) {
        break missingId;
      }

      id = R.ViewIds.tvDealerActivity;
      TextView dealerActivity = (TextView) g1.a_2.a(rootView, id);
      if (dealerActivity == null) {
        break missingId;
      }

      id = R.ViewIds.tvDealerBrands;
      TextView dealerBrands = (TextView) g1.a_2.a(rootView, id);
      if (dealerBrands == null) {
        break missingId;
      }

      id = R.ViewIds.tvDealerLocation;
      TextView dealerLocation = (TextView) g1.a_2.a(rootView, id);
      if (dealerLocation == null) {
        break missingId;
      }

      id = R.ViewIds.tvDealerName;
      TextView dealerName = (TextView) g1.a_2.a(rootView, id);
      if (dealerName == null) {
        break missingId;
      }

      id = R.ViewIds.tvDealerNbResults;
      TextView dealerResultCount = (TextView) g1.a_2.a(rootView, id);
      if (dealerResultCount == null) {
        break missingId;
      }

      id = R.ViewIds.tvDealerOtherAddresses;
      TextView dealerOtherAddresses = (TextView) g1.a_2.a(rootView, id);
      if (dealerOtherAddresses == null) {
        break missingId;
      }

      return new DealerListCellBinding((ConstraintLayout) rootView, layout, dealerPhoto,
          dealerActivity, dealerBrands, dealerLocation, dealerName, dealerResultCount,
          dealerOtherAddresses);
    }
    // Only reached by a break, so id is the first required view absent from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
