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

/**
 * Holds the views of one recherche_list_cell; imageView3 is required but not kept as a field.
 */
public final class RechercheListCellBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton favoriteButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView adImage;

  @NonNull
  public final TextView adTitle;

  @NonNull
  public final TextView category;

  @NonNull
  public final TextView comment;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView location;

  @NonNull
  public final View bottomSearchView;

  @NonNull
  public final View topSearchView;

  /**
   * imageView3 is accepted but not stored.
   */
  private RechercheListCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton favoriteButton, @NonNull ConstraintLayout contentLayout,
      @NonNull ImageView imageView3, @NonNull ImageView adImage, @NonNull TextView adTitle,
      @NonNull TextView category, @NonNull TextView comment, @NonNull TextView date,
      @NonNull TextView location, @NonNull View bottomSearchView, @NonNull View topSearchView) {
    this.rootView = rootView;
    this.favoriteButton = favoriteButton;
    this.contentLayout = contentLayout;
    this.adImage = adImage;
    this.adTitle = adTitle;
    this.category = category;
    this.comment = comment;
    this.date = date;
    this.location = location;
    this.bottomSearchView = bottomSearchView;
    this.topSearchView = topSearchView;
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
    missingId: {
      id = R.ViewIds.btnFavoriteRecherche;
      ImageButton favoriteButton = (ImageButton) g1.a_2.a(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      // contentLayout is the root itself, so it needs no lookup and cannot go missing.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // imageView3 must be present for bind to succeed even though no field exposes it.
      id = R.ViewIds.imageView3;
      ImageView imageView3 = (ImageView) g1.a_2.a(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.ViewIds.ivAdRecherche;
      ImageView adImage = (ImageView) g1.a_2.a(rootView, id);
      if (adImage == null) {
        break missingId;
      }

      id = R.ViewIds.tvAdTitleRecherche;
      TextView adTitle = (TextView) g1.a_2.a(rootView, id);
      if (adTitle == null) {
        break missingId;
      }

      id = R.ViewIds.tvCategoryRecherche;
      TextView category = (TextView) g1.a_2.a(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.ViewIds.tvCommentRecherche;
      TextView comment = (TextView) g1.a_2.a(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.ViewIds.tvDateRecherche;
      TextView date = (TextView) g1.a_2.a(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.ViewIds.tvLocationRecherche;
      TextView location = (TextView) g1.a_2.a(rootView, id);
      if (location == null) {
        break missingId;
      }

      // The two search views are plain Views, so any view type with these ids is accepted.
      id = R.ViewIds.viewBottomSearch;
      View bottomSearchView = g1.a_2.a(rootView, id);
      if (bottomSearchView == null) {
        break missingId;
      }

      id = R.ViewIds.viewTopSearch;
      View topSearchView = g1.a_2.a(rootView, id);
      if (topSearchView == null) {
        break missingId;
      }

      return new RechercheListCellBinding((ConstraintLayout) rootView, favoriteButton,
          contentLayout, imageView3, adImage, adTitle, category, comment, date, location,
          bottomSearchView, topSearchView);
    }
    // Only reached by a break, so id names the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
