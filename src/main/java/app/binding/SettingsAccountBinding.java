/*
 * Holds the views of the account settings screen, rooted in a NestedScrollView. inflate builds the
 * layout and bind looks up forty child ids under the root in a fixed order. Along the way bind
 * hands the included welcome item's root to WelcomeContactBinding, then builds the holder. A
 * missing view stops bind at that point with an exception naming its id. Row layouts, their texts,
 * the logout text and the welcome parts are public fields, and getRoot gives the scroll view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

public final class SettingsAccountBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Bound from headerParametersTextView, the first id bind checks.
   */
  @NonNull
  public final TextView headerParameters;

  /**
   * The ConstraintLayout fields from here to version are found by layout-prefixed ids, for example
   * aboutHeader from layoutAboutHeader and currency from layoutCurrency.
   */
  @NonNull
  public final ConstraintLayout aboutHeader;

  @NonNull
  public final ConstraintLayout adTerms;

  @NonNull
  public final ConstraintLayout contactUs;

  @NonNull
  public final ConstraintLayout currency;

  @NonNull
  public final ConstraintLayout firstTerms;

  @NonNull
  public final ConstraintLayout legalMentions;

  /**
   * Holds the view found under layoutLegalTermsHeader.
   */
  @NonNull
  public final ConstraintLayout legalTermsHeader;

  @NonNull
  public final ConstraintLayout notifications;

  @NonNull
  public final ConstraintLayout parametersHeader;

  @NonNull
  public final ConstraintLayout personalData;

  @NonNull
  public final ConstraintLayout secondTerms;

  @NonNull
  public final ConstraintLayout validation;

  @NonNull
  public final ConstraintLayout version;

  /**
   * Bound from the id of the same name; the notificationsImageView lookup just before it is also
   * required.
   */
  @NonNull
  public final TextView notificationsTextView;

  @NonNull
  public final TextView tvContactUs;

  /**
   * Bound from tvCurrency; currentCurrencyText below comes from tvCurrentCurrency.
   */
  @NonNull
  public final TextView currencyText;

  @NonNull
  public final TextView currentCurrencyText;

  @NonNull
  public final TextView tvHeaderAbout;

  @NonNull
  public final TextView tvHeaderLegalTerms;

  @NonNull
  public final TextView tvListAdTerms;

  @NonNull
  public final TextView tvListFirstTerms;

  @NonNull
  public final TextView tvListLegalMentions;

  @NonNull
  public final TextView tvListPersonalData;

  @NonNull
  public final TextView tvListSecondTerms;

  @NonNull
  public final TextView tvListValidation;

  @NonNull
  public final TextView tvListVersion;

  /**
   * The last text view bind looks up before the welcome views.
   */
  @NonNull
  public final TextView tvLogout;

  /**
   * A nested binding rather than a view: bind creates it by passing the view found under
   * welcomeItemView to WelcomeContactBinding.bind.
   */
  @NonNull
  public final WelcomeContactBinding welcomeItem;

  /**
   * Looked up last, only after the welcome item has been bound.
   */
  @NonNull
  public final LinearLayout welcomeLayout;

  /**
   * Arguments are positional and follow the lookup order in bind. Adding or moving a view means
   * changing both this list and the call that ends bind. Many neighbouring arguments share a type,
   * so a swapped pair would still compile and silently bind one field to the other's view.
   */
  private SettingsAccountBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView headerParameters, @NonNull ImageView contactUsIcon,
      @NonNull ImageView currentCurrencyIcon, @NonNull ImageView adTermsIcon,
      @NonNull ImageView firstTermsIcon, @NonNull ImageView legalMentionsIcon,
      @NonNull ImageView personalDataIcon, @NonNull ImageView secondTermsIcon,
      @NonNull ImageView validationIcon, @NonNull ImageView versionIcon,
      @NonNull ConstraintLayout aboutHeader, @NonNull ConstraintLayout adTerms,
      @NonNull ConstraintLayout contactUs, @NonNull ConstraintLayout currency,
      @NonNull ConstraintLayout firstTerms, @NonNull ConstraintLayout legalMentions,
      @NonNull ConstraintLayout acceptLegalTerms, @NonNull ConstraintLayout notifications,
      @NonNull ConstraintLayout parametersHeader, @NonNull ConstraintLayout personalData,
      @NonNull ConstraintLayout secondTerms, @NonNull ConstraintLayout validation,
      @NonNull ConstraintLayout version, @NonNull ImageView notificationsImageView,
      @NonNull TextView notificationsTextView, @NonNull TextView tvContactUs,
      @NonNull TextView currencyText, @NonNull TextView currentCurrencyText,
      @NonNull TextView tvHeaderAbout, @NonNull TextView tvHeaderLegalTerms,
      @NonNull TextView tvListAdTerms, @NonNull TextView tvListFirstTerms,
      @NonNull TextView tvListLegalMentions, @NonNull TextView tvListPersonalData,
      @NonNull TextView tvListSecondTerms, @NonNull TextView tvListValidation,
      @NonNull TextView tvListVersion, @NonNull TextView tvLogout,
      @NonNull WelcomeContactBinding welcomeItem, @NonNull LinearLayout welcomeLayout) {
    this.rootView = rootView;
    this.headerParameters = headerParameters;
    this.aboutHeader = aboutHeader;
    this.adTerms = adTerms;
    this.contactUs = contactUs;
    this.currency = currency;
    this.firstTerms = firstTerms;
    this.legalMentions = legalMentions;
    this.legalTermsHeader = acceptLegalTerms;
    this.notifications = notifications;
    this.parametersHeader = parametersHeader;
    this.personalData = personalData;
    this.secondTerms = secondTerms;
    this.validation = validation;
    this.version = version;
    this.notificationsTextView = notificationsTextView;
    this.tvContactUs = tvContactUs;
    this.currencyText = currencyText;
    this.currentCurrencyText = currentCurrencyText;
    this.tvHeaderAbout = tvHeaderAbout;
    this.tvHeaderLegalTerms = tvHeaderLegalTerms;
    this.tvListAdTerms = tvListAdTerms;
    this.tvListFirstTerms = tvListFirstTerms;
    this.tvListLegalMentions = tvListLegalMentions;
    this.tvListPersonalData = tvListPersonalData;
    this.tvListSecondTerms = tvListSecondTerms;
    this.tvListValidation = tvListValidation;
    this.tvListVersion = tvListVersion;
    this.tvLogout = tvLogout;
    this.welcomeItem = welcomeItem;
    this.welcomeLayout = welcomeLayout;
  }

  /**
   * Returns the view that bind received, already cast to NestedScrollView.
   */
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, with parent only supplying layout params; attachToParent true
    // adds it once below and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_settings_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind performs every lookup, so inflate throws the same way bind does when the layout lacks a
    // required id.
    return bind(root);
  }

  @NonNull
  public static SettingsAccountBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds its resource id for the exception below.
    int id;
    // Lookups run in alphabetical order of id name: the header text, nine icons, thirteen row
    // layouts, the notifications icon, fourteen text views, then the two welcome ids. A new id
    // placed by the same rule keeps the failure order predictable, and when several views are
    // absent the alphabetically first one is the one reported.
    missingId: {
      id = R.id.headerParametersTextView;
      TextView headerParameters = ViewBindings.findChildViewById(rootView, id);
      if (headerParameters == null) {
        break missingId;
      }

      id = R.id.ivContactUs;
      // The icon lookups are required like every other; a missing icon makes bind throw just as a
      // missing row would.
      ImageView contactUsIcon = ViewBindings.findChildViewById(rootView, id);
      if (contactUsIcon == null) {
        break missingId;
      }

      id = R.id.ivCurrentCurrency;
      ImageView currentCurrencyIcon = ViewBindings.findChildViewById(rootView, id);
      if (currentCurrencyIcon == null) {
        break missingId;
      }

      id = R.id.ivItemAdTerms;
      ImageView adTermsIcon = ViewBindings.findChildViewById(rootView, id);
      if (adTermsIcon == null) {
        break missingId;
      }

      id = R.id.ivItemFirstTerms;
      ImageView firstTermsIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstTermsIcon == null) {
        break missingId;
      }

      id = R.id.ivItemLegalMentions;
      ImageView legalMentionsIcon = ViewBindings.findChildViewById(rootView, id);
      if (legalMentionsIcon == null) {
        break missingId;
      }

      id = R.id.ivItemPersonalData;
      ImageView personalDataIcon = ViewBindings.findChildViewById(rootView, id);
      if (personalDataIcon == null) {
        break missingId;
      }

      id = R.id.ivItemSecondTerms;
      ImageView secondTermsIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondTermsIcon == null) {
        break missingId;
      }

      id = R.id.ivItemValidation;
      ImageView validationIcon = ViewBindings.findChildViewById(rootView, id);
      if (validationIcon == null) {
        break missingId;
      }

      id = R.id.ivItemVersion;
      ImageView versionIcon = ViewBindings.findChildViewById(rootView, id);
      if (versionIcon == null) {
        break missingId;
      }

      id = R.id.layoutAboutHeader;
      // Thirteen required row containers follow, from layoutAboutHeader to layoutVersion.
      ConstraintLayout aboutHeader = ViewBindings.findChildViewById(rootView, id);
      if (aboutHeader == null) {
        break missingId;
      }

      id = R.id.layoutAdTerms;
      ConstraintLayout adTerms = ViewBindings.findChildViewById(rootView, id);
      if (adTerms == null) {
        break missingId;
      }

      id = R.id.layoutContactUs;
      ConstraintLayout contactUs = ViewBindings.findChildViewById(rootView, id);
      if (contactUs == null) {
        break missingId;
      }

      id = R.id.layoutCurrency;
      ConstraintLayout currency = ViewBindings.findChildViewById(rootView, id);
      if (currency == null) {
        break missingId;
      }

      id = R.id.layoutFirstTerms;
      ConstraintLayout firstTerms = ViewBindings.findChildViewById(rootView, id);
      if (firstTerms == null) {
        break missingId;
      }

      id = R.id.layoutLegalMentions;
      ConstraintLayout legalMentions = ViewBindings.findChildViewById(rootView, id);
      if (legalMentions == null) {
        break missingId;
      }

      id = R.id.layoutLegalTermsHeader;
      // The local is named acceptLegalTerms while the id says legal terms header; the constructor
      // receives this local and stores it as legalTermsHeader.
      ConstraintLayout acceptLegalTerms = ViewBindings.findChildViewById(rootView, id);
      if (acceptLegalTerms == null) {
        break missingId;
      }

      id = R.id.layoutNotifications;
      ConstraintLayout notifications = ViewBindings.findChildViewById(rootView, id);
      if (notifications == null) {
        break missingId;
      }

      id = R.id.layoutParametersHeader;
      ConstraintLayout parametersHeader = ViewBindings.findChildViewById(rootView, id);
      if (parametersHeader == null) {
        break missingId;
      }

      id = R.id.layoutPersonalData;
      ConstraintLayout personalData = ViewBindings.findChildViewById(rootView, id);
      if (personalData == null) {
        break missingId;
      }

      id = R.id.layoutSecondTerms;
      ConstraintLayout secondTerms = ViewBindings.findChildViewById(rootView, id);
      if (secondTerms == null) {
        break missingId;
      }

      id = R.id.layoutValidation;
      ConstraintLayout validation = ViewBindings.findChildViewById(rootView, id);
      if (validation == null) {
        break missingId;
      }

      id = R.id.layoutVersion;
      ConstraintLayout version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      id = R.id.notificationsImageView;
      ImageView notificationsImageView = ViewBindings.findChildViewById(rootView, id);
      if (notificationsImageView == null) {
        break missingId;
      }

      id = R.id.notificationsTextView;
      // Text lookups follow; any absent one ends bind with its id, before the welcome item is
      // touched.
      TextView notificationsTextView = ViewBindings.findChildViewById(rootView, id);
      if (notificationsTextView == null) {
        break missingId;
      }

      id = R.id.tvContactUs;
      TextView tvContactUs = ViewBindings.findChildViewById(rootView, id);
      if (tvContactUs == null) {
        break missingId;
      }

      id = R.id.tvCurrency;
      TextView currencyText = ViewBindings.findChildViewById(rootView, id);
      if (currencyText == null) {
        break missingId;
      }

      // tvCurrency and tvCurrentCurrency are two distinct ids, bound to currencyText and
      // currentCurrencyText in that order; swapping the two would still compile.
      id = R.id.tvCurrentCurrency;
      TextView currentCurrencyText = ViewBindings.findChildViewById(rootView, id);
      if (currentCurrencyText == null) {
        break missingId;
      }

      id = R.id.tvHeaderAbout;
      TextView tvHeaderAbout = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderAbout == null) {
        break missingId;
      }

      id = R.id.tvHeaderLegalTerms;
      TextView tvHeaderLegalTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderLegalTerms == null) {
        break missingId;
      }

      id = R.id.tvListAdTerms;
      TextView tvListAdTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvListAdTerms == null) {
        break missingId;
      }

      id = R.id.tvListFirstTerms;
      TextView tvListFirstTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvListFirstTerms == null) {
        break missingId;
      }

      id = R.id.tvListLegalMentions;
      TextView tvListLegalMentions = ViewBindings.findChildViewById(rootView, id);
      if (tvListLegalMentions == null) {
        break missingId;
      }

      id = R.id.tvListPersonalData;
      TextView tvListPersonalData = ViewBindings.findChildViewById(rootView, id);
      if (tvListPersonalData == null) {
        break missingId;
      }

      id = R.id.tvListSecondTerms;
      TextView tvListSecondTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvListSecondTerms == null) {
        break missingId;
      }

      id = R.id.tvListValidation;
      TextView tvListValidation = ViewBindings.findChildViewById(rootView, id);
      if (tvListValidation == null) {
        break missingId;
      }

      id = R.id.tvListVersion;
      TextView tvListVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvListVersion == null) {
        break missingId;
      }

      id = R.id.tvLogout;
      TextView tvLogout = ViewBindings.findChildViewById(rootView, id);
      if (tvLogout == null) {
        break missingId;
      }

      // The welcome item is an included layout. Its root is found first, then handed to
      // WelcomeContactBinding.
      id = R.id.welcomeItemView;
      View welcomeItemView = ViewBindings.findChildViewById(rootView, id);
      if (welcomeItemView == null) {
        break missingId;
      }
      // Any failure inside WelcomeContactBinding.bind propagates from there rather than through the
      // throw below.
      WelcomeContactBinding welcomeItem = WelcomeContactBinding.bind(welcomeItemView);

      // Checked only after the welcome item binds, so a failure inside the item is reported before
      // a missing welcomeLayout would be.
      id = R.id.welcomeLayout;
      LinearLayout welcomeLayout = ViewBindings.findChildViewById(rootView, id);
      if (welcomeLayout == null) {
        break missingId;
      }

      // Reached only when all forty lookups succeeded and the welcome item bound. The cast
      // requires the root to be a NestedScrollView, otherwise a ClassCastException is thrown
      // instead of the message below.
      return new SettingsAccountBinding((NestedScrollView) rootView, headerParameters,
          contactUsIcon, currentCurrencyIcon, adTermsIcon, firstTermsIcon, legalMentionsIcon,
          personalDataIcon, secondTermsIcon, validationIcon, versionIcon, aboutHeader, adTerms,
          contactUs, currency, firstTerms, legalMentions, acceptLegalTerms, notifications,
          parametersHeader, personalData, secondTerms, validation, version,
          notificationsImageView, notificationsTextView, tvContactUs, currencyText,
          currentCurrencyText, tvHeaderAbout, tvHeaderLegalTerms, tvListAdTerms,
          tvListFirstTerms, tvListLegalMentions, tvListPersonalData, tvListSecondTerms,
          tvListValidation, tvListVersion, tvLogout, welcomeItem, welcomeLayout);
    }
    // Converts the id left by the failing lookup into its full resource name (package, type and
    // entry), so a missing tvLogout, for example, is reported by that name rather than as a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
