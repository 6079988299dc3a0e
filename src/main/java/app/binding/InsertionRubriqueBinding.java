/*
 * Binds the rubrique layout: a LinearLayout root holding a rubrique selector, a step-one button, a
 * single-ad picture and text, a commercial message, and a price section with a list, loader, table
 * and texts. It also holds renewal sentences, step titles, a warning and an ad type label. inflate
 * produces the tree and hands its root to bind. bind resolves twenty-one child ids in a fixed
 * order and stops at the first absent one. Callers use the public fields and getRoot.
 */
package app.binding;

import com.mbdiffusion.truckscorner.R;

public final class InsertionRubriqueBinding {
    private final android.widget.LinearLayout rootView;

    /**
     * Bound from R.id.btnRubrique but typed as TextView, so any TextView subclass under that id, a
     * Button included, satisfies the lookup.
     */
    @androidx.annotation.NonNull
    public final android.widget.TextView rubriqueTextView;

    @androidx.annotation.NonNull
    public final android.widget.Button stepOneButton;

    /**
     * Filled from the adPictureImageView parameter, which bind resolves from
     * R.id.bundle_lbc_single_ad_picture_view.
     */
    @androidx.annotation.NonNull
    public final android.widget.ImageView bundleLbcSingleAdPictureView;

    /**
     * Filled from the adTextView parameter, resolved from R.id.bundle_lbc_single_ad_text_view.
     */
    @androidx.annotation.NonNull
    public final android.widget.TextView bundleLbcSingleAdTextView;

    @androidx.annotation.NonNull
    public final android.widget.TextView commercialMsgTextView;

    /**
     * Resolved from R.id.layoutStepOneSecondItem. It is a ConstraintLayout nested below the root,
     * which the subtree search of findChildViewById reaches at any depth.
     */
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout secondItemLayout;

    /**
     * Resolved from R.id.price_list through the priceListLayout parameter.
     */
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout priceList;

    @androidx.annotation.NonNull
    public final android.widget.ProgressBar priceListLoader;

    /**
     * Project table view under R.id.prices_table_component. A view of another type under that id
     * makes bind throw ClassCastException at its lookup.
     */
    @androidx.annotation.NonNull
    public final eu.fenrifen.uicomponents.table.MBDTableComponent pricesTableComponent;

    @androidx.annotation.NonNull
    public final android.widget.TextView pricesTextView;

    @androidx.annotation.NonNull
    public final android.widget.TextView subSentenceRenewPriceTextView;

    @androidx.annotation.NonNull
    public final android.widget.TextView subSentenceRenewTextView;

    @androidx.annotation.NonNull
    public final android.widget.TextView titleTextView;

    /**
     * Filled from the tvStepOneFirstTitle parameter, resolved from the id of the same name.
     */
    @androidx.annotation.NonNull
    public final android.widget.TextView firstTitleTextView;

    /**
     * Resolved from R.id.tvStepOneSecondTitle.
     */
    @androidx.annotation.NonNull
    public final android.widget.TextView secondTitleTextView;

    /**
     * Resolved from R.id.tvStepOneWarning.
     */
    @androidx.annotation.NonNull
    public final android.widget.TextView warningTextView;

    /**
     * Resolved from R.id.tvTypeAd.
     */
    @androidx.annotation.NonNull
    public final android.widget.TextView adTypeTextView;

