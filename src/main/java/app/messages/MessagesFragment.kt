/*
 * Lists the messages of one message type in a swipe-to-refresh list and keeps the multi-selection
 * that the tabs screen reads through the public getters. A load starts in onViewCreated and on
 * each refresh. The search use case's answer is posted to the main looper, and onResults then
 * replaces the adapter's list, clears the selection and tells the listener. The selection, the
 * adapter's list and the last results are shared by the getters, so every change to them is
 * followed by a list redraw and a listener call. The type is set by instance and carried over a
 * recreation only through the saved state.
 */
package app.messages

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.binding.MessagesListingBinding
import app.classifieds.state.LabeledMessageType
import app.parameter.FieldValue
import app.root.AppContainer
import app.support2.weakDelegate
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.mbd.backend.models.MessageType
import eu.fenrifen.mbd.backend.models.ModelMessage
import eu.fenrifen.mbd.backend.models.ModelMessagesResults
import listeners.MessagesListingListener
import messages.MessagesAdapter
import messages.MessagesAdapterListener
import selection.MultiSelection

/**
 * One tab of the messages screen (main, spam or deleted): loads the messages of its type, lists
 * them with their checkboxes and reports opening and selection to the tabs screen.
 */
class MessagesFragment : Fragment(), MessagesAdapterListener, SwipeRefreshLayout.OnRefreshListener {

    companion object {
        /**
         * Bundle key under which onSaveInstanceState stores the type's code and onCreate looks it
         * up again.
         */
        private const val MESSAGE_TYPE = "MessagesFragment_MESSAGE_TYPE"

        /**
         * The type is set on the new instance directly, not through arguments, so only
         * onSaveInstanceState carries it over a recreation. A fragment built by the plain
         * constructor has no type until onCreate finds one, and until then reloadMessages and
         * onItemClicked return at once.
         */
        fun instance(tab: LabeledMessageType): MessagesFragment =
            MessagesFragment().also { it.messageType = tab.payload }
    }

    /**
     * Read through weakDelegate and may be null, so every call on it goes through ?.
     */
    private var listener by weakDelegate<MessagesListingListener>()
    /**
     * Set only between onCreateView and onDestroyView. Every view access goes through ?., so the
     * view updates of a late result, or of a call from the tabs screen after the view is gone, are
     * skipped.
     */
    private var binding: MessagesListingBinding? = null
    /**
     * Passed to the adapter. While select-all is on it stands for every message of the tab, so
     * getSelectedMessages returns the whole loaded list then.
     */
    private val selection = MultiSelection<ModelMessage>()
    /**
     * Starts empty. onResults and removeMessages replace its list, and the getters below read the
     * current list from it.
     */
    private val adapter = MessagesAdapter(emptyList(), selection, this)
    /**
     * The last successful search answer. It is null until the first load succeeds, and
     * getTotalCount then falls back on the loaded list's size.
     */
    private var results: ModelMessagesResults? = null
    private val filters = LinkedHashMap<ModelFilter, FieldValue>()
    private var sortKey: String? = null

    /**
     * Its code is the search key passed to the use case and the value saved in the instance state.
     */
    var messageType: MessageType? = null
        private set

    /** False while the selection is open (after the delete button), true once it is closed. */
    var isPaused = true
        private set

    /** The select-all state: every message of the tab, loaded or not, is selected. */
    var isLoading: Boolean
        get() = selection.isAllSelected
        set(value) {
            // True selects every message and false empties the selection, whatever was checked
            // before.
            if (value) selection.selectAll() else selection.clear()
            // A full redraw is needed because any number of checkboxes may have changed.
            adapter.notifyDataSetChanged()
            listener?.onMessagesUpdated(this)
        }

    val sortOptionNames: List<String> get() = results?.stickyMultiSelect ?: emptyList()
    /**
     * This is false before the first load, and also while the results carry no sorts.
     */
    val isSortActive: Boolean get() = results?.sorts?.isNotEmpty() == true
    /**
     * It reads the loaded list, not the selection, so a tab with messages but nothing checked
     * still counts.
     */
    val hasSelectableItems: Boolean get() = adapter.getMessages().isNotEmpty()
    val isDeleteEnabled: Boolean get() = hasSelectableItems
    val isFilterEnabled: Boolean get() = results?.filters?.isNotEmpty() == true
    val filterCount: Int get() = filters.size
    /**
     * Null when no user is signed in.
     */
    val accountName: String? get() = AppContainer.instance.session().currentUser()?.email

    /**
     * Java callers see this setter as attachListingListener.
     */
    @JvmName("attachListingListener")
    fun setListener(listener: MessagesListingListener?) {
        this.listener = listener
    }

    fun getMessageTypeId(): String? = messageType?.code
    fun getSearchFilters(): LinkedHashMap<ModelFilter, FieldValue>? = filters
    fun getSortKey(): String? = sortKey
    /**
     * The server's total wins over the loaded count. For example, results with nbResults 120 and
     * 20 messages loaded give 120; before any load it gives the adapter's size.
     */
    fun getTotalCount(): Int = results?.nbResults ?: adapter.getMessages().size

    /**
     * Under select-all the loaded list stands for the selection, so messages not yet loaded are
     * not in it. Otherwise it returns a copy of the checked items.
     */
    fun getSelectedMessages(): List<ModelMessage> =
        if (selection.isAllSelected) adapter.getMessages() else selection.getSelectedItems.toList()

    /**
     * Searches only the loaded list, so an id that is not loaded gives null.
     */
    fun findMessageById(messageId: Int): ModelMessage? =
        adapter.getMessages().firstOrNull { it.messageId == messageId }

