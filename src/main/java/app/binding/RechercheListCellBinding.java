/*
 * Binds one search-list cell: a ConstraintLayout root with a favorite button, an ad image, texts
 * for title, category, comment, date and location, and top and bottom views. inflate creates the
 * cell detached, adds it to parent only when attachToParent is true, and passes the root to bind.
 * bind resolves the children by id in constructor order and returns the binding only when all are
 * found; otherwise it throws with the first missing id. contentLayout is not looked up but is the
 * root itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mbdiffusion.truckscorner.R;

public final class RechercheListCellBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnFavoriteRecherche;

  /**
   * Same object as rootView, since bind gets it by casting the root.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView ivAdRecherche;

  @NonNull
  public final TextView tvAdTitleRecherche;

  @NonNull
  public final TextView tvCategoryRecherche;

  /**
   * Bound from the id tvCommentRecherche, so the field name differs from the id.
   */
  @NonNull
  public final TextView comment;

  @NonNull
  public final TextView tvDateRecherche;

  @NonNull
  public final TextView tvLocationRecherche;

  @NonNull
  public final View viewBottomSearch;

  @NonNull
  public final View viewTopSearch;

  /**
   * imageView3 is a required argument, but the constructor stores no field for it.
   */
  private RechercheListCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton favoriteButton, @NonNull ConstraintLayout contentLayout,
      @NonNull ImageView imageView3, @NonNull ImageView adImage, @NonNull TextView adTitle,
      @NonNull TextView category, @NonNull TextView comment, @NonNull TextView date,
      @NonNull TextView location, @NonNull View bottomSearchView, @NonNull View topSearchView) {
    this.rootView = rootView;
    this.btnFavoriteRecherche = favoriteButton;
    this.contentLayout = contentLayout;
    this.ivAdRecherche = adImage;
    this.tvAdTitleRecherche = adTitle;
    this.tvCategoryRecherche = category;
    this.comment = comment;
    this.tvDateRecherche = date;
    this.tvLocationRecherche = location;
    this.viewBottomSearch = bottomSearchView;
    this.viewTopSearch = topSearchView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RechercheListCellBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recherche_list_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RechercheListCellBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    // Between the favorite button and imageView3, the block casts the root to get contentLayout.
    // That cast can throw ClassCastException, which does not go through the missing-id path.
    missingId: {
      id = R.id.btnFavoriteRecherche;
      ImageButton favoriteButton = (ImageButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // imageView3 is still required: if it is absent, bind throws naming it, even though the
      // binding exposes no field for it.
      id = R.id.imageView3;
      ImageView imageView3 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.ivAdRecherche;
      ImageView adImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (adImage == null) {
        break missingId;
      }

      id = R.id.tvAdTitleRecherche;
      TextView adTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (adTitle == null) {
        break missingId;
      }

      id = R.id.tvCategoryRecherche;
      TextView category = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.tvCommentRecherche;
      TextView comment = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.tvDateRecherche;
      TextView date = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.tvLocationRecherche;
      TextView location = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.viewBottomSearch;
      // The top and bottom views are looked up without a cast, so any view type with these ids is
      // accepted.
      View bottomSearchView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (bottomSearchView == null) {
        break missingId;
      }

      id = R.id.viewTopSearch;
      View topSearchView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (topSearchView == null) {
        break missingId;
      }

      return new RechercheListCellBinding((ConstraintLayout) rootView, favoriteButton,
          contentLayout, imageView3, adImage, adTitle, category, comment, date, location,
          bottomSearchView, topSearchView);
    }
    // For example, a cell whose layout lacks tvDateRecherche but has every view looked up before
    // it gets id equal to R.id.tvDateRecherche, and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
