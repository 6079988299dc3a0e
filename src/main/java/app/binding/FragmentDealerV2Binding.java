/*
 * Inflates or binds the dealer layout and gathers its buttons, text views, images, list, refresh
 * container and app bar into one object. inflate inflates detached, adds the root to the parent
 * only when asked, and passes that root to bind. bind looks up each child id in order and builds a
 * nested SortBarBinding from the dealerTopCL child partway through. It also treats the root itself
 * as a ConstraintLayout. The first id that is not found ends the search with a
 * NullPointerException naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.mbdiffusion.truckscorner.R;

import eu.fenrifen.mbd.frontend.views.MBDRecyclerView;
import eu.fenrifen.uicomponents.button.MBDButtonComponent;

/**
 * Binds the views of the fragment_dealer_v2 layout.
 */
public final class FragmentDealerV2Binding {

    /**
     * The inflated root; bind casts it to ConstraintLayout, so the layout's root must be of that
     * type.
     */
    private final ConstraintLayout rootView;

    public final Button btnCall;

    public final Button btnMessage;

    /**
     * Found under btn_moreAboutDealer and typed as TextView, not Button, so only TextView methods
     * are available on it.
     */
    public final TextView btnMoreAboutDealer;

    public final LinearLayout clBottomButtons;

    public final AppBarLayout dealerAppBarLayout;

    /**
     * A nested binding built by SortBarBinding.bind from the dealerTopCL child during this class's
     * bind, rather than a plain view.
     */
    public final SortBarBinding dealerTopCl;

    public final ImageView imgDealerLogo;

    public final ImageView infoFollowButton;

    public final ConstraintLayout layoutAddress;

    public final MBDButtonComponent mbdButtonComponent;

    /**
     * Found under rvSearchResults and cast to the library's MBDRecyclerView type, so the layout
     * must use that class for the id.
     */
    public final MBDRecyclerView rvSearchResults;

    public final SwipeRefreshLayout swipeRefreshSearchResults;

    public final TextView tvCurrentAddress;

    public final TextView tvDealerActivity;

    public final TextView tvDealerMemberTime;

    public final TextView tvDealerName;

    /**
     * Called only from bind after every lookup succeeded, so each stored reference is non-null.
     */
    private FragmentDealerV2Binding(ConstraintLayout rootView, Button btnCall, Button btnMessage, TextView btnMoreAboutDealer, LinearLayout clBottomButtons, AppBarLayout dealerAppBarLayout, SortBarBinding dealerTopCl, ConstraintLayout dealerTopInfoCl, ConstraintLayout dealerView, ImageView imgDealerLogo, ImageView infoFollowButton, ImageView ivCurrentCurrency, ConstraintLayout layoutAddress, ConstraintLayout logoDealerCl, MBDButtonComponent mbdButtonComponent, MBDRecyclerView rvSearchResults, SwipeRefreshLayout swipeRefreshSearchResults, TextView tvCurrentAddress, TextView tvDealerActivity, TextView tvDealerMemberTime, TextView tvDealerName) {
        this.rootView = rootView;
        this.btnCall = btnCall;
        this.btnMessage = btnMessage;
        this.btnMoreAboutDealer = btnMoreAboutDealer;
        this.clBottomButtons = clBottomButtons;
        this.dealerAppBarLayout = dealerAppBarLayout;
        this.dealerTopCl = dealerTopCl;
        this.imgDealerLogo = imgDealerLogo;
        this.infoFollowButton = infoFollowButton;
        this.layoutAddress = layoutAddress;
        this.mbdButtonComponent = mbdButtonComponent;
        this.rvSearchResults = rvSearchResults;
        this.swipeRefreshSearchResults = swipeRefreshSearchResults;
        this.tvCurrentAddress = tvCurrentAddress;
        this.tvDealerActivity = tvDealerActivity;
        this.tvDealerMemberTime = tvDealerMemberTime;
        this.tvDealerName = tvDealerName;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflating with attachToParent false returns the layout's root so bind can search it. The
     * parent still supplies layout params. With attachToParent true, parent must be non-null for
     * addView.
     */
    public static FragmentDealerV2Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_dealer_v2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentDealerV2Binding bind(View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // A break anywhere in this block skips the return; id then names the lookup that failed.
        missingId: {
            id = R.id.btnCall;
            Button btnCall = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnCall == null) {
                break missingId;
            }

            id = R.id.btnMessage;
            Button btnMessage = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnMessage == null) {
                break missingId;
            }

            id = R.id.btn_moreAboutDealer;
            TextView btnMoreAboutDealer = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnMoreAboutDealer == null) {
                break missingId;
            }

