/*
 * Shows the dated breakdown of a multiple amount. It reads the params from the arguments, shows
 * the top fragment without its multiple-amount button, and lists each date with its amount through
 * DPUIAdapterMultipleAmounts. The options menu is turned on while the fragment is attached and
 * turned off on detach.
 */
package com.melrarex.dalenyssdk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarex.dalenyssdk.param.DPBasePayAuthParams;
import com.melrarex.dalenyssdk.param.DPMultipleAmount;

public class DPUIFragmentMultipleAmounts extends DPUIFragmentBasePayment {

    private RecyclerView rvAmounts;
    private DPUIAdapterMultipleAmounts adapter;

    static DPUIFragmentMultipleAmounts createFragment(DPBasePayAuthParams authParams) {
        DPUIFragmentMultipleAmounts fragment = new DPUIFragmentMultipleAmounts();
        Bundle args = new Bundle();
        args.putSerializable("FORMPARAMS", authParams);
        fragment.setArguments(args);
        return fragment;
    }

    protected void loadData() {
        paymentParams = (DPBasePayAuthParams) getArguments().getSerializable("FORMPARAMS");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView();

        loadData();

        View v = inflater.inflate(R.layout.dp_fragment_multiple_amount, container, false);

        super.linkTopView(R.id.top_frame);

        rvAmounts = v.findViewById(R.id.rv_amounts);

        setActionBar();

        // paymentParams.amount must be a DPMultipleAmount; the top fragment opens this screen only
        // in that case.
        adapter = new DPUIAdapterMultipleAmounts((DPMultipleAmount) paymentParams.amount);

        rvAmounts.setLayoutManager(new LinearLayoutManager(getContext()));
        rvAmounts.setAdapter(adapter);

        // The commit in linkTopView runs later, so this flag is set before the top fragment builds
        // its view, and the button stays hidden.
        topFragment.hideButtonMultiple();

        return v;
    }

    @Override
    public void onDetach() {
        // Undoes the setHasOptionsMenu(true) from setActionBar before the fragment leaves the
        // activity.
        setHasOptionsMenu(false);
        super.onDetach();
    }

    protected void setActionBar() {
        setHasOptionsMenu(true);
        ((DPUIActivityMain) getActivity()).setActionBarTitle(getString(R.string.amounts_date));
    }
}
