/*
 * Process-wide entry point of a payment SDK: a lazily created singleton holds the credentials,
 * endpoint URLs, log level and UI config set by initialize, plus the host-registered delegates
 * that receive results. payment fills the operation fields on a params object. It then either
 * starts the UI activity, or calls attemptPaymentOp directly when the params already carry a
 * hosted-fields token. attemptPaymentOp validates and converts the params, sends them through
 * DPServiceManager and routes the response to onPaymentResult, which opens a redirect page or
 * delivers the result to the delegate. A delegate must be registered before any DPBaseParams is
 * built, because its constructor reads the delegate's Context.
 */
package com.melrarex.dalenyssdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.melrarex.dalenyssdk.api.DPServiceManager;
import com.melrarex.dalenyssdk.error.DPConfigurationError;
import com.melrarex.dalenyssdk.error.DPDelegateUninitialized;
import com.melrarex.dalenyssdk.error.DPError;
import com.melrarex.dalenyssdk.feature.DPHostedFieldsResult;
import com.melrarex.dalenyssdk.param.DPAliasable;
import com.melrarex.dalenyssdk.param.DPAmount;
import com.melrarex.dalenyssdk.param.DPBasePayAuthParams;
import com.melrarex.dalenyssdk.param.DPParamKey;
import com.melrarex.dalenyssdk.param.DPUiConfig;
import com.melrarex.dalenyssdk.param.authorizationParams.DPAuthorizationParamsHostedFields;
import com.melrarex.dalenyssdk.param.paymentparams.DPPaymentParamsHostedFields;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

public class DALENYSSDK {

    public enum LogLevel {
        NONE, ERROR, FULL
    }

    /**
     * Tag used for every logcat line written by log.
     */
    private static final String DPLYSDK_LOG = "DALENYSSDK";

    /**
     * Created by the first getInstance call and never cleared, so all state below is shared across
     * the process.
     */
    private static DALENYSSDK INSTANCE = null;

    /**
     * Package-private so DPBaseParams can read the key id and key when it builds and signs the
     * request map.
     */
    String apiKey;
    String apiKeyId;
    private String directLinkUrl;
    String redirectUrl;
    /**
     * Starts at NONE, so nothing is logged until initialize copies a level from the Configuration.
     */
    private LogLevel logLevel = LogLevel.NONE;

    /**
     * Receives results, cancellations and log lines, and supplies the Context used to start
     * activities; null while unregistered, and each use checks for that.
     */
    DALENYSSDKDelegate delegate;
    DPCardListDelegate cardListDelegate;
    DPHostedfieldsDelegate hostedfieldsDelegate;

    private DPUiConfig uiConfig;

    private DALENYSSDK() {
        // private
    }

