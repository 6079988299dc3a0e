/*
 * Binds the search result card layout. The ConstraintLayout root holds a favourite image button,
 * an inner image-and-title layout, two image views, four texts for ad title, category, date and
 * location, and two plain views at the top and bottom. inflate builds the tree and hands its root
 * to bind. bind resolves ten child ids in order, takes the root itself as the container, and wraps
 * everything. getRoot and the container field return the same object.
 */
package app.binding;

import com.mbdiffusion.truckscorner.R;

public final class RechercheCardCellBinding {
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final android.widget.ImageButton btnFavoriteRecherche;

    /**
     * The same object as the root returned by getRoot, since bind passes the cast root for both
     * constructor arguments.
     */
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout container;

    /**
     * Filled from the adImageView parameter, resolved from R.id.ivAdRecherche.
     */
    @androidx.annotation.NonNull
    public final android.widget.ImageView ivAdRecherche;

    @androidx.annotation.NonNull
    public final android.widget.TextView tvAdTitleRecherche;

    @androidx.annotation.NonNull
    public final android.widget.TextView tvCategoryRecherche;

    @androidx.annotation.NonNull
    public final android.widget.TextView tvDateRecherche;

    @androidx.annotation.NonNull
    public final android.widget.TextView tvLocationRecherche;

    /**
     * Declared as a plain View, so a view of any type under R.id.viewBottomSearch satisfies the
     * lookup; the same holds for viewTopSearch.
     */
    @androidx.annotation.NonNull
    public final android.view.View viewBottomSearch;

    @androidx.annotation.NonNull
    public final android.view.View viewTopSearch;

    /**
     * Parameters follow bind's order: the root, then the favourite button, the inner layout, the
     * container, and the remaining views as they are looked up. container sits third because bind
     * obtains it between the clImageTitle and imageView2 steps.
     */
    private RechercheCardCellBinding(
            final androidx.constraintlayout.widget.ConstraintLayout rootView,
            @androidx.annotation.NonNull final android.widget.ImageButton favoriteButton,
            @androidx.annotation.NonNull final androidx.constraintlayout.widget.ConstraintLayout clImageTitle,
            @androidx.annotation.NonNull final androidx.constraintlayout.widget.ConstraintLayout container,
            @androidx.annotation.NonNull final android.widget.ImageView imageView2,
            @androidx.annotation.NonNull final android.widget.ImageView adImageView,
            @androidx.annotation.NonNull final android.widget.TextView adTitleTextView,
            @androidx.annotation.NonNull final android.widget.TextView categoryTextView,
            @androidx.annotation.NonNull final android.widget.TextView dateTextView,
            @androidx.annotation.NonNull final android.widget.TextView locationTextView,
            @androidx.annotation.NonNull final android.view.View viewBottomSearch,
            @androidx.annotation.NonNull final android.view.View viewTopSearch) {
        this.rootView = rootView;
        this.btnFavoriteRecherche = favoriteButton;
        this.container = container;
        this.ivAdRecherche = adImageView;
        this.tvAdTitleRecherche = adTitleTextView;
        this.tvCategoryRecherche = categoryTextView;
        this.tvDateRecherche = dateTextView;
        this.tvLocationRecherche = locationTextView;
        this.viewBottomSearch = viewBottomSearch;
        this.viewTopSearch = viewTopSearch;
    }

    @androidx.annotation.NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static RechercheCardCellBinding inflate(
            @androidx.annotation.NonNull final android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable final android.view.ViewGroup parent,
            final boolean attachToParent) {
        // The root gets layout params derived from parent without being added. attachToParent true
        // requires a non-null parent for addView.
        final android.view.View root = inflater.inflate(
                R.layout.recherche_card_cell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static RechercheCardCellBinding bind(@androidx.annotation.NonNull final android.view.View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.btnFavoriteRecherche;
            // A view under btnFavoriteRecherche that is not an ImageButton throws
            // ClassCastException here, because the generic lookup result is cast to the local's
            // type.
            android.widget.ImageButton favoriteButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (favoriteButton == null) {
                break missingId;
            }

            id = R.id.clImageTitle;
            androidx.constraintlayout.widget.ConstraintLayout clImageTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (clImageTitle == null) {
                break missingId;
            }

            // The container is the root itself, taken by cast rather than by lookup, because
            // findChildViewById searches only below the root. The cast sits between lookups. A
            // root that is not a ConstraintLayout throws ClassCastException before imageView2 and
            // later ids are checked, but a missing btnFavoriteRecherche or clImageTitle is still
            // reported first through the NullPointerException below.
            androidx.constraintlayout.widget.ConstraintLayout container = (androidx.constraintlayout.widget.ConstraintLayout) rootView;

            id = R.id.imageView2;
            android.widget.ImageView imageView2 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (imageView2 == null) {
                break missingId;
            }

            id = R.id.ivAdRecherche;
            android.widget.ImageView adImageView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (adImageView == null) {
                break missingId;
            }

            id = R.id.tvAdTitleRecherche;
            android.widget.TextView adTitleTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (adTitleTextView == null) {
                break missingId;
            }

            id = R.id.tvCategoryRecherche;
            android.widget.TextView categoryTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (categoryTextView == null) {
                break missingId;
            }

            id = R.id.tvDateRecherche;
            android.widget.TextView dateTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (dateTextView == null) {
                break missingId;
            }

            id = R.id.tvLocationRecherche;
            android.widget.TextView locationTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (locationTextView == null) {
                break missingId;
            }

            // viewBottomSearch is looked up before viewTopSearch, so if both are absent the error
            // names viewBottomSearch.
            id = R.id.viewBottomSearch;
            android.view.View viewBottomSearch = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (viewBottomSearch == null) {
                break missingId;
            }

            id = R.id.viewTopSearch;
            android.view.View viewTopSearch = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (viewTopSearch == null) {
                break missingId;
            }

            // container is passed twice, as the root and as the container field, so both
            // references stay identical.
            return new RechercheCardCellBinding(container,
                    favoriteButton, clImageTitle, container, imageView2, adImageView, adTitleTextView,
                    categoryTextView, dateTextView, locationTextView, viewBottomSearch, viewTopSearch);
        }
        // When, say, only tvDateRecherche is missing, id holds R.id.tvDateRecherche and the
        // message ends with id/tvDateRecherche.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new java.lang.NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
