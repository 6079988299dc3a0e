/*
 * Lets a logged-in user pick one of their accounts. configure or newInstance supply the user,
 * token and callback; on first view creation the user and token move into AccountViewModel, the
 * list adapter is built from the user's accountUsers, and the AccountListController is asked to
 * dispatch accounts. An AccountsLoaded event refreshes the list, each adapter selection is stored
 * in the view model and toggles the confirm button, and confirming hands the chosen account id,
 * the notification setting, the user and the token to the AccountCallback.
 */
package app.account2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import accounts.AccountListController
import accounts.AccountListEvent
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.accounts.ContactAdapter
import app.binding.FragmentMultiAccountBinding
import app.codes.FieldCode
import app.navigation.LogicViewModelFragment
import app.support2.Delegates
import app.util.Pair2
import eu.fenrifen.core.models.ModelAccountWrapper
import eu.fenrifen.core.models.ModelMainUser
import app.root.AppContainer
import app.ui6.AccountCallback
import eu.fenrifen.mbd.frontend.controllers.login.listeners.MultiAccountAdapterListener as AccountSelectListener

class MultiAccountFragment: LogicViewModelFragment<AccountListController, AccountViewModel>(AccountViewModel::class.java), AccountSelectListener, Observer<Pair2<AccountListEvent>> {
    private var listener by Delegates.weak<AccountCallback>()
    /** Re-attaches the listener after recreation (the fragment holds it weakly). */
    @JvmName("attachListener") fun setListener(listener: AccountCallback) { this.listener = listener }
    /**
     * Set only by configure and copied into the view model on first creation; after recreation
     * they are null and unused.
     */
    private var selectedToken: String? = null
    private var selectedUser: ModelMainUser? = null

    private var binding: FragmentMultiAccountBinding? = null
    private val viewBinding get() = binding!!

    fun configure(selectedUser: ModelMainUser, selectedToken: String, listener: AccountCallback) {
        this.listener = listener
        this.selectedUser = selectedUser
        this.selectedToken = selectedToken
    }
    override fun isBackEnabled(): Boolean = true
    override fun createLogicController(viewModel: AccountViewModel): AccountListController {
        return AccountListController(viewModel)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMultiAccountBinding.inflate(inflater, container, false)
        return binding!!.root;
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        flags[1] = host == null
        super.onViewCreated(view, savedInstanceState)
        viewModel.getState().observe(viewLifecycleOwner, this)

        // Skipped on recreation so the null fields do not overwrite the user and token already
        // held by the view model.
        savedInstanceState ?: run {
            viewModel.setUser(selectedUser)
            viewModel.setToken(selectedToken)
        }

        viewBinding.titleText.text = AppContainer.repositories().translations().translate(FieldCode.Code4626.code)

        // Confirm starts disabled and is enabled only once onAccountSelected stores a non-null
        // account.
        viewBinding.confirmButton.isEnabled = false
        viewBinding.accountsList.layoutManager = LinearLayoutManager(requireContext(),  LinearLayoutManager.VERTICAL, false)

        // No adapter is set when the user or its accountUsers list is null, and the later refresh
        // is then a no-op.
        viewModel.getUser()?.let {
            it.accountUsers?.let { accounts ->
                viewBinding.accountsList.adapter = ContactAdapter(accounts, this)
            }
        }

        // Called after the observer is registered so the resulting event reaches renderState.
        logicController.dispatchAccounts()

        viewBinding.confirmButton.setOnClickListener(::onContinueClick)
    }

    private fun onContinueClick(view: View) {
        val notificationsEnabled = context?.let {
            NotificationManagerCompat.from(it)
        }?.areNotificationsEnabled() ?: false

        // Nothing happens when no account is chosen or its id is null; the notification flag is
        // false without a context.
        viewModel.getAccount()?.id?.let {
            listener?.onUserLoaded(this, it, notificationsEnabled, viewModel.getUser(), viewModel.getToken())
        }
    }

    /**
     * Only AccountsLoaded triggers a full redraw of the list; every other event is ignored.
     */
    fun renderState(event: AccountListEvent) {
        when (event) {
            is AccountListEvent.AccountsLoaded -> {
                viewBinding.accountsList.adapter?.notifyDataSetChanged()
            }
            else -> {

            }
        }
    }

    override fun onChanged(t: Pair2<AccountListEvent>?) {
        t?.second?.let { renderState(it) }
    }

    /**
     * A null selection clears the stored account and disables confirm again.
     */
    override fun onAccountSelected(selectedAccount: ModelAccountWrapper?, position: Int?) {
        viewModel.setAccount(selectedAccount)
        viewModel.getAccount()?.let {
            viewBinding.confirmButton.isEnabled = true
        } ?: run {
            viewBinding.confirmButton.isEnabled = false
        }
    }

    companion object {
        fun newInstance(selectedUser: ModelMainUser, selectedToken: String, listener: AccountCallback): MultiAccountFragment {
            val fragment = MultiAccountFragment()
            fragment.configure(selectedUser, selectedToken, listener)
            return fragment
        }
    }
}
