/*
 * Gives typed access to the views of an ad contact section: two ImageViews, five TextViews, a
 * plain View, a LinearLayout, two ConstraintLayouts and two MBD button components. inflate merges
 * the layout into the caller's parent, so the parent serves as root, and bind searches it for
 * thirteen required ids in a fixed order. A binding is returned only when all thirteen are found;
 * the first missing one stops the search and is named in the thrown exception.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

import eu.fenrifen.mbd.components.largebutton.MBDLargeButtonComponent;
import eu.fenrifen.uicomponents.button.MBDButtonComponent;

import java.util.Objects;

/**
 * View binding for the component_ad_contact_section layout, inflated into its parent.
 */
public final class ComponentAdContactSectionBinding {

  /**
   * Holds the parent passed to inflate, or whatever view was passed to bind; the layout's own
   * views sit beneath it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView companyLogo;

  @NonNull
  public final TextView contactCompanyName;

  @NonNull
  public final TextView contactCompanyType;

  @NonNull
  public final TextView contactMembershipLocation;

  @NonNull
  public final TextView contactMembershipTime;

  /**
   * Bound to the id contactSeparatorLine2, so searching the layout for an id named separatorLine
   * will not find it.
   */
  @NonNull
  public final View separatorLine;

  @NonNull
  public final LinearLayout contactsSection;

  @NonNull
  public final MBDLargeButtonComponent dealerButton;

  /**
   * Bound to the id followMbdButtonComponent.
   */
  @NonNull
  public final MBDButtonComponent followMbdButton;

  @NonNull
  public final ImageView infoFollowButton;

  @NonNull
  public final TextView siretNumber;

  private ComponentAdContactSectionBinding(@NonNull View rootView,
      @NonNull ImageView companyLogo, @NonNull TextView contactCompanyName,
      @NonNull TextView contactCompanyType, @NonNull ConstraintLayout contactLogoWrapper,
      @NonNull TextView contactMembershipLocation, @NonNull TextView contactMembershipTime,
      @NonNull View separatorLine, @NonNull LinearLayout contactsSection,
      @NonNull MBDLargeButtonComponent dealerButton, @NonNull MBDButtonComponent followMbdButton,
      @NonNull ImageView infoFollowButton, @NonNull ConstraintLayout layoutContact,
      @NonNull TextView siretNumber) {
    this.rootView = rootView;
    this.companyLogo = companyLogo;
    this.contactCompanyName = contactCompanyName;
    this.contactCompanyType = contactCompanyType;
    this.contactMembershipLocation = contactMembershipLocation;
    this.contactMembershipTime = contactMembershipTime;
    this.separatorLine = separatorLine;
    this.contactsSection = contactsSection;
    this.dealerButton = dealerButton;
    this.followMbdButton = followMbdButton;
    this.infoFollowButton = infoFollowButton;
    this.siretNumber = siretNumber;
  }

  @NonNull
  public static ComponentAdContactSectionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked before inflating because the two-argument inflate attaches only to a non-null
    // parent, and bind uses that parent as its search root. A null parent fails here with the
    // message parent.
    Objects.requireNonNull(parent, "parent");
    // The returned view is the parent itself, so the result is ignored and parent is passed to
    // bind directly.
    inflater.inflate(R.layout.component_ad_contact_section, parent);
    return bind(parent);
  }

  @NonNull
  public static ComponentAdContactSectionBinding bind(@NonNull View rootView) {
    int id;
    // Labels and local variables live in separate namespaces, so this label and the later String
    // missingId do not clash. Each lookup first stores its id. For example, if dealerButton is the
    // first absent view, the eight earlier lookups succeed, id holds dealerButton's id at the
    // break, and the last four are never searched.
    missingId: {
      id = R.id.companyLogo;
      ImageView companyLogo = ViewBindings.findChildViewById(rootView, id);
      if (companyLogo == null) {
        break missingId;
      }

      id = R.id.contactCompanyName;
      TextView contactCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (contactCompanyName == null) {
        break missingId;
      }

      id = R.id.contactCompanyType;
      TextView contactCompanyType = ViewBindings.findChildViewById(rootView, id);
      if (contactCompanyType == null) {
        break missingId;
      }

      // A missing contactLogoWrapper, like a missing layoutContact further down, fails bind in the
      // same way as any other required view.
      id = R.id.contactLogoWrapper;
      ConstraintLayout contactLogoWrapper = ViewBindings.findChildViewById(rootView, id);
      if (contactLogoWrapper == null) {
        break missingId;
      }

      id = R.id.contactMembershipLocation;
      TextView contactMembershipLocation = ViewBindings.findChildViewById(rootView, id);
      if (contactMembershipLocation == null) {
        break missingId;
      }

      id = R.id.contactMembershipTime;
      TextView contactMembershipTime = ViewBindings.findChildViewById(rootView, id);
      if (contactMembershipTime == null) {
        break missingId;
      }

      id = R.id.contactSeparatorLine2;
      View separatorLine = ViewBindings.findChildViewById(rootView, id);
      if (separatorLine == null) {
        break missingId;
      }

      id = R.id.contactsSection;
      LinearLayout contactsSection = ViewBindings.findChildViewById(rootView, id);
      if (contactsSection == null) {
        break missingId;
      }

      id = R.id.dealerButton;
      MBDLargeButtonComponent dealerButton = ViewBindings.findChildViewById(rootView, id);
      if (dealerButton == null) {
        break missingId;
      }

      id = R.id.followMbdButtonComponent;
      MBDButtonComponent followMbdButton = ViewBindings.findChildViewById(rootView, id);
      if (followMbdButton == null) {
        break missingId;
      }

      id = R.id.infoFollowButton;
      ImageView infoFollowButton = ViewBindings.findChildViewById(rootView, id);
      if (infoFollowButton == null) {
        break missingId;
      }

      id = R.id.layoutContact;
      ConstraintLayout layoutContact = ViewBindings.findChildViewById(rootView, id);
      if (layoutContact == null) {
        break missingId;
      }

      id = R.id.siretNumber;
      TextView siretNumber = ViewBindings.findChildViewById(rootView, id);
      if (siretNumber == null) {
        break missingId;
      }

      return new ComponentAdContactSectionBinding(rootView, companyLogo, contactCompanyName,
          contactCompanyType, contactLogoWrapper, contactMembershipLocation, contactMembershipTime,
          separatorLine, contactsSection, dealerButton, followMbdButton, infoFollowButton,
          layoutContact, siretNumber);
    }
    // Reached only through a break. getResourceName yields a name such as package:id/dealerButton,
    // which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
