/*
 * Each tab passes itself as the fragment argument, so the holder can tell which tab reported. The
 * Boolean queries ask about a type, some by MessageType and others by its string form.
 */
package listeners

import app.messages.MessagesFragment
import eu.fenrifen.mbd.backend.models.MessageType
import eu.fenrifen.mbd.backend.models.ModelMessage

/** What a messages tab (MessagesFragment) reports to the screen holding the tabs, and asks it. */
interface MessagesListingListener {
    /** The tab's selection changed. */
    fun onMessagesUpdated(fragment: MessagesFragment)
    fun onMessagesLoaded(fragment: MessagesFragment)
    fun onMessagesResumed(fragment: MessagesFragment)
    fun onFragmentDetached(fragment: MessagesFragment)
    /** A message row was opened. */
    fun onMessageRead(message: ModelMessage, type: MessageType)
    /**
     * Takes no fragment, unlike the other tab reports.
     */
    fun onFirstTabSelected()
    /** True while the tab of this type still has to reload. */
    fun isTypeEnabled(type: MessageType): Boolean
    fun isCurrentType(type: String): Boolean
    fun isFilterActive(type: String): Boolean
}
