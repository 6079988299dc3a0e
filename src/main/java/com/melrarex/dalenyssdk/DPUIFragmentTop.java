/*
 * Shows the header of the payment screens: the logo from the UI config, the formatted amount and,
 * for a multiple amount, a button labelled with the number of dates that opens the per-date list.
 * The params are read from the arguments and everything is built in onCreateView, so
 * hideButtonMultiple has an effect only if it is called before the view is created.
 */
package com.melrarex.dalenyssdk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrarex.dalenyssdk.param.DPBasePayAuthParams;
import com.melrarex.dalenyssdk.param.DPMultipleAmount;

public class DPUIFragmentTop extends DPUIFragmentBase {

    private TextView tvPrice;
    private Button buttonMultiple;
    private ImageView ivLogo;
    /**
     * The amounts screen sets this so that the button is not offered again on that screen.
     */
    private boolean hideMultipleButton = false;

    DPBasePayAuthParams paymentParams;

    public static DPUIFragmentTop createFragment(DPBasePayAuthParams paymentParams) {
        DPUIFragmentTop fragment = new DPUIFragmentTop();
        Bundle args = new Bundle();
        args.putSerializable("PAYMENTPARAMS", paymentParams);
        fragment.setArguments(args);
        return fragment;
    }

    private void setTopFragment() {
        ivLogo.setImageDrawable(DALENYSSDK.getInstance().getUIConfig().getLogo());
        tvPrice.setText(paymentParams.amount.prettyString());

        // For example, a DPMultipleAmount with three dates shows the button as "3x"; in every
        // other case the button keeps the visibility set in the layout.
        if (paymentParams.amount instanceof DPMultipleAmount && !hideMultipleButton) {
            buttonMultiple.setVisibility(View.VISIBLE);
            String number = ((DPMultipleAmount) paymentParams.amount).getAmounts().size() + "x";
            buttonMultiple.setText(number);
            // Navigation goes through the host, which must be a DPUIActivityMain, and passes this
            // fragment's params on to the amounts screen.
            buttonMultiple.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((DPUIActivityMain) getActivity()).navigateWithAnimation("DPUIFragmentTop", DPUIFragmentMultipleAmounts.createFragment(paymentParams));

                }
            });
        }
    }

    public void hideButtonMultiple() {
        hideMultipleButton = true;
    }

    protected void loadData() {
        paymentParams = (DPBasePayAuthParams) getArguments().getSerializable("PAYMENTPARAMS");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The params are loaded before setTopFragment reads them.
        loadData();

        View v = inflater.inflate(R.layout.dp_top_fragment, container, false);

        if (v != null) {
            tvPrice = v.findViewById(R.id.tv_price);
            buttonMultiple = v.findViewById(R.id.button_multiple);
            ivLogo = v.findViewById(R.id.iv_logo);

            setTopFragment();
        }

        return v;
    }
}
