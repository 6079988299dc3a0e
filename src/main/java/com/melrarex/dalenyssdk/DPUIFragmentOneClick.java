/*
 * Pays with a stored card alias. It shows the card's name, label or alias, its expiry and its
 * image, takes the CVV, and on the pay button validates the params before handing them to the SDK.
 * A CVV validation error stays on screen as an inline message; any other missing or invalid
 * parameter ends the payment with that error and closes the activity. The fragment passes itself
 * as the delegate, so the base class's loading callbacks drive the spinner.
 */
package com.melrarex.dalenyssdk;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.melrarex.dalenyssdk.error.DPInvalidParameterError;
import com.melrarex.dalenyssdk.error.DPMissingParameterError;
import com.melrarex.dalenyssdk.param.DPAliasable;
import com.melrarex.dalenyssdk.param.DPBasePayAuthParams;
import com.melrarex.dalenyssdk.param.DPParamKey;
import com.melrarex.dalenyssdk.param.authorizationParams.DPAuthorizationParamsBankCard;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DPUIFragmentOneClick extends DPUIFragmentBasePayment {
    private TextView tvName, tvCode, tvDate, tvErrorCvv;
    private EditText etCvv;
    private ImageView ivLockCvv, ivCard;

    private Button buttonPay;

    static DPUIFragmentOneClick createFragment(DPBasePayAuthParams authParams) {
        DPUIFragmentOneClick fragment = new DPUIFragmentOneClick();
        Bundle args = new Bundle();
        args.putSerializable("ONECLICKPARAMS", authParams);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The result feeds the CVV field's length filter: 3 characters for bank-card params, otherwise
     * 0, which lets nothing be typed.
     */
    private int getCVVLenght() {
        if (paymentParams instanceof DPAuthorizationParamsBankCard) {
            return 3;
        } else {
            return 0;
        }
    }

    private void setButtonsAction() {
        // paymentParams must implement DPAliasable, as in onCreateView. The typed CVV is stored on
        // them before validation so that validate sees it.
        buttonPay.setOnClickListener(v -> {
            if (paymentParams != null) {

                ((DPAliasable) paymentParams).setCvv(etCvv.getText().toString());

                try {
                    // The payment is attempted only when validate throws neither error type.
                    paymentParams.validate();
                    DALENYSSDK.getInstance().attemptPaymentOp(paymentParams, DPUIFragmentOneClick.this);
                } catch (DPMissingParameterError dpMissingParameterError) {
                    dpMissingParameterError.printStackTrace();
                    setErrorForParam(dpMissingParameterError.getMissingParamName(), dpMissingParameterError);
                } catch (DPInvalidParameterError dpInvalidParameterError) {
                    dpInvalidParameterError.printStackTrace();
                    setErrorForParam(dpInvalidParameterError.getInvalidParamName(), dpInvalidParameterError);
                }
                return;
            }

            // Reached only when paymentParams is null; nothing else happens.
            DALENYSSDK.log("DPPaymentFormViewController trying to validate nil params!", null);
        });

        // The lock icon opens the CVV help dialog for the current params.
        ivLockCvv.setOnClickListener(view -> new DPUIDialogCVV().show(getActivity(), paymentParams));
    }

    /**
     * Routes a validation error by parameter name. The CVV key only shows the inline message; any
     * other name hides it, finalizes the payment with the error wrapped in a DPResult and finishes
     * the activity.
     */
    private void setErrorForParam(@NonNull String param, Throwable error) {
        //Currently only one param from MissingParam error and InvalidParam error to manage
        if (param.equals(DPParamKey.CARDCVV.toString())) {
            tvErrorCvv.setText(getString(R.string.invalid_cryptograme));
            tvErrorCvv.setVisibility(View.VISIBLE);
        } else {
            tvErrorCvv.setVisibility(View.GONE);
            DALENYSSDK.getInstance().finalizePayment(new DPResult(error));
            getActivity().finish();
        }
    }

    protected void loadData() {
        paymentParams = (DPBasePayAuthParams) getArguments().getSerializable("ONECLICKPARAMS");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView();

        loadData();

        View v = inflater.inflate(R.layout.dp_fragment_one_click, container, false);

        super.linkTopView(R.id.top_frame);

        //Linking fields/buttons
        tvName = v.findViewById(R.id.tv_name);
        ivLockCvv = v.findViewById(R.id.iv_lock_cvv);
        tvCode = v.findViewById(R.id.tv_code);
        tvDate = v.findViewById(R.id.tv_date);
        etCvv = v.findViewById(R.id.et_cvv);
        tvErrorCvv = v.findViewById(R.id.tv_error_cvv);
        buttonPay = v.findViewById(R.id.button);
        ivCard = v.findViewById(R.id.iv_card);

        // The cast requires the params to implement DPAliasable.
        DPAliasable aliasable = (DPAliasable) paymentParams;

        // SEPA entries show only the alias in the code view; cards show the holder name, the label
        // and, when present, the expiry.
        if (aliasable.getCardNetwork().equals(DPCardType.sepa)) {
            tvCode.setText(aliasable.getAlias());
        } else {
            tvName.setText(paymentParams.cardFullName);
            tvCode.setText(aliasable.getLabel());

            Date date = aliasable.getCardValidityDate();

            if (date != null) {
                // The expiry shows month and two-digit year with a fixed US locale, so the digits
                // do not change with the device locale.
                DateFormat formatter = new SimpleDateFormat("MM/yy", Locale.US);
                tvDate.setText(formatter.format(date));
            }
        }

        ivCard.setImageDrawable(ContextCompat.getDrawable(requireContext(),
                aliasable.getCardImage()));

        setButtonsAction();

        setActionBar();

        etCvv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getCVVLenght())});

        // When the UI config turns CVV validation off, the field and the help icon are both
        // hidden, but the pay button still copies the field's text into the params.
        if (!DALENYSSDK.getInstance().getUIConfig().getShowCvvValidation()) {
            etCvv.setVisibility(View.GONE);
            ivLockCvv.setVisibility(View.GONE);
        }

        return v;
    }

    protected void setActionBar() {
        ((DPUIActivityMain) getActivity()).setActionBarTitle(getString(R.string.card_list));
    }
}
