/*
 * Shows an alert that explains the card CVV. show stores the payment params before it displays the
 * fragment, so onCreateDialog, which runs afterwards, can choose the message from them. The only
 * button dismisses the dialog.
 */
package com.melrarex.dalenyssdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.melrarex.dalenyssdk.param.DPBasePayAuthParams;
import com.melrarex.dalenyssdk.param.authorizationParams.DPAuthorizationParamsBankCard;

public class DPUIDialogCVV extends DialogFragment {
    private DPBasePayAuthParams paymentParams;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());

        builder.setTitle(R.string.cvv_title);
        // Only bank-card params get an explanatory message; other params get a dialog with just a
        // title and the button.
        if (paymentParams instanceof DPAuthorizationParamsBankCard) {
            builder.setMessage(R.string.cvv_text_visa);
        }

        builder.setPositiveButton(R.string.validate, (dialog, which) -> dismiss());

        return builder.create();
    }

    /**
     * When context is not an Activity, the call only stores the params and shows nothing.
     */
    void show(@NonNull Context context,
              DPBasePayAuthParams params) {
        paymentParams = params;

        if (context instanceof Activity) {
            FragmentActivity fragmentActivity = (FragmentActivity) context;
            FragmentTransaction fragmentTransaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
            Fragment alertDialogFragment = fragmentActivity.getSupportFragmentManager().findFragmentByTag("DPUIDialogCVV");

            // A dialog already added under the same tag is removed in this same transaction, so
            // repeated taps keep a single copy on screen.
            if (alertDialogFragment != null) {
                fragmentTransaction.remove(alertDialogFragment);
            }

            // show(transaction, tag) adds this fragment under the tag and commits the transaction
            // together with the removal and the back-stack entry.
            fragmentTransaction.addToBackStack(null);
            show(fragmentTransaction, "DPUIDialogCVV");
        }
    }
}
