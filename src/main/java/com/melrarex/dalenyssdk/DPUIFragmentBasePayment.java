/*
 * Base class for the payment screens. It hosts the top summary fragment and turns the SDK's
 * loading callbacks into the host activity's loading state. Subclasses set paymentParams before
 * calling linkTopView, because the top fragment is built from those params.
 */
package com.melrarex.dalenyssdk;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.melrarex.dalenyssdk.param.DPBasePayAuthParams;

public abstract class DPUIFragmentBasePayment extends DPUIFragmentBase implements DALENYSSDK.DPFragmentDelegate {
    protected boolean isLoading;

    protected DPUIFragmentTop topFragment;
    protected DPBasePayAuthParams paymentParams;

    protected void linkTopView(int layoutId) {
        topFragment = DPUIFragmentTop.createFragment(paymentParams);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(layoutId, topFragment, "DPUIFragmentTop").commit();
    }

    @Override
    public void loadingEnd(@Nullable String error) {
        isLoading = false;

        // An error keeps the screen open and only stops the loading indicator; success closes the
        // activity.
        if (error != null) {
            ((DPUIActivityMain) getActivity()).loadingEnd();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void loadingStart() {
        ((DPUIActivityMain) getActivity()).loadingStart();
        isLoading = true;
    }

    public void onCreateView() {
        // Keeping the instance across configuration changes preserves isLoading, so a recreated
        // view starts the indicator again.
        setRetainInstance(true);
        if (isLoading) {
            loadingStart();
        }
    }
}
