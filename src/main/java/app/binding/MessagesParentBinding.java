/*
 * Binds the messages parent screen: an actions bar, an included sort bar wrapped in its own
 * binding, a category tab strip and a view pager. inflate builds fragment_messages_parent and
 * hands the root to bind. bind checks six ids in order and builds the nested AdsSortBarBinding as
 * soon as its view is found. A missing id ends binding with a NullPointerException naming it;
 * otherwise the root is cast to ConstraintLayout and the binding is returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.mbdiffusion.truckscorner.R;

import eu.fenrifen.mbd.components.myadactionsbar.MBDMyAdActionsBarComponent;
import eu.fenrifen.mbd.frontend.views.MBDViewPager;

public final class MessagesParentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MBDMyAdActionsBarComponent actionsBar;

  @NonNull
  public final TabLayout categoriesTabs;

  @NonNull
  public final MBDViewPager messagesPager;

  /**
   * Nested binding created from the view found under ads_type_top_bar.
   */
  @NonNull
  public final AdsSortBarBinding adsTypeTopBar;

  /**
   * Parameter order mirrors the lookup order in bind; two parameters share the ConstraintLayout
   * type at different positions, so the call in bind must keep them in place.
   */
  private MessagesParentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MBDMyAdActionsBarComponent actionsBar, @NonNull AdsSortBarBinding adsTypeTopBar,
      @NonNull ConstraintLayout messagesTypeTopBarLayout, @NonNull MBDViewPager messagesPager,
      @NonNull TabLayout categoriesTabs, @NonNull ConstraintLayout categoriesContainer) {
    this.rootView = rootView;
    this.actionsBar = actionsBar;
    this.adsTypeTopBar = adsTypeTopBar;
    this.messagesPager = messagesPager;
    this.categoriesTabs = categoriesTabs;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessagesParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params here; attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.fragment_messages_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessagesParentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The actions bar comes first in this lookup order, so when several views are absent, a
      // missing actionsBarComponent is the one reported.
      id = R.id.actionsBarComponent;
      MBDMyAdActionsBarComponent actionsBar = ViewBindings.findChildViewById(rootView, id);
      if (actionsBar == null) {
        break missingId;
      }

      id = R.id.ads_type_top_bar;
      View adsTypeTopBar = ViewBindings.findChildViewById(rootView, id);
      if (adsTypeTopBar == null) {
        break missingId;
      }
      // The include is converted right after it is found, so AdsSortBarBinding.bind runs before
      // messagesTypeTopBarLayout is checked.
      AdsSortBarBinding adsTypeTopBarBinding = AdsSortBarBinding.bind(adsTypeTopBar);

      id = R.id.messagesTypeTopBarLayout;
      ConstraintLayout messagesTypeTopBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (messagesTypeTopBarLayout == null) {
        break missingId;
      }

      id = R.id.messagesViewPager;
      MBDViewPager messagesPager = ViewBindings.findChildViewById(rootView, id);
      if (messagesPager == null) {
        break missingId;
      }

      // This id and tabLayoutCategoriesContainer are the same ones AccountBinding looks up, so
      // both layouts must define them.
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

      return new MessagesParentBinding((ConstraintLayout) rootView, actionsBar, adsTypeTopBarBinding,
          messagesTypeTopBarLayout, messagesPager, categoriesTabs, categoriesContainer);
    }
    // Reached only by a break; id names the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
