/*
 * Shows the payment web page in a fragment whose arguments carry optional HTML and the payment
 * parameters. When the view is created, the WebView either shows that HTML or asks the SDK to
 * attempt the payment, and the SDK reports back through loadingStart and loadingEnd. Every link
 * the page follows is intercepted. A URL containing the SDK redirect URL becomes a result that is
 * passed to finalizePayment, and the activity is then closed. Any other URL is loaded in the same
 * WebView.
 */
package com.melrarex.dalenyssdk

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.melrarex.dalenyssdk.param.DPBasePayAuthParams

internal class DPUIFragmentWebView : Fragment(), DALENYSSDK.DPFragmentDelegate {

    private var html: String? = null
    private lateinit var paymentParams: DPBasePayAuthParams
    private val mime = "text/html"
    /**
     * Passed to loadData, so the HTML string must already be base64-encoded text.
     */
    private val encoding = "base64"

    /**
     * Needs the view to exist, since requireView throws otherwise; onViewCreated calls it before
     * any HTML is loaded.
     */
    private fun setWebView() {
        val webView: WebView = requireView().findViewById(R.id.webview)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.settings.setSupportZoom(true)
        webView.webViewClient = object : WebViewClient() {

            /**
             * If the URL points to the SDK redirect URL, build a DPResult from it,
             * finalize the payment and close the activity; otherwise load the URL.
             *
             * @param urlStr The URL to parse
             * @param webView The current webview
             *
             * @see DPResult
             */
            private fun redirectUrl(
                urlStr: String,
                webView: WebView
            ) {
                val uri = Uri.parse(urlStr)

                // Substring match: any URL that contains the redirect URL anywhere, including
                // inside a query parameter, counts as the return from the payment page.
                if (uri.toString().contains(DALENYSSDK.getInstance().redirectUrl)) {
                    val op = DPResult.fromUri(uri)
                    DALENYSSDK.getInstance().finalizePayment(op)
                    requireActivity().finish()
                } else {
                    webView.loadUrl(urlStr)
                }

            }

            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: WebResourceRequest
            ): Boolean {
                val urlStr = url.url.toString()
                redirectUrl(urlStr, view)
                // Returning true tells the WebView that the client handled the URL; redirectUrl
                // has already loaded any URL that is not the redirect.
                return true
            }

            // Older callback signature, routed through the same redirect handling as the
            // request-based overload.
            @Suppress("OverridingDeprecatedMember")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                redirectUrl(url, view)
                return true
            }
        }
    }

    /**
     * A null result leaves nothing to show, so the hosting activity is finished instead of leaving
     * an empty page.
     */
    override fun loadingEnd(html: String?) {
        if (html != null) {
            this.html = html
            (activity as? DPUIActivityMain)?.loadingEnd()
            requireView().findViewById<WebView>(R.id.webview)
                .loadData(html, mime, encoding)
        } else {
            requireActivity().finish()
        }
    }

    override fun loadingStart() {
        (requireActivity() as? DPUIActivityMain)?.loadingStart()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dp_fragment_webview, container, false)
    }

    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        html = requireArguments().getString("HTMLCODE")
        paymentParams = requireArguments().getSerializable("OPTIONPARAMS") as DPBasePayAuthParams

        (requireActivity() as? DPUIActivityMain)?.setActionBarTitle("")

        setWebView()

        // HTML passed in the arguments is shown directly; otherwise the SDK runs the payment
        // operation and calls loadingEnd back on this fragment.
        html?.let {
            requireView().findViewById<WebView>(R.id.webview)
                .loadData(it, mime, encoding)
        } ?: DALENYSSDK.getInstance().attemptPaymentOp(paymentParams, this)
    }

    companion object {
        @JvmStatic
        fun createFragment(
            html: String?,
            options: DPBasePayAuthParams
        ): DPUIFragmentWebView {
            val fragment = DPUIFragmentWebView()
            fragment.arguments = Bundle().apply {
                putString("HTMLCODE", html)
                putSerializable("OPTIONPARAMS", options)
            }
            return fragment
        }
    }
}