    /**
     * Parameters follow bind's lookup order exactly: the root first, then the twenty-one found
     * views. A view added to the layout has to go in the same position here and in the return
     * statement of bind, or arguments of equal type are silently swapped.
     */
    private InsertionRubriqueBinding(
            final android.widget.LinearLayout rootView,
            @androidx.annotation.NonNull final android.widget.TextView rubriqueTextView,
            @androidx.annotation.NonNull final android.widget.Button stepOneButton,
            @androidx.annotation.NonNull final android.widget.ImageView adPictureImageView,
            @androidx.annotation.NonNull final android.widget.TextView adTextView,
            @androidx.annotation.NonNull final android.widget.TextView commercialMessageTextView,
            @androidx.annotation.NonNull final androidx.constraintlayout.widget.ConstraintLayout insertionRubriqueLayout,
            @androidx.annotation.NonNull final androidx.constraintlayout.widget.ConstraintLayout secondItemLayout,
            @androidx.annotation.NonNull final androidx.constraintlayout.widget.Barrier priceBottomBarrier,
            @androidx.annotation.NonNull final android.widget.LinearLayout priceListLayout,
            @androidx.annotation.NonNull final android.widget.ProgressBar priceListLoader,
            @androidx.annotation.NonNull final eu.fenrifen.uicomponents.table.MBDTableComponent pricesTableComponent,
            @androidx.annotation.NonNull final android.widget.TextView pricesTextView,
            @androidx.annotation.NonNull final android.widget.TextView subSentenceRenewPriceTextView,
            @androidx.annotation.NonNull final android.widget.TextView subSentenceRenewTextView,
            @androidx.annotation.NonNull final android.widget.TextView titleTextView,
            @androidx.annotation.NonNull final android.widget.TextView tvStepOneFirstTitle,
            @androidx.annotation.NonNull final android.widget.TextView tvStepOneFirstTitleAsterisk,
            @androidx.annotation.NonNull final android.widget.TextView secondTitleTextView,
            @androidx.annotation.NonNull final android.widget.TextView secondTitleAsteriskTextView,
            @androidx.annotation.NonNull final android.widget.TextView warningTextView,
            @androidx.annotation.NonNull final android.widget.TextView adTypeTextView) {
        this.rootView = rootView;
        this.rubriqueTextView = rubriqueTextView;
        this.stepOneButton = stepOneButton;
        this.bundleLbcSingleAdPictureView = adPictureImageView;
        this.bundleLbcSingleAdTextView = adTextView;
        this.commercialMsgTextView = commercialMessageTextView;
        this.secondItemLayout = secondItemLayout;
        this.priceList = priceListLayout;
        this.priceListLoader = priceListLoader;
        this.pricesTableComponent = pricesTableComponent;
        this.pricesTextView = pricesTextView;
        this.subSentenceRenewPriceTextView = subSentenceRenewPriceTextView;
        this.subSentenceRenewTextView = subSentenceRenewTextView;
        this.titleTextView = titleTextView;
        this.firstTitleTextView = tvStepOneFirstTitle;
        this.secondTitleTextView = secondTitleTextView;
        this.warningTextView = warningTextView;
        this.adTypeTextView = adTypeTextView;
    }