    /**
     * Lazy creation on first call; every later call returns the same object.
     */
    public static DALENYSSDK getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DALENYSSDK();
        }
        return INSTANCE;
    }

    /*------------------------*/
    /*       Interfaces       */
    /*------------------------*/

    public interface DALENYSSDKDelegate {
        /**
         * Context used to start the SDK's activities and, in DPBaseParams, to read the host
         * package name.
         */
        Context getContext();

        void deliverResult(DPResult result);

        void userDidCancelTransaction();

        void logged(String text);
    }

    public interface DPCardListDelegate {
        void cardDidSelect(DPCardInfo dpCardInfo);

        void addButtonDidClicked();
    }

    /**
     * Package-private hook for a loading indicator: loadingStart before the request, loadingEnd
     * afterwards, with the redirect HTML or null.
     */
    interface DPFragmentDelegate {
        void loadingEnd(String redirectHtml);

        void loadingStart();
    }

    public interface DPHostedfieldsDelegate {
        void onHostedFieldsResult(DPHostedFieldsResult hostedFieldsResult);
    }

    /*------------------------*/
    /*       Logging          */
    /*------------------------*/

    static void log(String text) {
        log(text, null);
    }

    /**
     * NONE suppresses everything, including the throwable's message. FULL writes text to logcat
     * (verbose, or error when a throwable is given) and forwards it to the delegate. At ERROR,
     * text is dropped and only a non-null localized message of the throwable is logged and
     * forwarded. Example: at ERROR, log("x", null) produces no output at all.
     */
    public static void log(String text, Throwable e) {

        DALENYSSDKDelegate melrarexSDKsdkDelegate = getInstance().delegate;

        final LogLevel logLevel = getInstance().logLevel;
        if (logLevel == LogLevel.NONE) {
            return;
        } else if (logLevel == LogLevel.FULL) {
            if (e == null) {
                Log.v(DPLYSDK_LOG, text);
            } else {
                Log.e(DPLYSDK_LOG, text);
            }

            if (melrarexSDKsdkDelegate != null) {
                melrarexSDKsdkDelegate.logged(text);
            }
        }

        if (e != null) {
            final String msg = e.getLocalizedMessage();

            if (msg != null) {
                Log.e(DPLYSDK_LOG, msg);

                if (melrarexSDKsdkDelegate != null) {
                    melrarexSDKsdkDelegate.logged(msg);
                }
            }
        }
    }

    /*---------------------------------------*/
    /*        Payment results                */
    /*---------------------------------------*/

    private void onPaymentResult(DPBasePayAuthParams params, DPResult result, DPFragmentDelegate delegate) {
        // In the redirect case the result is not delivered here: the UI activity is started to
        // show the redirect HTML, and no activity starts when the HTML is null or no delegate is
        // registered.
        if (result.requiresRedirect()) {
            final String redirectHtml = result.getRedirectHtml();

            if (redirectHtml != null) {
                // Start the UI activity with the redirect page
                if (this.delegate != null) {
                    this.delegate.getContext().startActivity(DPUIActivityMain
                            .createIntent(this.delegate.getContext(), params, false, redirectHtml));
                }
            }

            // The fragment delegate receives loadingEnd even when the redirect HTML is null.
            if (delegate != null) {
                delegate.loadingEnd(redirectHtml);
            }
        } else {
            if (delegate != null) {
                delegate.loadingEnd(null);
            }

            // If the card was aliasable, we add card information to the result
            if (params instanceof DPAliasable) {
                final DPAliasable aliasableParam = (DPAliasable) params;
                // Card details are copied only when the response carries an alias. The expiry is
                // written as two-digit month, dash, two-digit year (MM-yy), the same pattern as
                // wsCardDateFormatter in DPBaseParams.
                if (result.getAlias() != null) {
                    result.setCardCode(aliasableParam.getCardCode());
                    result.setCardFullName(params.cardFullName);
                    if (aliasableParam.getCardValidityDate() != null) {
                        final SimpleDateFormat formatter = new SimpleDateFormat("MM-yy", Locale.US);
                        result.setCardValidityDate(formatter.format(aliasableParam.getCardValidityDate()));
                    }
                }
            }

            // The non-redirect result, with any copied card details, goes to the main delegate
            // through finalizePayment.
            finalizePayment(result);
        }
    }

    /*---------------------------------------*/
    /*        Payment operations (private)    */
    /*---------------------------------------*/
    private void startActivityMain(DPBasePayAuthParams params, boolean aliasOnly) {
        // Without a registered delegate there is no Context, so the call silently does nothing.
        if (delegate != null) {
            Intent intent = DPUIActivityMain.createIntent(delegate.getContext(), params, aliasOnly);
            delegate.getContext().startActivity(intent);
        }
    }

    /**
     * Steps run in order: validate, convert and hash, then send. A validation or conversion
     * failure is delivered as an error DPResult through finalizePayment, and no request is sent.
     * The delegate parameter is the optional loading hook, distinct from the main delegate field.
     */
    void attemptPaymentOp(DPBasePayAuthParams params, DPFragmentDelegate delegate) {
        log("validating options...", null);

        try {
            params.validate();
        } catch (DPError dpError) {
            log("ERROR validating options ", new DPDelegateUninitialized());
            finalizePayment(new DPResult(dpError));
            return;
        }

        log("converting parameters...", null);

        Map<String, Object> preparedParams;
        try {
            // toParameters also signs the map, so a hashing failure arrives here as a DPError.
            preparedParams = params.toParameters();
        } catch (DPError parametersError) {
            log("parameter conversion failed", parametersError);
            finalizePayment(new DPResult(parametersError));
            return;
        }

        log("starting request...", null);

        // The endpoint is the directLinkUrl copied by initialize.
        final String endpoint = directLinkUrl;
        if (delegate != null) {
            delegate.loadingStart();
        }
        // Under FULL logging the prepared map, hash included, is written to logcat.
        if (logLevel == LogLevel.FULL) {
            Log.e("PARAMS ->", preparedParams.toString());
        }
        DPServiceManager.getInstance().paymentOperation(endpoint, preparedParams,
                response -> {
                    if (response.isSuccess()) {
                        final DPResult result = response.get();
                        // A successful response with a null result ends here: neither delegate is
                        // told anything and loadingEnd is not called.
                        if (result != null) {
                            onPaymentResult(params, result, delegate);
                        }
                    } else {
                        log("ERROR in `payment`", response.getError());

                        // Transport errors skip finalizePayment and go straight to the main
                        // delegate, so they are logged once, by the call above.
                        if (DALENYSSDK.this.delegate != null) {
                            DALENYSSDK.this.delegate.deliverResult(new DPResult(response.getError()));
                        }

                        if (delegate != null) {
                            delegate.loadingEnd(null);
                        }
                    }
                });
    }

    void finalizePayment(DPResult result) {
        // The log line is the error message, or the whole result as Gson JSON. At ERROR level
        // nothing is logged, because no throwable is passed; at FULL either form is logged.
        String finalMessage = (result.getError() != null) ?
                result.getError().getMessage() :
                new Gson().toJson(result);

        log(finalMessage);

        if (delegate != null) {
            delegate.deliverResult(result);
        }
    }

    /*------------------------*/
    /*     SDK internals      */
    /*------------------------*/

    public DALENYSSDKDelegate getDelegate() {
        return delegate;
    }

    public DPUiConfig getUIConfig() {
        return uiConfig;
    }

    public void initialize(Context context, final Configuration params
    ) {
        // validate throws on the first blank setting before any field here is assigned, so a
        // failed call leaves the previous configuration in place.
        params.validate(context);

        this.apiKeyId = params.apiKeyId;
        this.apiKey = params.apiKey;
        this.logLevel = params.logLevel;
        this.redirectUrl = params.redirectUrl;
        this.directLinkUrl = params.directLinkUrl;

        //Initialize UI config
        if (params.uiConfig != null) {
            this.uiConfig = params.uiConfig;
        } else {
            this.uiConfig = new DPUiConfig(context);
        }


        log("apiKeyId is: " + apiKeyId);
        log("directLinkUrl is: " + directLinkUrl);
        log("DALENYSSDK is initialized", null);
    }

    void onHostedFieldsResult(Uri data) {
        // The result is built even when no hosted-fields delegate is registered, and then dropped.
        final DPHostedFieldsResult result = new DPHostedFieldsResult(data);
        if (hostedfieldsDelegate != null) {
            hostedfieldsDelegate.onHostedFieldsResult(result);
        }
    }

    /*-------------------------------------------------------*/
    /*     Configuration and delegate registering (public)   */
    /*-------------------------------------------------------*/


    /**
     * Delegate registering
     */
    public void registerDelegate(DALENYSSDKDelegate delegate) {
        this.delegate = delegate;
    }

    public void unregisterDelegate() {
        this.delegate = null;
    }

    public void registerHostedFiledsDelegate(DPHostedfieldsDelegate hostedfieldsDelegate) {
        this.hostedfieldsDelegate = hostedfieldsDelegate;
    }

    public void unregisterHostedFieldsDelegate() {
        this.hostedfieldsDelegate = null;
    }

    /*-----------------------------------------*/
    /*     Payment operations (public)         */
    /*-----------------------------------------*/

    public void payment(String identifier, DPAmount amount, String clientIdent, String cartDescription, String orderId, DPBasePayAuthParams params) {
        // Writes into the caller's params object, overwriting any values from an earlier call.
        params.amount = amount;
        params.identifier = identifier;
        params.clientIdent = clientIdent;
        params.cartDescription = cartDescription;
        params.orderId = orderId;
        log("starting `payment` operation...", null);

        // Aliasable params start the activity with aliasOnly set to true.
        final boolean aliasOnly = params instanceof DPAliasable;
        boolean hostedField = false;
        // Only the two hosted-fields param types with a non-null token skip the UI. Any other
        // params, or a hosted-fields params without a token, go through the activity.
        if (params instanceof DPPaymentParamsHostedFields) {
            hostedField = null != ((DPPaymentParamsHostedFields) params).getHfToken();
        } else if (params instanceof DPAuthorizationParamsHostedFields) {
            hostedField = null != ((DPAuthorizationParamsHostedFields) params).getHfToken();
        }
        if (hostedField) {
            // When paymentParams has a hfToken, we make the operation directly.
            attemptPaymentOp(params, null);
        } else {
            startActivityMain(params, aliasOnly);
        }
    }

    public void showHostedFields(String alias) {
        // Without a registered delegate there is no Context, so nothing happens.
        if (delegate != null) {
            Intent intent = DPUIActivityHostedField.createIntent(delegate.getContext(), alias);
            delegate.getContext().startActivity(intent);
        }
    }

    /**
     * Settings holder passed to initialize: the four strings are required, and uiConfig is
     * optional and filled in during validation.
     */
    public static class Configuration {

        private LogLevel logLevel = LogLevel.NONE;
        private String apiKeyId;
        private String apiKey;
        private String directLinkUrl;
        private String redirectUrl;
        private DPUiConfig uiConfig;

        public Configuration(String apiKeyId, String apiKey, String directLinkUrl,
                             String redirectUrl) {
            this.apiKeyId = apiKeyId;
            this.apiKey = apiKey;
            this.directLinkUrl = directLinkUrl;
            this.redirectUrl = redirectUrl;
        }

        /**
         * Checks run in a fixed order and stop at the first value that TextUtils.isEmpty reports
         * as null or empty: apiKeyId, apiKey, directLinkUrl, redirectUrl. The error is rethrown
         * through sneakyThrow, so this method needs no throws clause.
         */
        private void validate(Context context) {
            try {
                if (TextUtils.isEmpty(apiKeyId)) {
                    throw new DPConfigurationError(DPParamKey.APIKEYID.toString());
                }

                if (TextUtils.isEmpty(apiKey)) {
                    throw new DPConfigurationError(DPParamKey.APIKEY.toString());
                }

                if (TextUtils.isEmpty(directLinkUrl)) {
                    throw new DPConfigurationError("DirectLinkUrl");
                }

                if (TextUtils.isEmpty(redirectUrl)) {
                    throw new DPConfigurationError(DPParamKey.REDIRECTURL.toString());
                }

                if (uiConfig == null) {
                    // Filling the default here changes this Configuration object, not only the
                    // SDK.
                    uiConfig = new DPUiConfig(context);
                }
            } catch (Throwable error) {
                throw sneakyThrow(error);
            }
        }

        public Configuration setUiConfig(DPUiConfig uiConfig) {
            this.uiConfig = uiConfig;
            return this;
        }

        // Rethrows any throwable without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to T is erased at run time, so the original throwable is thrown unchanged
            // and no RuntimeException is ever returned; the return type only lets callers write
            // throw sneakyThrow(e).
            throw (T) thrown;
        }
    }

}
