/*
 * Gson fills a DPResult from a JSON response; fromUri fills one from a redirect URL; the Throwable
 * constructor wraps a failure. requiresRedirect tells the caller to show the gateway's page before
 * a final answer. The card setters add card details afterwards. All fields stay null unless one of
 * these paths sets them.
 */
package com.melrarex.dalenyssdk;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.melrarex.dalenyssdk.param.DPExecCode;

import java.io.Serializable;

/**
 * Outcome of a payment operation: the gateway's answer (from the JSON response or the redirect
 * URL's query), or the error that stopped the operation before an answer came.
 */
public class DPResult implements Serializable {
    /**
     * Gson fills the five annotated fields from these JSON keys; the card fields are set only
     * through their setters.
     */
    @SerializedName("EXECCODE")
    private DPExecCode execCode;
    @SerializedName("MESSAGE")
    private String message;
    @SerializedName("TRANSACTIONID")
    private String transactionId;
    @SerializedName("ALIAS")
    private String alias;
    @SerializedName("REDIRECTHTML")
    private String redirectHtml;
    private String cardCode;
    private String cardFullName;
    private String cardValidityDate;
    /**
     * transient keeps the error out of Java serialization and, by Gson's default, out of JSON.
     */
    private transient Throwable error;

    public DPResult() {
    }

    public DPResult(Throwable error) {
        this.error = error;
        // A null error gives a null message as well.
        this.message = error != null ? error.getMessage() : null;
    }

    /**
     * Reads the result from the query of the URL the gateway redirects to; a code that is missing
     * or not known gives DPExecCode.unknown.
     */
    public static DPResult fromUri(Uri uri) {
        DPResult result = new DPResult();
        // Only these four query values are read; redirectHtml and the card fields stay null.
        result.execCode = execCodeOf(uri.getQueryParameter("EXECCODE"));
        result.message = uri.getQueryParameter("MESSAGE");
        result.transactionId = uri.getQueryParameter("TRANSACTIONID");
        result.alias = uri.getQueryParameter("ALIAS");
        return result;
    }

    private static DPExecCode execCodeOf(String code) {
        for (DPExecCode value : DPExecCode.values()) {
            try {
                // Matches the query text against each constant's SerializedName, the same names
                // Gson uses in JSON; a constant with no annotation, or a null code, matches
                // nothing.
                SerializedName name = DPExecCode.class.getField(value.name()).getAnnotation(SerializedName.class);
                if (name != null && name.value().equals(code)) {
                    return value;
                }
            } catch (NoSuchFieldException ignored) {
            }
        }
        return DPExecCode.unknown;
    }

    /**
     * 3-D Secure and other redirections must show the gateway's page before the result is known.
     */
    public boolean requiresRedirect() {
        // unknown, as from a missing code, never requires a redirect.
        return execCode == DPExecCode.threeDsRequired || execCode == DPExecCode.redirectionRequired;
    }

    public String getRedirectHtml() {
        return redirectHtml;
    }

    public String getAlias() {
        return alias;
    }

    public Throwable getError() {
        return error;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public void setCardFullName(String cardFullName) {
        this.cardFullName = cardFullName;
    }

    public void setCardValidityDate(String cardValidityDate) {
        this.cardValidityDate = cardValidityDate;
    }
}
