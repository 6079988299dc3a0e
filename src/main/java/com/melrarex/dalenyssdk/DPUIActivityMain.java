/*
 * Screens reach this activity through its public methods: title, loading overlay and animated
 * navigation. createIntent packs the params, the alias-only flag and an optional redirect page.
 * onCreate picks the first screen from those extras once. Back first unwinds screens pushed by
 * navigateWithAnimation and only from the first screen reports a cancel to the SDK delegate. A
 * null delegate skips the report.
 */
package com.melrarex.dalenyssdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.melrarex.dalenyssdk.param.DPAliasable;
import com.melrarex.dalenyssdk.param.DPBasePayAuthParams;

/**
 * Hosts the payment screens: the card form, the one-click screen for a saved alias, or the
 * gateway's redirect page; a back press cancels the transaction.
 */
public class DPUIActivityMain extends AppCompatActivity {
    /**
     * Intent extra keys, read back only in onCreate.
     */
    private static final String EXTRA_PARAMS = "PARAMS";
    private static final String EXTRA_ALIAS_ONLY = "ALIASONLY";
    private static final String EXTRA_HTML = "HTML";

    public static Intent createIntent(Context context, DPBasePayAuthParams params, boolean aliasOnly) {
        // No redirect page is passed.
        return createIntent(context, params, aliasOnly, null);
    }

    public static Intent createIntent(Context context, DPBasePayAuthParams params, boolean aliasOnly, String redirectHtml) {
        Intent intent = new Intent(context, DPUIActivityMain.class);
        intent.putExtra(EXTRA_PARAMS, params);
        intent.putExtra(EXTRA_ALIAS_ONLY, aliasOnly);
        intent.putExtra(EXTRA_HTML, redirectHtml);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dp_activity_main);
        // After recreation, the fragment manager restores the screens already shown; adding the
        // first screen again would stack a second copy.
        if (savedInstanceState != null) {
            return;
        }
        DPBasePayAuthParams params = (DPBasePayAuthParams) getIntent().getSerializableExtra(EXTRA_PARAMS);
        String html = getIntent().getStringExtra(EXTRA_HTML);
        Fragment first;
        // A redirect page, else a saved alias pays in one click, else the card form is filled.
        if (html != null || !getIntent().getBooleanExtra(EXTRA_ALIAS_ONLY, false)) {
            // Chosen whenever html is set or aliasOnly is false, for example aliasOnly false and
            // no html.
            first = DPUIFragmentWebView.createFragment(html, params);
        } else if (((DPAliasable) params).getAlias() != null) {
            // Alias-only without html requires params to implement DPAliasable, or this cast
            // throws; a set alias opens the one-click screen.
            first = DPUIFragmentOneClick.createFragment(params);
        } else {
            // Alias-only, no html and a null alias.
            first = DPUIFragmentPaymentForm.createFragment(params);
        }
        // No back stack entry, so the first screen is the root and back from it reaches the cancel
        // in onBackPressed.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, first).commit();
    }

    public void setActionBarTitle(String title) {
        // Themes without an action bar show the title through the activity instead.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        } else {
            setTitle(title);
        }
    }

    public void loadingStart() {
        // R.id.loading_screen must be in dp_activity_main; GONE frees its space when loading ends.
        findViewById(R.id.loading_screen).setVisibility(View.VISIBLE);
    }

    public void loadingEnd() {
        findViewById(R.id.loading_screen).setVisibility(View.GONE);
    }

    /**
     * Shows the fragment over the current one with a slide, kept on the back stack under tag.
     */
    public void navigateWithAnimation(String tag, Fragment fragment) {
        // The four animations are enter and exit, then the pair played when back returns to the
        // earlier screen.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right)
                .replace(R.id.main_frame, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    @Override
    public void onBackPressed() {
        // With one pushed screen, back returns to the first screen and nothing is cancelled.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            return;
        }
        DALENYSSDK.DALENYSSDKDelegate delegate = DALENYSSDK.getInstance().getDelegate();
        // Without a delegate the activity still closes, and no one is told.
        if (delegate != null) {
            delegate.userDidCancelTransaction();
        }
        super.onBackPressed();
    }
}