            id = R.id.clBottomButtons;
            LinearLayout clBottomButtons = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (clBottomButtons == null) {
                break missingId;
            }

            id = R.id.dealerAppBarLayout;
            AppBarLayout dealerAppBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
            if (dealerAppBarLayout == null) {
                break missingId;
            }

            // The child is fetched as a plain View because it is handed on whole to
            // SortBarBinding.bind rather than cast.
            id = R.id.dealerTopCL;
            View dealerTopCl = ViewBindings.findChildViewById(rootView, id);
            if (dealerTopCl == null) {
                break missingId;
            }
            // Created right after the null check and before the remaining lookups, so any
            // exception from SortBarBinding.bind propagates out before later ids are checked.
            SortBarBinding binding_dealerTopCl = SortBarBinding.bind(dealerTopCl);

            id = R.id.dealerTopInfoCL;
            ConstraintLayout dealerTopInfoCl = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (dealerTopInfoCl == null) {
                break missingId;
            }

            // dealerView is the root itself, so it needs no lookup or null check. The cast throws
            // ClassCastException here, before imgDealerLogo is looked up, if the root is not a
            // ConstraintLayout.
            ConstraintLayout dealerView = (ConstraintLayout) rootView;

            id = R.id.imgDealerLogo;
            ImageView imgDealerLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imgDealerLogo == null) {
                break missingId;
            }

            id = R.id.infoFollowButton;
            ImageView infoFollowButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (infoFollowButton == null) {
                break missingId;
            }

            id = R.id.ivCurrentCurrency;
            ImageView ivCurrentCurrency = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivCurrentCurrency == null) {
                break missingId;
            }

            id = R.id.layoutAddress;
            ConstraintLayout layoutAddress = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutAddress == null) {
                break missingId;
            }

            // logoDealerCL, dealerTopInfoCL and ivCurrentCurrency must exist for binding to
            // succeed, just like the views the class exposes.
            id = R.id.logoDealerCL;
            ConstraintLayout logoDealerCl = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (logoDealerCl == null) {
                break missingId;
            }

            id = R.id.mbdButtonComponent;
            // The cast to the library's MBDButtonComponent requires the layout to declare this id
            // on that component type.
            MBDButtonComponent mbdButtonComponent = (MBDButtonComponent) ViewBindings.findChildViewById(rootView, id);
            if (mbdButtonComponent == null) {
                break missingId;
            }

            id = R.id.rvSearchResults;
            MBDRecyclerView rvSearchResults = (MBDRecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (rvSearchResults == null) {
                break missingId;
            }

            id = R.id.swipeRefreshSearchResults;
            // The refresh container is required; if it is absent the exception names
            // swipeRefreshSearchResults, even when the list inside it was already found.
            SwipeRefreshLayout swipeRefreshSearchResults = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshSearchResults == null) {
                break missingId;
            }

            id = R.id.tvCurrentAddress;
            TextView tvCurrentAddress = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvCurrentAddress == null) {
                break missingId;
            }

            id = R.id.tvDealerActivity;
            TextView tvDealerActivity = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDealerActivity == null) {
                break missingId;
            }

            id = R.id.tvDealerMemberTime;
            TextView tvDealerMemberTime = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDealerMemberTime == null) {
                break missingId;
            }

            id = R.id.tvDealerName;
            TextView tvDealerName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDealerName == null) {
                break missingId;
            }

            // The root cast repeats the one made for dealerView, so it cannot fail here once that
            // earlier cast has passed.
            return new FragmentDealerV2Binding((ConstraintLayout) rootView, btnCall, btnMessage, btnMoreAboutDealer, clBottomButtons, dealerAppBarLayout, binding_dealerTopCl, dealerTopInfoCl, dealerView, imgDealerLogo, infoFollowButton, ivCurrentCurrency, layoutAddress, logoDealerCl, mbdButtonComponent, rvSearchResults, swipeRefreshSearchResults, tvCurrentAddress, tvDealerActivity, tvDealerMemberTime, tvDealerName);
        }
        // Reached only through a break; the failed id's resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
