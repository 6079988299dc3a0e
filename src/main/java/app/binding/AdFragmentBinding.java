/*
 * Holds direct references to the views of the layout R.layout.fragment_ad, so callers reach them
 * through fields instead of repeated lookups. An instance comes from inflate, which inflates the
 * layout and may add it to a parent, or from bind, given a view that is already inflated; both
 * paths end in bind. bind looks up 34 child views by id in a fixed order, stops at the first one
 * that is missing and throws a NullPointerException naming its resource, and otherwise hands all
 * of them to the private constructor. Every field is final and set once there, so an instance
 * keeps pointing at the view tree it was bound to.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

import eu.fenrifen.mbd.components.adactionsbar.MBDAdActionsBarComponent;
import eu.fenrifen.mbd.components.addoption.MBDAddOptionComponent;
import eu.fenrifen.mbd.components.adrow.MBDAdRowComponent;
import eu.fenrifen.mbd.components.adstatusindicator.MBDAdStatusIndicatorComponent;
import eu.fenrifen.mbd.components.contact.MBDContactSectionComponent;
import eu.fenrifen.mbd.components.calmeno.MBDCalmeNoSectionComponent;

public final class AdFragmentBinding {
  /**
   * The view given to bind, cast to ConstraintLayout; it is reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout root;

  /**
   * Found under R.id.adActionsBarComponent. Many fields here carry names that differ from their
   * layout ids, so when renaming or removing a view in the layout, find its id in bind rather than
   * searching for the field name.
   */
  @NonNull
  public final MBDAdActionsBarComponent optionsComponent;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final FrameLayout adTopContainer;

  /**
   * Found under R.id.adRowComponent.
   */
  @NonNull
  public final MBDAdRowComponent myAdSummary;

  @NonNull
  public final FrameLayout adBottomContainer;

  /**
   * Found under R.id.ad_section_related_ads.
   */
  @NonNull
  public final MBDCalmeNoSectionComponent adSectionCalmeNo;

  /**
   * Found under R.id.adStatusIndicatorComponent.
   */
  @NonNull
  public final MBDAdStatusIndicatorComponent promotionBar;

  @NonNull
  public final MBDAddOptionComponent addOptionComponent;

  @NonNull
  public final MBDAddOptionComponent addPhotoOptionComponent;

  @NonNull
  public final TextView locationText;

  @NonNull
  public final TextView auctionSectionTitle;

  @NonNull
  public final Button callButton;

  @NonNull
  public final View btnDealerTransportSeparator;

  @NonNull
  public final Button messageButton;

  /**
   * Found under R.id.btnSeeAddress.
   */
  @NonNull
  public final Button mapButton;

  @NonNull
  public final LinearLayout contactButtonsBar;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final ConstraintLayout descriptionContainer;

  /**
   * Found under R.id.commentsTitle, while descriptionText and descriptionContainer come from
   * commentsDetail and commentsSection.
   */
  @NonNull
  public final TextView attributesTitle;

  @NonNull
  public final MBDContactSectionComponent contactSection;

  @NonNull
  public final View partnerDivider;

  @NonNull
  public final FrameLayout containerAdHeader;

  @NonNull
  public final FrameLayout containerAdHeaderFixed;

  @NonNull
  public final TextView detailsTitle;

  @NonNull
  public final ConstraintLayout headerContainer;

  /**
   * Found under R.id.ivAdAddressBackground.
   */
  @NonNull
  public final ImageView locationIcon;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final TextView partnerTitle;

  @NonNull
  public final LinearLayout partnerContainer;

  @NonNull
  public final FrameLayout previewImages;

  /**
   * Found under R.id.rvAdDetails and typed as LinearLayout, so it offers no RecyclerView adapter
   * methods.
   */
  @NonNull
  public final LinearLayout attributesContainer;

  @NonNull
  public final LinearLayout auctionContainer;

  @NonNull
  public final NestedScrollView scrollView;

  // scrimView is required by bind() but not stored
  private AdFragmentBinding(@NonNull ConstraintLayout root,
      @NonNull MBDAdActionsBarComponent adActionsBar, @NonNull ConstraintLayout adContent,
      @NonNull FrameLayout adFirstBanner, @NonNull MBDAdRowComponent adRowComponent,
      @NonNull FrameLayout adSecondBanner, @NonNull MBDCalmeNoSectionComponent adSectionCalmeNo,
      @NonNull MBDAdStatusIndicatorComponent adStatusIndicatorComponent,
      @NonNull MBDAddOptionComponent addOptionComponent,
      @NonNull MBDAddOptionComponent addPhotoComponent, @NonNull TextView addressShortDescription,
      @NonNull TextView auctionTitle, @NonNull Button btnCall,
      @NonNull View btnDealerTransportSeparator, @NonNull Button btnMessage,
      @NonNull Button btnSeeAddress, @NonNull LinearLayout clBottomButtons,
      @NonNull TextView commentsDetail, @NonNull ConstraintLayout commentsSection,
      @NonNull TextView commentsTitle, @NonNull MBDContactSectionComponent contactSectionComponent,
      @NonNull View contactSeparatorLine, @NonNull FrameLayout containerAdHeader,
      @NonNull FrameLayout containerAdHeaderFixed, @NonNull TextView detailsTitle,
      @NonNull ConstraintLayout imagesCL, @NonNull ImageView ivAdAddressBackground,
      @NonNull ProgressBar loadingIndicator, @NonNull TextView ourPartnersTextView,
      @NonNull LinearLayout partnerActionsContainer, @NonNull FrameLayout previewImages,
      @NonNull LinearLayout rvAdDetails, @NonNull LinearLayout rvAuctionDetails,
      @NonNull ImageView scrimView, @NonNull NestedScrollView scrollViewAd) {
    // Parameters are named after layout ids and stored under different field names. Their order
    // must match the argument list in bind exactly: several share a type (three Buttons, five
    // FrameLayouts), so a swap would still compile but wire the wrong view to a field.
    this.root = root;
    this.optionsComponent = adActionsBar;
    this.contentContainer = adContent;
    this.adTopContainer = adFirstBanner;
    this.myAdSummary = adRowComponent;
    this.adBottomContainer = adSecondBanner;
    this.adSectionCalmeNo = adSectionCalmeNo;
    this.promotionBar = adStatusIndicatorComponent;
    this.addOptionComponent = addOptionComponent;
    this.addPhotoOptionComponent = addPhotoComponent;
    this.locationText = addressShortDescription;
    this.auctionSectionTitle = auctionTitle;
    this.callButton = btnCall;
    this.btnDealerTransportSeparator = btnDealerTransportSeparator;
    this.messageButton = btnMessage;
    this.mapButton = btnSeeAddress;
    this.contactButtonsBar = clBottomButtons;
    this.descriptionText = commentsDetail;
    this.descriptionContainer = commentsSection;
    this.attributesTitle = commentsTitle;
    this.contactSection = contactSectionComponent;
    this.partnerDivider = contactSeparatorLine;
    this.containerAdHeader = containerAdHeader;
    this.containerAdHeaderFixed = containerAdHeaderFixed;
    this.detailsTitle = detailsTitle;
    this.headerContainer = imagesCL;
    this.locationIcon = ivAdAddressBackground;
    this.loadingView = loadingIndicator;
    this.partnerTitle = ourPartnersTextView;
    this.partnerContainer = partnerActionsContainer;
    this.previewImages = previewImages;
    this.attributesContainer = rvAdDetails;
    this.auctionContainer = rvAuctionDetails;
    this.scrollView = scrollViewAd;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view object that bind received, not a copy or a lookup.
    return root;
  }

  @NonNull
  public static AdFragmentBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id of the lookup
    // that failed, which the error message below needs.
    int id;
    // Any break leaves the block and skips the return, so control reaches the exception only when
    // some view is missing; a complete tree returns from inside the block.
    missingId: {
      // Each step sets id before its lookup, which is what lets a break report the right view. If,
      // say, both btnCall and scrollViewAd are absent, only btnCall is reported, because it is
      // checked first.
      id = R.id.adActionsBarComponent;
      MBDAdActionsBarComponent adActionsBar = ViewBindings.findChildViewById(rootView, id);
      if (adActionsBar == null) {
        break missingId;
      }

      id = R.id.adContent;
      ConstraintLayout adContent = ViewBindings.findChildViewById(rootView, id);
      if (adContent == null) {
        break missingId;
      }

      id = R.id.adFirstBanner;
      FrameLayout adFirstBanner = ViewBindings.findChildViewById(rootView, id);
      if (adFirstBanner == null) {
        break missingId;
      }

      id = R.id.adRowComponent;
      MBDAdRowComponent adRowComponent = ViewBindings.findChildViewById(rootView, id);
      if (adRowComponent == null) {
        break missingId;
      }

      id = R.id.adSecondBanner;
      FrameLayout adSecondBanner = ViewBindings.findChildViewById(rootView, id);
      if (adSecondBanner == null) {
        break missingId;
      }

      id = R.id.ad_section_related_ads;
      MBDCalmeNoSectionComponent adSectionCalmeNo = ViewBindings.findChildViewById(rootView, id);
      if (adSectionCalmeNo == null) {
        break missingId;
      }

      id = R.id.adStatusIndicatorComponent;
      MBDAdStatusIndicatorComponent adStatusIndicatorComponent = ViewBindings.findChildViewById(rootView, id);
      if (adStatusIndicatorComponent == null) {
        break missingId;
      }

      id = R.id.addOptionComponent;
      MBDAddOptionComponent addOptionComponent = ViewBindings.findChildViewById(rootView, id);
      if (addOptionComponent == null) {
        break missingId;
      }

      id = R.id.addPhotoComponent;
      MBDAddOptionComponent addPhotoComponent = ViewBindings.findChildViewById(rootView, id);
      if (addPhotoComponent == null) {
        break missingId;
      }

      id = R.id.addressShortDescription;
      TextView addressShortDescription = ViewBindings.findChildViewById(rootView, id);
      if (addressShortDescription == null) {
        break missingId;
      }

      id = R.id.auctionTitle;
      TextView auctionTitle = ViewBindings.findChildViewById(rootView, id);
      if (auctionTitle == null) {
        break missingId;
      }

      id = R.id.btnCall;
      Button btnCall = ViewBindings.findChildViewById(rootView, id);
      if (btnCall == null) {
        break missingId;
      }

      id = R.id.btnDealerTransportSeparator;
      View btnDealerTransportSeparator = ViewBindings.findChildViewById(rootView, id);
      if (btnDealerTransportSeparator == null) {
        break missingId;
      }

      id = R.id.btnMessage;
      Button btnMessage = ViewBindings.findChildViewById(rootView, id);
      if (btnMessage == null) {
        break missingId;
      }

      id = R.id.btnSeeAddress;
      Button btnSeeAddress = ViewBindings.findChildViewById(rootView, id);
      if (btnSeeAddress == null) {
        break missingId;
      }

      id = R.id.clBottomButtons;
      LinearLayout clBottomButtons = ViewBindings.findChildViewById(rootView, id);
      if (clBottomButtons == null) {
        break missingId;
      }

      id = R.id.commentsDetail;
      TextView commentsDetail = ViewBindings.findChildViewById(rootView, id);
      if (commentsDetail == null) {
        break missingId;
      }

      id = R.id.commentsSection;
      ConstraintLayout commentsSection = ViewBindings.findChildViewById(rootView, id);
      if (commentsSection == null) {
        break missingId;
      }

      id = R.id.commentsTitle;
      TextView commentsTitle = ViewBindings.findChildViewById(rootView, id);
      if (commentsTitle == null) {
        break missingId;
      }

      id = R.id.contactSectionComponent;
      MBDContactSectionComponent contactSectionComponent = ViewBindings.findChildViewById(rootView, id);
      if (contactSectionComponent == null) {
        break missingId;
      }

      id = R.id.contactSeparatorLine;
      View contactSeparatorLine = ViewBindings.findChildViewById(rootView, id);
      if (contactSeparatorLine == null) {
        break missingId;
      }

      id = R.id.containerAdHeader;
      FrameLayout containerAdHeader = ViewBindings.findChildViewById(rootView, id);
      if (containerAdHeader == null) {
        break missingId;
      }

      id = R.id.containerAdHeaderFixed;
      FrameLayout containerAdHeaderFixed = ViewBindings.findChildViewById(rootView, id);
      if (containerAdHeaderFixed == null) {
        break missingId;
      }

      id = R.id.detailsTitle;
      TextView detailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (detailsTitle == null) {
        break missingId;
      }

      id = R.id.imagesCL;
      ConstraintLayout imagesCL = ViewBindings.findChildViewById(rootView, id);
      if (imagesCL == null) {
        break missingId;
      }

      id = R.id.ivAdAddressBackground;
      ImageView ivAdAddressBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivAdAddressBackground == null) {
        break missingId;
      }

      id = R.id.loadingIndicator;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.ourPartnersTextView;
      TextView ourPartnersTextView = ViewBindings.findChildViewById(rootView, id);
      if (ourPartnersTextView == null) {
        break missingId;
      }

      id = R.id.partner_actions_container;
      LinearLayout partnerActionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (partnerActionsContainer == null) {
        break missingId;
      }

      id = R.id.previewImages;
      FrameLayout previewImages = ViewBindings.findChildViewById(rootView, id);
      if (previewImages == null) {
        break missingId;
      }

      id = R.id.rvAdDetails;
      LinearLayout rvAdDetails = ViewBindings.findChildViewById(rootView, id);
      if (rvAdDetails == null) {
        break missingId;
      }

      id = R.id.rvAuctionDetails;
      LinearLayout rvAuctionDetails = ViewBindings.findChildViewById(rootView, id);
      if (rvAuctionDetails == null) {
        break missingId;
      }

      // Checked like every other view even though the constructor drops it, so a layout without
      // scrimView fails to bind.
      id = R.id.scrimView;
      ImageView scrimView = ViewBindings.findChildViewById(rootView, id);
      if (scrimView == null) {
        break missingId;
      }

      id = R.id.scrollViewAd;
      NestedScrollView scrollViewAd = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewAd == null) {
        break missingId;
      }

      // The cast runs only after all lookups succeed; a root that is not a ConstraintLayout then
      // fails with ClassCastException rather than the missing-view error.
      return new AdFragmentBinding((ConstraintLayout) rootView, adActionsBar, adContent,
          adFirstBanner, adRowComponent, adSecondBanner, adSectionCalmeNo,
          adStatusIndicatorComponent, addOptionComponent, addPhotoComponent, addressShortDescription,
          auctionTitle, btnCall, btnDealerTransportSeparator, btnMessage, btnSeeAddress,
          clBottomButtons, commentsDetail, commentsSection, commentsTitle,
          contactSectionComponent, contactSeparatorLine, containerAdHeader,
          containerAdHeaderFixed, detailsTitle, imagesCL, ivAdAddressBackground, loadingIndicator,
          ourPartnersTextView, partnerActionsContainer, previewImages, rvAdDetails, rvAuctionDetails,
          scrimView, scrollViewAd);
    }
    // Resources.getResourceName gives the full package:type/entry name of the failing id; it
    // throws Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is used as the error for a missing view so that the failure names the
    // exact view involved.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AdFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached: parent, when given, only supplies layout
    // parameters for the new root, and the returned view is that root itself rather than parent.
    View root = inflater.inflate(R.layout.fragment_ad, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, since addView is called on it
      // directly.
      parent.addView(root);
    }
    // Routing through bind means an inflated layout that lacks any required view fails here rather
    // than later on field access.
    return bind(root);
  }
}
