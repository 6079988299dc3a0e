/*
 * The component listener's onFinanceClicked is passed to onFinancingClick, and its code string,
 * null included, becomes the url argument.
 */
package listeners

import app.classified2.AdHeaderComponentListener

/**
 * The ad screen as its header hears it: the financing link of the header and the header's own
 * action.
 */
interface AdHeaderListener : AdHeaderComponentListener {
    fun onHeaderActionClick()

    fun onFinancingClick(url: String?)

    override fun onFinanceClicked(code: String?) = onFinancingClick(code)
}
