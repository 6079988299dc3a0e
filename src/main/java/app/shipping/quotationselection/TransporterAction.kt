/*
 * Models one-off screen actions as a sealed hierarchy, so a when over them covers every case
 * without an else branch. Message and ErrorContent carry the same fields, and their message and
 * positiveText read text and positiveLabel.
 */
package app.shipping.quotationselection

/**
 * One-off actions of the carrier selection screen: a result message, the default error, and the
 * login request (its text is what the login dialog shows) before the quotation is confirmed.
 */
sealed class TransporterAction {

    class Message(val title: String, val text: String, val positiveLabel: String) : TransporterAction() {
        val message get() = text
        val positiveText get() = positiveLabel
    }

    class ErrorContent(val title: String, val text: String, val positiveLabel: String) : TransporterAction() {
        val message get() = text
        val positiveText get() = positiveLabel
    }

    class Info(val text: String) : TransporterAction() {
        /**
         * Another name for text.
         */
        val ticketGroupId get() = text
    }
}
