/*
 * Holds one payment amount as a string of cents and writes it under the AMOUNT key into the
 * parameter map built before hashing. It formats the amount for display with the locale's currency
 * format, and rejects a missing amount when validated.
 */
package com.melrarex.dalenyssdk.param;

import android.text.TextUtils;

import com.melrarex.dalenyssdk.error.DPMissingParameterError;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.Map;

/**
 * DPAmount payment amount part for a regular single payment.
 */
public class DPSingleAmount extends DPAmount {

    public String amountCents;

    DPSingleAmount(String amountCents, Locale locale) {
        super(locale);
        this.amountCents = amountCents;
    }

    @Override
    protected void prehash(Map<String, String> params) {
        params.put(DPParamKey.AMOUNT.toString(), this.amountCents);
    }

    @Override
    public String prettyString() {
        NumberFormat f = NumberFormat.getCurrencyInstance(this.locale);
        return prettyString(this.amountCents, f);
    }

    @Override
    public void validate() throws DPMissingParameterError {
        // TextUtils.isEmpty counts both null and "" as missing, so either one throws, naming the
        // AMOUNT key.
        if (TextUtils.isEmpty(this.amountCents)) {
            throw new DPMissingParameterError(DPParamKey.AMOUNT.toString());
        }
    }
}
