/*
 * Holds the views of the auction title layout. inflate creates the layout and bind checks six
 * child ids under the root in a fixed order, returning a holder of the views or throwing for the
 * first id that has no view. The root must be a ConstraintLayout, since bind casts it to one, and
 * getRoot returns it typed that way.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

import eu.fenrifen.mbd.components.adheader.MBDAdHeaderComponent;

public final class AuctionTitleBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The custom header component, found through ad_header_component, which is the first id bind
   * checks.
   */
  @NonNull
  public final MBDAdHeaderComponent adHeader;

  @NonNull
  public final TextView adPrice;

  @NonNull
  public final View lineSeparator;

  @NonNull
  public final TextView startEndDate;

  @NonNull
  public final TextView typeTitle;

  private AuctionTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull MBDAdHeaderComponent adHeader, @NonNull TextView adPrice,
      @NonNull ConstraintLayout extraHeader, @NonNull View lineSeparator,
      @NonNull TextView startEndDate, @NonNull TextView typeTitle) {
    this.rootView = rootView;
    this.adHeader = adHeader;
    this.adPrice = adPrice;
    this.lineSeparator = lineSeparator;
    this.startEndDate = startEndDate;
    this.typeTitle = typeTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuctionTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created unattached so that a true attachToParent adds it exactly once below;
    // attaching then needs a non-null parent. Any exception from bind also surfaces from inflate.
    View root = inflater.inflate(R.layout.auction_title_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuctionTitleBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds its resource id for the exception below.
    int id;
    // When the header and price are found but no extra_header view exists, the break skips the
    // three remaining lookups and the message names extra_header. Later ids are therefore reported
    // only once every earlier one resolves.
    missingId: {
      id = R.id.ad_header_component;
      MBDAdHeaderComponent adHeader = ViewBindings.findChildViewById(rootView, id);
      if (adHeader == null) {
        break missingId;
      }

      id = R.id.ad_price;
      TextView adPrice = ViewBindings.findChildViewById(rootView, id);
      if (adPrice == null) {
        break missingId;
      }

      id = R.id.extra_header;
      ConstraintLayout extraHeader = ViewBindings.findChildViewById(rootView, id);
      if (extraHeader == null) {
        break missingId;
      }

      id = R.id.line_separator;
      View lineSeparator = ViewBindings.findChildViewById(rootView, id);
      if (lineSeparator == null) {
        break missingId;
      }

      id = R.id.start_end_date;
      TextView startEndDate = ViewBindings.findChildViewById(rootView, id);
      if (startEndDate == null) {
        break missingId;
      }

      id = R.id.type_title;
      TextView typeTitle = ViewBindings.findChildViewById(rootView, id);
      if (typeTitle == null) {
        break missingId;
      }

      // Reached only when all six lookups returned a view. The cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new AuctionTitleBinding((ConstraintLayout) rootView, adHeader, adPrice, extraHeader,
          lineSeparator, startEndDate, typeTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message shows
    // a readable name instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
