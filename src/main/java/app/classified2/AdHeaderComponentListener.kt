/*
 * Each call forwards to the next: a finance click becomes a link click, which becomes openIntent,
 * and openIntent is empty by default. Overriding openIntent therefore catches all three.
 */
package app.classified2

/**
 * Receives the clicks of an ad's header (MBDAdHeaderComponent): its finance link is opened by the
 * screen that shows the header. A screen overrides [onLinkClicked] or [openIntent].
 */
interface AdHeaderComponentListener {
    fun onFinanceClicked(code: String?) = onLinkClicked(code)

    fun onLinkClicked(link: String?) = openIntent(link)

    fun openIntent(url: String?) {}
}
