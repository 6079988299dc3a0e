/*
 * Turns an action chosen on selected messages into one backend message-action request and reports
 * progress through LiveData. getAvailableOptions picks the actions to offer. performAction logs an
 * analytics event and maps the chosen action to a backend key and send flag. executeAction builds
 * the query, posts Dismiss, calls the use case, and posts MarkAsRead from its callback. The main,
 * spam and deleted flags are separate state, written by setTypeEnabled or setFlags and read back
 * by isTypeEnabled.
 */
package app.messages

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.analytics.DeleteEvent
import app.analytics.NotSpamEvent
import app.analytics.ResendEvent
import app.analytics.RestoreEvent
import app.analytics.SpamEvent
import app.classifieds.state.FilterAction
import app.root.AppContainer
import app.di2.AdUseCases
import app.navigation.Event
import app.parameter.FieldValue
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.mbd.backend.models.MessageType
import eu.fenrifen.mbd.backend.models.ModelMessage
import eu.fenrifen.mbd.backend.models.ModelMessageActionFilters
import eu.fenrifen.mbd.backend.models.ModelMessageActionParametersQuery
import events.EventDispatcher
import messages2.MessageAction

class MessageActionsViewModel(
    private val useCases: AdUseCases,
    private val analytics: EventDispatcher,
) : ViewModel() {

    /**
     * Created on first access. postValue lets results be posted from any thread, but if several
     * are posted before the main thread runs, observers see only the last one.
     */
    private val liveData: MutableLiveData<Event<MessageAction>> by lazy { MutableLiveData() }

    private var showMain = false
    private var showSpam = false
    private var showDeleted = false

    var selectedCount: Int? = null
    var position: Int? = null
    var searchText: String? = null

    /**
     * Builds the view model from AppContainer's use cases and event dispatcher; asking for any
     * other class throws IllegalArgumentException.
     */
    class Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(MessageActionsViewModel::class.java)) {
                val container = AppContainer
                return MessageActionsViewModel(container.useCases(), container.instance.eventDispatcher) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

    val results: LiveData<Event<MessageAction>> get() = liveData

    /**
     * Asks the use case on every read; nothing is cached.
     */
    val messageCount: Int get() = useCases.getUnreadMessageCountUseCase().get()

    fun setTypeEnabled(type: MessageType, enabled: Boolean) {
        when (type) {
            MessageType.Main -> showMain = enabled
            MessageType.Spam -> showSpam = enabled
            MessageType.Deleted -> showDeleted = enabled
            else -> {}
        }
    }

    fun setFlags(main: Boolean, spam: Boolean, deleted: Boolean) {
        showMain = main
        showSpam = spam
        showDeleted = deleted
    }

    fun isTypeEnabled(type: MessageType): Boolean = when (type) {
        MessageType.Main -> showMain
        MessageType.Spam -> showSpam
        MessageType.Deleted -> showDeleted
    }

    fun hasSelection(selectedClassifieds: Collection<ModelMessage>): Boolean =
        selectedClassifieds.isNotEmpty()

    fun getAvailableOptions(
        selectedClassifieds: Collection<ModelMessage>,
        multiSelectedStickyBarOptions: List<String>,
    ): List<FilterAction> {
        // With two or more messages, the shared multi-select list is offered and each message's
        // own sticky list is ignored. With one message, its sticky list is used. With none, or a
        // null sticky list, nothing is offered. Strings that FilterAction.fromValue cannot map are
        // dropped.
        return if (selectedClassifieds.size > 1) {
            multiSelectedStickyBarOptions.mapNotNull { FilterAction.fromValue(it) }
        } else {
            selectedClassifieds.firstOrNull()?.sticky
                ?.mapNotNull { FilterAction.fromValue(it) }
                ?: emptyList()
        }
    }

    fun performAction(
        option: FilterAction,
        selectedMessages: Collection<ModelMessage>,
        allSelected: Boolean,
        status: String,
        filters: LinkedHashMap<ModelFilter, FieldValue>?,
        sort: String?,
    ) {
        val messageIds: List<Int>
        val action: FilterAction
        val sendImmediately: Boolean
        var allPages = false

        // Only exactly one message takes this branch; an empty selection goes to the else branch
        // and sends an empty id list.
        if (selectedMessages.size == 1) {
            val message = selectedMessages.firstOrNull() ?: return
            val id = message.messageId

            // NotSpam reuses the spam key and Restore the deleted key, both with the send flag
            // off. SeeAd only posts Remove and returns, with no event or request. Options not
            // listed do nothing.
            when (option) {
                is FilterAction.DeletedAction -> {
                    analytics.dispatchEvent(DeleteEvent)
                    action = FilterAction.DeletedAction; sendImmediately = true
                    messageIds = listOf(id)
                }

                is FilterAction.SeeAdAction -> { postAction(id, status); return }

                is FilterAction.SpamAction -> {
                    analytics.dispatchEvent(SpamEvent)
                    action = FilterAction.SpamAction; sendImmediately = true
                    messageIds = listOf(id)
                }

                is FilterAction.ResendAction -> {
                    analytics.dispatchEvent(ResendEvent)
                    action = FilterAction.ResendAction; sendImmediately = true
                    messageIds = listOf(id)
                    // resend keeps the caller's all-pages selection
                    allPages = allSelected
                }

                is FilterAction.NotSpamAction -> {
                    analytics.dispatchEvent(NotSpamEvent)
                    action = FilterAction.SpamAction; sendImmediately = false
                    messageIds = listOf(id)
                }

                is FilterAction.RestoreAction -> {
                    analytics.dispatchEvent(RestoreEvent)
                    action = FilterAction.DeletedAction; sendImmediately = false
                    messageIds = listOf(id)
                }

                else -> return
            }
        } else {
            // Every multi-selection action carries allSelected, whereas in the single branch only
            // Resend does.
            allPages = allSelected
            messageIds = selectedMessages.map { it.messageId }

            // Same key and flag mapping as the single branch, except that SeeAd falls to else and
            // does nothing.
            when (option) {
                is FilterAction.DeletedAction -> {
                    analytics.dispatchEvent(DeleteEvent)
                    action = FilterAction.DeletedAction; sendImmediately = true
                }

                is FilterAction.SpamAction -> {
                    analytics.dispatchEvent(SpamEvent)
                    action = FilterAction.SpamAction; sendImmediately = true
                }

                is FilterAction.ResendAction -> {
                    analytics.dispatchEvent(ResendEvent)
                    action = FilterAction.ResendAction; sendImmediately = true
                }

                is FilterAction.NotSpamAction -> {
                    analytics.dispatchEvent(NotSpamEvent)
                    action = FilterAction.SpamAction; sendImmediately = false
                }

                is FilterAction.RestoreAction -> {
                    analytics.dispatchEvent(RestoreEvent)
                    action = FilterAction.DeletedAction; sendImmediately = false
                }

                else -> return
            }
        }

        executeAction(action, messageIds, sendImmediately, allPages, status, filters, sort)
    }

    private fun executeAction(
        action: FilterAction,
        messageIds: List<Int>,
        sendImmediately: Boolean,
        allPages: Boolean,
        status: String,
        filters: LinkedHashMap<ModelFilter, FieldValue>?,
        sort: String?,
    ) {
        // Taken from the filter entries whose ids are classifiedTitle and email; empty when
        // filters is null or has no such entry.
        val title = filters?.stringFor("classifiedTitle").orEmpty()
        val email = filters?.stringFor("email").orEmpty()
        // Filters are sent only with allPages. For example, allPages true with null filters sends
        // the status with an empty title and email, while allPages false sends null filters beside
        // the id list.
        val flatFilters = if (allPages) {
            ModelMessageActionFilters(status = status, classifiedTitle = title, email = email)
        } else {
            null
        }
        val query = ModelMessageActionParametersQuery(
            classifiedResponseIds = messageIds,
            all = allPages,
            filters = flatFilters,
            sort = sort,
        )
        // Dismiss is posted before the request starts; MarkAsRead follows only if the use case
        // invokes the callback.
        postResult(MessageAction.Dismiss(null))
        useCases.messageActionUseCase().performMessageAction(action.key, if (sendImmediately) 1 else 0, query) {
            // Carries the same ids; the flag is false only for Resend and true for the rest,
            // including NotSpam and Restore.
            postResult(MessageAction.MarkAsRead(messageIds, action != FilterAction.ResendAction))
        }
    }

    private fun postResult(action: MessageAction) {
        liveData.postValue(Event(action))
    }

    /**
     * Posts a Remove result naming the message, with the status passed in as its source; no
     * backend call is made.
     */
    private fun postAction(messageId: Int, source: String) {
        postResult(MessageAction.Remove(messageId, source))
    }

    /**
     * Takes the first entry whose ModelFilter id matches and turns its value into text with
     * toRawString; no match or a null value gives an empty string.
     */
    private fun LinkedHashMap<ModelFilter, FieldValue>.stringFor(key: String): String =
        entries.firstOrNull { it.key.id == key }?.value?.toRawString().orEmpty()
}