    @androidx.annotation.NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static InsertionRubriqueBinding inflate(
            @androidx.annotation.NonNull final android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable final android.view.ViewGroup parent,
            final boolean attachToParent) {
        // The root gets layout params from parent without being attached. attachToParent true
        // requires a non-null parent, because addView is then called on it.
        final android.view.View root = inflater.inflate(
                R.layout.fragment_insertion_rubrique, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static InsertionRubriqueBinding bind(@androidx.annotation.NonNull final android.view.View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // Lookups run in the order of this block. When several ids are missing, the error
            // names whichever comes first here, so btnRubrique is reported before tvTypeAd.
            id = R.id.btnRubrique;
            android.widget.TextView rubriqueTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (rubriqueTextView == null) {
                break missingId;
            }

            id = R.id.btn_stepOne;
            android.widget.Button stepOneButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (stepOneButton == null) {
                break missingId;
            }

            id = R.id.bundle_lbc_single_ad_picture_view;
            // findChildViewById is generic, so the ImageView type of this local is what the found
            // view is cast to. A mismatch throws ClassCastException at this line, not the
            // NullPointerException at the end.
            android.widget.ImageView adPictureImageView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (adPictureImageView == null) {
                break missingId;
            }

            id = R.id.bundle_lbc_single_ad_text_view;
            android.widget.TextView adTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (adTextView == null) {
                break missingId;
            }

            id = R.id.commercial_msg_text_view;
            android.widget.TextView commercialMessageTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (commercialMessageTextView == null) {
                break missingId;
            }

            id = R.id.insertionRubriqueLayout;
            androidx.constraintlayout.widget.ConstraintLayout insertionRubriqueLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (insertionRubriqueLayout == null) {
                break missingId;
            }

            id = R.id.layoutStepOneSecondItem;
            androidx.constraintlayout.widget.ConstraintLayout secondItemLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (secondItemLayout == null) {
                break missingId;
            }

            id = R.id.price_bottom_barrier;
            // A Barrier is a ConstraintLayout helper view. It is found like any other child and
            // has to exist for bind to succeed.
            androidx.constraintlayout.widget.Barrier priceBottomBarrier = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (priceBottomBarrier == null) {
                break missingId;
            }

            id = R.id.price_list;
            android.widget.LinearLayout priceListLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (priceListLayout == null) {
                break missingId;
            }

            id = R.id.price_list_loader;
            android.widget.ProgressBar priceListLoader = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (priceListLoader == null) {
                break missingId;
            }

            id = R.id.prices_table_component;
            eu.fenrifen.uicomponents.table.MBDTableComponent pricesTableComponent = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (pricesTableComponent == null) {
                break missingId;
            }

            id = R.id.prices_text_view;
            android.widget.TextView pricesTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (pricesTextView == null) {
                break missingId;
            }

            id = R.id.sub_sentence_renew_price_text_view;
            android.widget.TextView subSentenceRenewPriceTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (subSentenceRenewPriceTextView == null) {
                break missingId;
            }

            id = R.id.sub_sentence_renew_text_view;
            android.widget.TextView subSentenceRenewTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (subSentenceRenewTextView == null) {
                break missingId;
            }

            id = R.id.title_text_view;
            android.widget.TextView titleTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            id = R.id.tvStepOneFirstTitle;
            android.widget.TextView tvStepOneFirstTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvStepOneFirstTitle == null) {
                break missingId;
            }

            id = R.id.tvStepOneFirstTitleAsterisk;
            // The asterisk views are required like the others. A layout without
            // tvStepOneFirstTitleAsterisk makes bind throw naming that id, even when every later
            // id is present.
            android.widget.TextView tvStepOneFirstTitleAsterisk = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvStepOneFirstTitleAsterisk == null) {
                break missingId;
            }

            id = R.id.tvStepOneSecondTitle;
            android.widget.TextView secondTitleTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (secondTitleTextView == null) {
                break missingId;
            }

            id = R.id.tvStepOneSecondTitleAsterisk;
            android.widget.TextView secondTitleAsteriskTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (secondTitleAsteriskTextView == null) {
                break missingId;
            }

            id = R.id.tvStepOneWarning;
            android.widget.TextView warningTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (warningTextView == null) {
                break missingId;
            }

            id = R.id.tvTypeAd;
            android.widget.TextView adTypeTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (adTypeTextView == null) {
                break missingId;
            }

            // The root cast requires a LinearLayout top element. It runs only after all twenty-one
            // children were found.
            return new InsertionRubriqueBinding((android.widget.LinearLayout) rootView, rubriqueTextView,
                    stepOneButton, adPictureImageView, adTextView, commercialMessageTextView,
                    insertionRubriqueLayout, secondItemLayout, priceBottomBarrier, priceListLayout,
                    priceListLoader, pricesTableComponent, pricesTextView,
                    subSentenceRenewPriceTextView, subSentenceRenewTextView, titleTextView,
                    tvStepOneFirstTitle, tvStepOneFirstTitleAsterisk, secondTitleTextView,
                    secondTitleAsteriskTextView, warningTextView, adTypeTextView);
        }
        // If, for instance, every id up to price_list resolves but price_list_loader does not, id
        // holds R.id.price_list_loader and the message ends with id/price_list_loader.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new java.lang.NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
