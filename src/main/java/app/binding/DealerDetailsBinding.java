/*
 * Exposes the views of the dealer details screen as typed fields. inflate builds
 * fragment_dealer_details and calls bind. bind looks up twenty-two ids one after another under the
 * root and stops at the first missing one with a NullPointerException naming it. Only after every
 * lookup succeeds is the root cast to ConstraintLayout, so a root of another type fails with a
 * ClassCastException rather than a missing-id message.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.mbdiffusion.truckscorner.R;

public final class DealerDetailsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView brandsTitle;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final TextView contactTitle;

  /**
   * Bound from the contactsLinearLayout id.
   */
  @NonNull
  public final LinearLayout contactsLayout;

  /**
   * Bound from the layoutDetailsSection id; the field name differs from the id.
   */
  @NonNull
  public final ConstraintLayout detailsLayout;

  @NonNull
  public final TextView dealerAddress;

  @NonNull
  public final TextView dealerName;

  @NonNull
  public final ImageView fadeImage;

  @NonNull
  public final TextView informationsTitle;

  /**
   * Filled from the tvDescription id through the constructor's description parameter.
   */
  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final Button mapButton;

  /**
   * The four separator fields map one to one to the ids separatorLine through separatorLine4,
   * which are looked up in that order.
   */
  @NonNull
  public final View separatorLine;

  @NonNull
  public final View separatorLine2;

  @NonNull
  public final View separatorLine3;

  @NonNull
  public final View separatorLine4;

  @NonNull
  public final TextView showMoreOrLess;

  /**
   * Bound from siteTextButton, while siteText comes from siteTextView; the two ids differ only in
   * their last word.
   */
  @NonNull
  public final Button siteButton;

  @NonNull
  public final TextView siteText;

  @NonNull
  public final TextView siteTitle;

  /**
   * Parameters follow the lookup order in bind, not the field order, with dealerAddress and
   * description placed last. Many share a type such as TextView or View, so this list and the call
   * in bind must stay aligned: a swap compiles and silently binds the wrong view.
   */
  private DealerDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView brandsTitle,
      @NonNull ChipGroup chipGroup, @NonNull TextView contactTitle,
      @NonNull LinearLayout contactsLayout, @NonNull TextView dealerName,
      @NonNull ConstraintLayout dealersResultsFragment, @NonNull ImageView fadeImage,
      @NonNull TextView informationsTitle, @NonNull ConstraintLayout layoutContactSection,
      @NonNull LinearLayout layoutDealerBrands, @NonNull ConstraintLayout detailsLayout,
      @NonNull Button mapButton, @NonNull View separatorLine, @NonNull View separatorLine2,
      @NonNull View separatorLine3, @NonNull View separatorLine4, @NonNull TextView showMoreOrLess,
      @NonNull Button siteButton, @NonNull TextView siteText, @NonNull TextView siteTitle,
      @NonNull TextView dealerAddress, @NonNull TextView description) {
    this.rootView = rootView;
    this.brandsTitle = brandsTitle;
    this.chipGroup = chipGroup;
    this.contactTitle = contactTitle;
    this.contactsLayout = contactsLayout;
    this.dealerName = dealerName;
    this.fadeImage = fadeImage;
    this.informationsTitle = informationsTitle;
    this.detailsLayout = detailsLayout;
    this.mapButton = mapButton;
    this.separatorLine = separatorLine;
    this.separatorLine2 = separatorLine2;
    this.separatorLine3 = separatorLine3;
    this.separatorLine4 = separatorLine4;
    this.showMoreOrLess = showMoreOrLess;
    this.siteButton = siteButton;
    this.siteText = siteText;
    this.siteTitle = siteTitle;
    this.dealerAddress = dealerAddress;
    this.tvDescription = description;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DealerDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build layout params; the view is added by hand below, so
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_dealer_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DealerDetailsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in ascending order of id name, and each stores its id first, so a break reports
    // the first absent view in that order; a layout lacking separatorLine3 reports that id even if
    // siteTitle is missing too.
    missingId: {
      id = R.id.brandsTitle;
      TextView brandsTitle = ViewBindings.findChildViewById(rootView, id);
      if (brandsTitle == null) {
        break missingId;
      }

      id = R.id.chipGroup;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.contactTitle;
      TextView contactTitle = ViewBindings.findChildViewById(rootView, id);
      if (contactTitle == null) {
        break missingId;
      }

      id = R.id.contactsLinearLayout;
      LinearLayout contactsLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactsLayout == null) {
        break missingId;
      }

      id = R.id.dealerName;
      TextView dealerName = ViewBindings.findChildViewById(rootView, id);
      if (dealerName == null) {
        break missingId;
      }

      id = R.id.dealersResultsFragment;
      ConstraintLayout dealersResultsFragment = ViewBindings.findChildViewById(rootView, id);
      if (dealersResultsFragment == null) {
        break missingId;
      }

      id = R.id.fadeImageView;
      ImageView fadeImage = ViewBindings.findChildViewById(rootView, id);
      if (fadeImage == null) {
        break missingId;
      }

      id = R.id.informationsTitle;
      TextView informationsTitle = ViewBindings.findChildViewById(rootView, id);
      if (informationsTitle == null) {
        break missingId;
      }

      id = R.id.layoutContactSection;
      ConstraintLayout layoutContactSection = ViewBindings.findChildViewById(rootView, id);
      if (layoutContactSection == null) {
        break missingId;
      }

      id = R.id.layoutDealerBrands;
      LinearLayout layoutDealerBrands = ViewBindings.findChildViewById(rootView, id);
      if (layoutDealerBrands == null) {
        break missingId;
      }

      id = R.id.layoutDetailsSection;
      ConstraintLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsLayout == null) {
        break missingId;
      }

      id = R.id.mapButton;
      Button mapButton = ViewBindings.findChildViewById(rootView, id);
      if (mapButton == null) {
        break missingId;
      }

      id = R.id.separatorLine;
      View separatorLine = ViewBindings.findChildViewById(rootView, id);
      if (separatorLine == null) {
        break missingId;
      }

      id = R.id.separatorLine2;
      View separatorLine2 = ViewBindings.findChildViewById(rootView, id);
      if (separatorLine2 == null) {
        break missingId;
      }

      id = R.id.separatorLine3;
      View separatorLine3 = ViewBindings.findChildViewById(rootView, id);
      if (separatorLine3 == null) {
        break missingId;
      }

      id = R.id.separatorLine4;
      View separatorLine4 = ViewBindings.findChildViewById(rootView, id);
      if (separatorLine4 == null) {
        break missingId;
      }

      id = R.id.showMoreOrLess;
      TextView showMoreOrLess = ViewBindings.findChildViewById(rootView, id);
      if (showMoreOrLess == null) {
        break missingId;
      }

      id = R.id.siteTextButton;
      Button siteButton = ViewBindings.findChildViewById(rootView, id);
      if (siteButton == null) {
        break missingId;
      }

      id = R.id.siteTextView;
      TextView siteText = ViewBindings.findChildViewById(rootView, id);
      if (siteText == null) {
        break missingId;
      }

      id = R.id.siteTitle;
      TextView siteTitle = ViewBindings.findChildViewById(rootView, id);
      if (siteTitle == null) {
        break missingId;
      }

      id = R.id.tvDealerAddress;
      TextView dealerAddress = ViewBindings.findChildViewById(rootView, id);
      if (dealerAddress == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // The root cast comes only after every lookup has passed, so it is the last way binding can
      // fail.
      return new DealerDetailsBinding((ConstraintLayout) rootView, brandsTitle, chipGroup,
          contactTitle, contactsLayout, dealerName, dealersResultsFragment, fadeImage,
          informationsTitle, layoutContactSection, layoutDealerBrands, detailsLayout, mapButton,
          separatorLine, separatorLine2, separatorLine3, separatorLine4, showMoreOrLess, siteButton,
          siteText, siteTitle, dealerAddress, description);
    }
    // id still holds the id that was being checked when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
