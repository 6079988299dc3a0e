/*
 * Hosts a root screen with its own toolbar area and child back stack. create stores the root; the
 * first onViewCreated gives it this host, commits it under ROOT_TAG with a ToolbarBackFragment,
 * then calls onReadyCallback once the commit runs. After recreation the root is found again by tag
 * in onCreate, and every restored screen gets this host and onRootResumed. Each back stack change
 * swaps in a fresh toolbar fragment, and navigateTo picks between the parent manager and this
 * host's own container.
 */
package app.navigation

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.loading2.LoadingIndicator
import app.repos.AppRegistry
import app.resources.ContainerIds
import app.resources.TransitionRes
import app.support2.propertyDelegate
import ui.binding.ConstraintFrameBinding
import ui.helpers.KeyboardHelper
import ui.helpers.addFragmentIfAbsent
import ui.helpers.showFragment
import ui.helpers.showFragmentAdaptive

class NavigationHostFragment : Fragment(), FragmentManager.OnBackStackChangedListener, MasterPane, NavigationListener, DetailPane {


    /**
     * Set in onCreateView and cleared in onDestroyView; requireBinding throws while it is null.
     */
    private var binding: ConstraintFrameBinding? = null


    var listener: NavigationListener by propertyDelegate()


    val navToolbarContainer: FrameLayout by lazy { requireBinding().primaryFrame }
    private val navContainer: FrameLayout by lazy { requireBinding().secondaryFrame }
    var onReadyCallback: ((NavigationHostFragment) -> Unit)? = null

    var rootFragment: BaseScreenFragment? = null
    val rootScreen: BaseScreenFragment? get() = rootFragment

    /**
     * Made in onViewCreated, so attachNavigator and detachNavigator do nothing before that.
     */
    private var navigator: LoadingIndicator? = null


    override fun onPaneHidden() {
        (rootFragment as? MasterPane)?.onPaneHidden()
    }

    override fun onPaneShown() {
        (rootFragment as? MasterPane)?.onPaneShown()
    }

    override fun onDetailShown() {
        (rootFragment as? DetailPane)?.onDetailShown()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on restore: the manager has re-created the root under ROOT_TAG, and the field set
        // by create was lost with the old instance.
        if (savedInstanceState != null) {
            rootFragment = childFragmentManager
                .findFragmentByTag(ROOT_TAG) as? BaseScreenFragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ConstraintFrameBinding.inflate(inflater, container, false)
            .let {
                binding = it
                it.root
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initNavigator()

        childFragmentManager.addOnBackStackChangedListener(this)

        // Host references are weak and not saved, so after restore every BaseScreenFragment in the
        // child manager needs this host set again.
        if (savedInstanceState == null) {
            rootFragment?.navigationHost = this
        } else {
            childFragmentManager.fragments
                .filterIsInstance<BaseScreenFragment>()
                .forEach { it.navigationHost = this }
        }

        if (savedInstanceState == null) {
            // Nothing is committed when no root was given, and then onReadyCallback is never
            // called.
            rootFragment?.let {
                childFragmentManager
                    .beginTransaction()
                    .replace(ContainerIds.contentContainer, it, ROOT_TAG)
                    .replace(
                        ContainerIds.toolbarContainer,
                        ToolbarBackFragment.newInstance(listener)
                    )
                    .runOnCommit { notifyReady(this) }
                    .setReorderingAllowed(false)
                    .commit()
            }
        } else {
            childFragmentManager.fragments
                .filterIsInstance<BaseScreenFragment>()
                .forEach {
                    it.onRootResumed()
                }
        }
    }

    override fun onBackStackChanged() {
        // Each change, push or pop, swaps in a new toolbar fragment bound to listener, animated
        // with the enter and exit transitions.
        showContentFragment()
    }

    fun navigateTo(fragment: BaseScreenFragment, tag: String? = null) {
        // When repos exist the screen opens over the parent manager (over the modal, when this host
        // is one); otherwise it stays inside this host.
        if (AppRegistry.hasRepos) {
            ((parentFragment as? ModalWrapperFragment)?.parentFragmentManager ?: parentFragmentManager).showFragmentAdaptive(
                Factory.create(fragment),
                activity,
                tag
            )
        } else {
            // Without repos the screen joins this host's content container and gets this host as
            // its navigationHost.
            showInsideNavHost(fragment, tag)
        }
    }

    fun findRootFragment(): BaseScreenFragment? {
        // Returns whatever sits in the content container now, which can be a later screen rather
        // than the one given to create; null when it is not a BaseScreenFragment.
        val fragment = childFragmentManager
            .findFragmentById(ContainerIds.contentContainer)
        return fragment as? BaseScreenFragment
    }

    fun detachNavigator() {
        navigator?.hide()
    }

    fun popChildBackStack() {
        childFragmentManager.popBackStack()
    }

    fun addFragment(
        fragment: Fragment,
        tag: String? = null,
        addToBackStack: Boolean = true,
        replace: Boolean = false
    ) {
        activity?.let { KeyboardHelper.hideKeyboard(it) }
        // Uses the parent manager, so the fragment opens beside this host rather than inside it.
        parentFragmentManager.showFragment(fragment, tag, replace, addToBackStack)
    }

    fun attachNavigator() {
        navigator?.show()
    }

    fun showInsideNavHost(fragment: BaseScreenFragment, tag: String? = null) {
        fragment.navigationHost = this
        // The host is set before the screen is added, so the screen can reach it from its first
        // callbacks.
        childFragmentManager.addFragmentIfAbsent(
            fragment,
            ContainerIds.contentContainer,
            activity,
            tag
        )
    }

    @SuppressLint("PrivateResource")
    private fun showContentFragment() {
        childFragmentManager
            .beginTransaction()
            .setCustomAnimations(TransitionRes.enter, TransitionRes.exit)
            .replace(
                ContainerIds.toolbarContainer,
                ToolbarBackFragment.newInstance(listener)
            )
            .commit()
    }

    private fun initNavigator() {
        navigator = LoadingIndicator(
            view = requireView(),
            fragmentManager = parentFragmentManager,
            lifecycleScope = lifecycleScope
        )
    }

    private fun notifyReady(host: NavigationHostFragment) {
        onReadyCallback?.invoke(host)
    }

    private fun requireBinding(): ConstraintFrameBinding {
        // Throws NullPointerException outside the span between onCreateView and onDestroyView.
        return binding!!
    }

    companion object Factory {
        private const val ROOT_TAG = "ROOT_TAG"

        /** The names the screens build a host under; each is [create]. */
        val FACTORY: Factory get() = Factory

        fun newInstance(rootFragment: BaseScreenFragment): NavigationHostFragment = create(rootFragment)

        fun of(rootFragment: BaseScreenFragment): NavigationHostFragment = create(rootFragment)

        /**
         * Only stores the root; it is committed once the view is created, and a host recreated by
         * the system gets no root this way.
         */
        fun create(rootFragment: BaseScreenFragment): NavigationHostFragment {
            return NavigationHostFragment().apply {
                this.rootFragment = rootFragment
            }
        }
    }
}