    /**
     * Only the mode changes and the listener is told; nothing is checked or cleared here.
     */
    fun openSelection() {
        isPaused = false
        listener?.onMessagesUpdated(this)
    }

    /** Closes the selection: nothing stays checked. */
    fun pause() {
        isPaused = true
        // Clears the selection through the isLoading setter, which also redraws the list and tells
        // the listener.
        isLoading = false
    }

    /** The tab's filters come with its results; with none set the whole folder is listed. */
    fun openFilters() {
        // Shows the spinner and reloads the tab's whole type.
        reloadMessages(skipProgress = false)
    }

    fun removeMessages(messageIds: List<Int>) {
        // Drops every loaded message whose id is in messageIds; ids that are not loaded are
        // ignored.
        adapter.setMessages(adapter.getMessages().filterNot { it.messageId in messageIds })
        // The whole selection is cleared, not just the removed ids, so a select-all ends too.
        selection.clear()
        adapter.notifyDataSetChanged()
        // Shows the empty layout once the last message is gone.
        updateEmptyView()
        listener?.onMessagesUpdated(this)
    }

    fun clearSelectedMessage() {
        adapter.getStateHolder().pending = null
        adapter.notifyDataSetChanged()
    }

    fun scrollToMessage(messageId: Int) {
        val index = adapter.getMessages().indexOfFirst { it.messageId == messageId }
        // An id that is not in the loaded list leaves the scroll where it is, and nothing happens
        // without a view.
        if (index >= 0) binding?.messagesRecyclerView?.scrollToPosition(index)
    }

    fun setBottomPadding(height: Int) {
        binding?.messagesRecyclerView?.let {
            // With clipToPadding off, rows scroll through the bottom padding, so the last row can
            // rest above whatever covers the bottom of the screen.
            it.clipToPadding = false
            // Only the bottom changes; the other sides keep their current padding.
            it.setPadding(it.paddingLeft, it.paddingTop, it.paddingRight, height)
        }
    }

    fun onRootResumed() {
        // Sends the same report as onResume, for when the tabs screen itself resumes.
        listener?.onMessagesResumed(this)
    }

    fun reloadMessages(skipProgress: Boolean) {
        // Without a type there is nothing to search, so the call does nothing, including the
        // spinner.
        val type = messageType ?: return
        // A pull-to-refresh passes true because SwipeRefreshLayout already shows its own spinner
        // during the pull.
        if (!skipProgress) binding?.messagesSwipeRefresh?.isRefreshing = true
        // The query is always empty, so only the type's code narrows the search. The answer is
        // posted to the main looper because onResults touches the views and the adapter.
        AppContainer.useCases().searchMessagesUseCase().search(ModelSearchQuery(), type.code) { result ->
            Handler(Looper.getMainLooper()).post { onResults(result) }
        }
    }

    private fun onResults(result: Result<ModelMessagesResults>) {
        // The spinner stops on failure too.
        binding?.messagesSwipeRefresh?.isRefreshing = false
        // A failed search keeps the previous list, selection and results, and the listener is not
        // told.
        val loaded = result.getOrNull() ?: return
        results = loaded
        // The old selection refers to messages of the list being replaced, so it is emptied before
        // the new list goes in.
        selection.clear()
        adapter.setMessages(loaded.messages)
        adapter.notifyDataSetChanged()
        updateEmptyView()
        listener?.onMessagesLoaded(this)
    }

    private fun updateEmptyView() {
        binding?.emptyResultsLayout?.visibility = if (adapter.getMessages().isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onItemClicked(message: ModelMessage, position: Int, open: Boolean) {
        val type = messageType ?: return
        // The adapter's state holder is updated before the listener runs.
        adapter.getStateHolder().rotate(message)
        // The listener reads whether the message was unread before it is marked read here.
        listener?.onMessageRead(message, type)
        message.isRead = true
        adapter.notifyDataSetChanged()
    }

    override fun onCheckboxClicked(message: ModelMessage, position: Int, isChecked: Boolean) {
        if (isChecked) selection.remove(message) else selection.add(message)
        // Only the tapped row is redrawn. The listener then reads the new selection through the
        // getters.
        adapter.notifyItemChanged(position)
        listener?.onMessagesUpdated(this)
    }

    override fun onRefresh() {
        reloadMessages(skipProgress = true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The type is restored only when the saved code matches one of MessageType's codes, and an
        // unknown code leaves it null. On a first creation there is no saved state, so the type
        // set by instance stays.
        savedInstanceState?.getString(MESSAGE_TYPE)?.let { code ->
            messageType = MessageType.values().firstOrNull { it.code == code }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the root itself.
        val viewBinding = MessagesListingBinding.inflate(inflater, container, false)
        binding = viewBinding
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewBinding = binding ?: return
        viewBinding.messagesRecyclerView.layoutManager = LinearLayoutManager(view.context)
        viewBinding.messagesRecyclerView.adapter = adapter
        viewBinding.messagesSwipeRefresh.setOnRefreshListener(this)
        // Every new view starts a load with the spinner, so coming back from the back stack
        // reloads too.
        reloadMessages(skipProgress = false)
    }

    override fun onResume() {
        super.onResume()
        // Only the main tab reports itself as the first tab.
        if (messageType == MessageType.Main) listener?.onFirstTabSelected()
        listener?.onMessagesResumed(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        messageType?.let { outState.putString(MESSAGE_TYPE, it.code) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view be collected while the fragment lives on; later
        // results and calls then skip the view.
        binding = null
    }

    override fun onDetach() {
        // The listener is told before super.onDetach, while the fragment is still attached.
        listener?.onFragmentDetached(this)
        super.onDetach()
    }
}
