/*
 * Gives typed access to the account screen layout, including two included sub-layouts that are
 * wrapped in bindings of their own. inflate builds fragment_account and passes the root to bind,
 * which checks eight ids in order. For each of the two includes, bind passes the found view to
 * AdsSortBarBinding.bind or WelcomeContactBinding.bind before moving on. A binding is returned
 * only when every id is found; otherwise a NullPointerException names the first missing id. The
 * root is cast to ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.mbdiffusion.truckscorner.R;

import eu.fenrifen.mbd.components.myadactionsbar.MBDMyAdActionsBarComponent;
import eu.fenrifen.mbd.frontend.views.MBDViewPager;

public final class AccountBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MBDMyAdActionsBarComponent actionsBar;

  @NonNull
  public final ConstraintLayout categoriesContainer;

  @NonNull
  public final TabLayout categoriesTabs;

  @NonNull
  public final MBDViewPager categoriesPager;

  @NonNull
  public final Button renewButton;

  /**
   * Binding of the included sort bar, built from the view found under ads_type_top_bar rather than
   * stored as a raw view.
   */
  @NonNull
  public final AdsSortBarBinding adsTypeTopBar;

  /**
   * Binding of the included welcome section, built from the view found under the welcomeLayout id.
   */
  @NonNull
  public final WelcomeContactBinding welcomeLayout;

  /**
   * Parameter order follows the lookup order in bind, not the field order; several parameters
   * share a type, so a swapped argument would still compile and put the wrong view in a field.
   */
  private AccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull AdsSortBarBinding adsTypeTopBar, @NonNull ConstraintLayout adsTypeTopBarLayout,
      @NonNull Button renewButton, @NonNull MBDMyAdActionsBarComponent actionsBar,
      @NonNull TabLayout categoriesTabs, @NonNull ConstraintLayout categoriesContainer,
      @NonNull MBDViewPager categoriesPager, @NonNull WelcomeContactBinding welcomeLayout) {
    this.rootView = rootView;
    this.actionsBar = actionsBar;
    this.categoriesContainer = categoriesContainer;
    this.categoriesTabs = categoriesTabs;
    this.categoriesPager = categoriesPager;
    this.renewButton = renewButton;
    this.adsTypeTopBar = adsTypeTopBar;
    this.welcomeLayout = welcomeLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params and never attaches; attaching is done by
    // hand below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each id is stored before its lookup, so a break leaves the failing id in place; the include
    // view is turned into a nested binding right after it is found, so AdsSortBarBinding.bind runs
    // before btnRenew is even looked up.
    missingId: {
      id = R.id.ads_type_top_bar;
      View adsTypeTopBar = ViewBindings.findChildViewById(rootView, id);
      if (adsTypeTopBar == null) {
        break missingId;
      }
      AdsSortBarBinding adsTypeTopBarBinding = AdsSortBarBinding.bind(adsTypeTopBar);

      // adsTypeTopBarLayout is checked like the others, so a layout without it fails binding with
      // this id in the message.
      id = R.id.adsTypeTopBarLayout;
      ConstraintLayout adsTypeTopBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (adsTypeTopBarLayout == null) {
        break missingId;
      }

      id = R.id.btnRenew;
      Button renewButton = ViewBindings.findChildViewById(rootView, id);
      if (renewButton == null) {
        break missingId;
      }

      id = R.id.myAdActionsBar;
      MBDMyAdActionsBarComponent actionsBar = ViewBindings.findChildViewById(rootView, id);
      if (actionsBar == null) {
        break missingId;
      }

      id = R.id.tabLayoutCategories;
      TabLayout categoriesTabs = ViewBindings.findChildViewById(rootView, id);
      if (categoriesTabs == null) {
        break missingId;
      }

      id = R.id.tabLayoutCategoriesContainer;
      ConstraintLayout categoriesContainer = ViewBindings.findChildViewById(rootView, id);
      if (categoriesContainer == null) {
        break missingId;
      }

      id = R.id.vpCategoriesAds;
      MBDViewPager categoriesPager = ViewBindings.findChildViewById(rootView, id);
      if (categoriesPager == null) {
        break missingId;
      }

      id = R.id.welcomeLayout;
      View welcomeLayout = ViewBindings.findChildViewById(rootView, id);
      if (welcomeLayout == null) {
        break missingId;
      }
      // WelcomeContactBinding.bind is the last step before construction, so it runs only once all
      // seven earlier ids have been found.
      WelcomeContactBinding welcomeLayoutBinding = WelcomeContactBinding.bind(welcomeLayout);

      return new AccountBinding((ConstraintLayout) rootView, adsTypeTopBarBinding, adsTypeTopBarLayout,
          renewButton, actionsBar, categoriesTabs, categoriesContainer, categoriesPager,
          welcomeLayoutBinding);
    }
    // Reached only by a break, with id naming the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
