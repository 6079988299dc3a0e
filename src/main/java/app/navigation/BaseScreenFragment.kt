/*
 * Base for app screens that live inside a NavigationHostFragment and may sit inside a
 * ModalWrapperFragment. Each instance announces itself on EventBus when constructed, holds its
 * host only weakly, and keeps a small BitSet of flags, of which bit 1 decides the top margin set
 * once the view exists. Closing hides the keyboard and pops the activity's back stack, and results
 * go to the modal wrapper's parent manager when there is one.
 */
package app.navigation

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.resources.Dimens
import app.resources.Drawables
import app.resources.Styles
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import ui.helpers.KeyboardHelper
import java.lang.ref.WeakReference
import java.util.BitSet

abstract class BaseScreenFragment : Fragment(), MasterPane, DetailPane {

    var navigationHost: NavigationHostFragment?
        get() = hostRef?.get()
        set(value) {
            // Weak, so a screen never keeps its host alive; the getter yields null once the host
            // is gone or was never set.
            hostRef = value?.let { WeakReference(it) }
        }

    private var hostRef: WeakReference<NavigationHostFragment>? = null
    /**
     * Four bits of screen state; applyTopMargin reads bit FLAG_HIDE_TOP_MARGIN in onViewCreated,
     * so the bit must be set before then to have any effect.
     */
    val flags = BitSet(4)
    /** The same flags and host under the names some screens use. */
    val stateFlags: BitSet get() = flags
    fun stateFlags(): BitSet = flags
    fun screenFlags(): BitSet = flags
    val screenFlags: BitSet get() = flags
    val navigator: NavigationHostFragment? get() = navigationHost
    /** Whether the screen covers the whole window; screens that do say so. */
    open fun isFullScreen(): Boolean = false
    open fun isBackEnabled(): Boolean
        = false

    init {
        // Every new screen instance is announced on the shared event flow.
        lifecycleScope.launch {
            EventBus.eventFlow.emit(this@BaseScreenFragment)
        }
    }

    open fun getToolbarTitle(context: Context): String = ""

    override fun onPaneShown() {}

    override fun onPaneHidden() {}

    override fun onDetailShown() {}

    open fun onRootResumed() {}

    protected open fun sendResultUp(requestKey: String, result: Bundle) {
        // Picks the modal wrapper in two cases: the screen sits directly in one, or it is the root
        // of a host that sits in one. A screen pushed deeper into such a host gets null and posts
        // to its own parent manager.
        val modalParent = when {
            parentFragment is ModalWrapperFragment -> parentFragment
            navigationHost?.parentFragment is ModalWrapperFragment && navigationHost?.rootFragment == this -> navigationHost?.parentFragment
            else -> null
        }
        val targetFm = (modalParent as? ModalWrapperFragment)?.parentFragmentManager
            ?: parentFragmentManager
        targetFm.setFragmentResult(requestKey, result)
    }

    open fun onCloseClicked() {
        activity?.let { KeyboardHelper.hideKeyboard(it) }
        // Pops the activity-level back stack, not the host's child stack, so the whole top entry
        // of the activity goes.
        activity?.supportFragmentManager?.popBackStack()
    }

    open fun createToolbar(context: Context): NavToolbar {
        val themeContext = ContextThemeWrapper(context, Styles.toolbarTheme)
        return NavToolbar(themeContext).apply {
            title = getToolbarTitle(context)
            navigationIcon = loadNavigationIcon(context)
            setNavigationOnClickListener { onNavigationClick(it) }
        }
    }

    private fun onNavigationClick(v: View) {
        onCloseClicked()
    }

    protected fun loadNavigationIcon(context: Context): Drawable? {
        return ContextCompat.getDrawable(context, Drawables.navigationIcon)
    }

    private fun applyTopMargin(resources: Resources) {
        // With the bit set the margin is 0; otherwise the dimension is cut to whole pixels, so
        // 16.7 becomes 16. Layout params that are not MarginLayoutParams are left alone.
        val value = if (flags[FLAG_HIDE_TOP_MARGIN]) 0 else resources.getDimension(Dimens.topMargin).toInt()
        (view?.layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(0, value, 0, 0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyTopMargin(view.resources)
    }


    object EventBus {
        /**
         * No replay, so screens announced while nothing collects are not delivered to later
         * collectors.
         */
        val eventFlow = MutableSharedFlow<BaseScreenFragment>()
        val stateFlow = eventFlow.asSharedFlow()
    }

    private companion object {
        // When this bit is set, the view gets no top margin.
        private const val FLAG_HIDE_TOP_MARGIN = 1
    }

}
