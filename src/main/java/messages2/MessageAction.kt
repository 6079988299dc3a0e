/*
 * Lists message operations: marking several messages read or unread, removing one message, and
 * dismissing.
 */
package messages2

sealed class MessageAction {

    class MarkAsRead(val messageIds: List<Int>, val read: Boolean) : MessageAction()

    class Remove(val messageId: Int, type: String) : MessageAction()
    class Dismiss(val source: String? = null) : MessageAction()
}
