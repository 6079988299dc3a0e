/*
 * createIntent builds the start intent. onCreate sets up the web view with a client that hands
 * every navigation to onUrl. onUrl chooses between loading the page and passing the result to the
 * shared DALENYSSDK instance, whose redirectUrl is the only state read from outside.
 */
package com.melrarex.dalenyssdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the hosted card fields for an alias; when the page goes to the SDK's redirect URL, its
 * query is handed to the hosted-fields delegate and the activity closes.
 */
public class DPUIActivityHostedField extends AppCompatActivity {
    private static final String EXTRA_ALIAS = "ALIAS";

    public static Intent createIntent(Context context, String alias) {
        Intent intent = new Intent(context, DPUIActivityHostedField.class);
        intent.putExtra(EXTRA_ALIAS, alias);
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
        setContentView(R.layout.dp_hosted_fields_activity);
        WebView webView = findViewById(R.id.dp_hostedfields_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            // Both overloads go to onUrl: the request form on newer Android versions, the
            // deprecated string form on older ones.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return onUrl(view, request.getUrl().toString());
            }

            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return onUrl(view, url);
            }
        });
    }

    private boolean onUrl(WebView view, String url) {
        String redirectUrl = DALENYSSDK.getInstance().redirectUrl;
        // contains, not equals, so the redirect URL matches with any query appended; a null
        // redirectUrl sends every URL to the web view.
        if (redirectUrl != null && url.contains(redirectUrl)) {
            DALENYSSDK.getInstance().onHostedFieldsResult(Uri.parse(url));
            finish();
        } else {
            view.loadUrl(url);
        }
        // Always true, so the page never navigates by itself and every link goes through this
        // method.
        return true;
    }
}
