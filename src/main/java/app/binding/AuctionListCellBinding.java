/*
 * Binds the auction list cell layout to typed fields so a cell's widgets can be reached without
 * repeated lookups. inflate creates the layout, optionally adds it to the parent, and hands its
 * root to bind. bind checks fifteen children in a fixed order and throws on the first one that is
 * absent, naming it by resource. The instance then exposes thirteen views as public fields, with
 * getRoot returning the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mbdiffusion.truckscorner.R;

public final class AuctionListCellBinding {
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    public final ImageButton btnFavoriteAuction;

    /**
     * This refers to the same object as rootView, because bind passes the cast root for this
     * parameter rather than a looked-up child.
     */
    public final androidx.constraintlayout.widget.ConstraintLayout details;

    public final androidx.constraintlayout.widget.ConstraintLayout clImagesNumberAuction;

    /**
     * This field is filled from the child with id constraintLayout4, which bind holds as details2
     * and the constructor receives as imageLayout.
     */
    public final androidx.constraintlayout.widget.ConstraintLayout constraintLayout4;

    public final ImageView ivAdAuction;

    public final View viewTopAuction;

    public final TextView tvAdDetailAuction;

    public final TextView tvAdTitleAuction;

    public final TextView tvCategoryAuction;

    public final TextView tvLocationAuction;

    public final TextView tvNumberImagesAuction;

    public final TextView tvPriceAuction;

    public final View viewBottomAuction;

    // imageView, imageView4 and ivCameraAuction are looked up but not kept
    private AuctionListCellBinding(
            androidx.constraintlayout.widget.ConstraintLayout rootView,
            ImageButton btnFavoriteAuction,
            androidx.constraintlayout.widget.ConstraintLayout details,
            androidx.constraintlayout.widget.ConstraintLayout imagesNumberLayout,
            androidx.constraintlayout.widget.ConstraintLayout imageLayout,
            ImageView imageView,
            ImageView imageView4,
            ImageView ivAdAuction,
            ImageView ivCameraAuction,
            TextView tvAdDetailAuction,
            TextView tvAdTitleAuction,
            TextView tvCategoryAuction,
            TextView tvLocationAuction,
            TextView tvNumberImagesAuction,
            TextView tvPriceAuction,
            View bottomView,
            View topView
    ) {
        this.rootView = rootView;
        this.btnFavoriteAuction = btnFavoriteAuction;
        this.details = details;
        // Several parameter names differ from their field names (imagesNumberLayout, imageLayout,
        // bottomView, topView). Values are matched only by position in the call from bind, so
        // swapping two arguments of the same type there would compile and silently exchange views.
        this.clImagesNumberAuction = imagesNumberLayout;
        this.constraintLayout4 = imageLayout;
        this.ivAdAuction = ivAdAuction;
        this.tvAdDetailAuction = tvAdDetailAuction;
        this.tvAdTitleAuction = tvAdTitleAuction;
        this.tvCategoryAuction = tvCategoryAuction;
        this.tvLocationAuction = tvLocationAuction;
        this.tvNumberImagesAuction = tvNumberImagesAuction;
        this.tvPriceAuction = tvPriceAuction;
        this.viewBottomAuction = bottomView;
        this.viewTopAuction = topView;
    }

    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    public static AuctionListCellBinding inflate(LayoutInflater inflater,
                                                 ViewGroup parent, boolean attachToParent) {
        // The view is inflated with attachToRoot false so that parent's layout params apply
        // without adding it. It is added only when attachToParent is true; with that flag set, a
        // null parent makes addView throw.
        View root = inflater.inflate(R.layout.auction_list_cell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AuctionListCellBinding bind(View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its resource name.
        int id;
        // A failed lookup breaks here with id still set to the view being sought, and a successful
        // run returns from inside the block.
        missingId: {
            id = R.id.btnFavoriteAuction;
            ImageButton btnFavoriteAuction = (ImageButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (btnFavoriteAuction == null) {
                break missingId;
            }

            // The root is cast once the favorite button is found, so a root that is not a
            // ConstraintLayout throws ClassCastException before the remaining lookups run. This
            // cast value is what ends up in the details field.
            androidx.constraintlayout.widget.ConstraintLayout root = (ConstraintLayout) rootView;

            id = R.id.clImagesNumberAuction;
            ConstraintLayout clImagesNumberAuction = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (clImagesNumberAuction == null) {
                break missingId;
            }

            // The local name details2 has no link to the details field, which holds the root; this
            // view is stored as constraintLayout4.
            id = R.id.constraintLayout4;
            androidx.constraintlayout.widget.ConstraintLayout details2 = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (details2 == null) {
                break missingId;
            }

            // These image views must be present for binding to succeed even though the constructor
            // does not keep them.
            id = R.id.imageView;
            ImageView imageView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.imageView4;
            ImageView imageView4 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (imageView4 == null) {
                break missingId;
            }

            id = R.id.ivAdAuction;
            ImageView ivAdAuction = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (ivAdAuction == null) {
                break missingId;
            }

            id = R.id.ivCameraAuction;
            ImageView ivCameraAuction = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (ivCameraAuction == null) {
                break missingId;
            }

            id = R.id.tvAdDetailAuction;
            TextView tvAdDetailAuction = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvAdDetailAuction == null) {
                break missingId;
            }

            id = R.id.tvAdTitleAuction;
            TextView tvAdTitleAuction = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvAdTitleAuction == null) {
                break missingId;
            }

            id = R.id.tvCategoryAuction;
            TextView tvCategoryAuction = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvCategoryAuction == null) {
                break missingId;
            }

            id = R.id.tvLocationAuction;
            TextView tvLocationAuction = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvLocationAuction == null) {
                break missingId;
            }

            id = R.id.tvNumberImagesAuction;
            TextView tvNumberImagesAuction = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvNumberImagesAuction == null) {
                break missingId;
            }

            id = R.id.tvPriceAuction;
            TextView tvPriceAuction = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvPriceAuction == null) {
                break missingId;
            }

            // Plain View lookups have no cast, so only presence is checked and a view of any type
            // carrying these ids is accepted.
            id = R.id.viewBottomAuction;
            View viewBottomAuction = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (viewBottomAuction == null) {
                break missingId;
            }

            id = R.id.viewTopAuction;
            View topDivider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (topDivider == null) {
                break missingId;
            }

            // The argument order must match the constructor: root fills details,
            // clImagesNumberAuction fills imagesNumberLayout, details2 fills imageLayout, and
            // viewBottomAuction comes before topDivider to match bottomView then topView.
            return new AuctionListCellBinding((ConstraintLayout) rootView, btnFavoriteAuction, root, clImagesNumberAuction, details2,
                    imageView, imageView4, ivAdAuction, ivCameraAuction, tvAdDetailAuction,
                    tvAdTitleAuction, tvCategoryAuction, tvLocationAuction, tvNumberImagesAuction,
                    tvPriceAuction, viewBottomAuction, topDivider);
        }
        // Example: if every view up to tvLocationAuction is found but tvNumberImagesAuction is
        // missing, id holds R.id.tvNumberImagesAuction and the NullPointerException message ends
        // with that entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
