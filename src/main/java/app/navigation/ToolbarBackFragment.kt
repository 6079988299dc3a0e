/*
 * Builds a toolbar view from the last BaseScreenFragment in the parent fragment manager. It wires
 * a back button that pops that manager's back stack, except under a screen tagged ROOT_TAG. The
 * toolbar's background is moved onto the container as a TransitionDrawable so that consecutive
 * toolbars can crossfade. When there is no container or no screen, the fragment has no view.
 */
package app.navigation

import android.annotation.SuppressLint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.TransitionDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.mbdiffusion.truckscorner.R
import app.support2.weak
import ui.helpers.KeyboardHelper

class ToolbarBackFragment() : Fragment() {

    private var listener: NavigationListener? by weak()

    /**
     * Lazy, so the context is needed only on first use in onCreateView. The back drawable is
     * tinted with navigation_icon_tint via SRC_ATOP, or is null if there is no context.
     */
    private val navigationIcon by lazy {
        val attrs = intArrayOf(android.R.attr.homeAsUpIndicator)
        val typedArray = requireContext().obtainStyledAttributes(attrs)
        val drawable = context?.run {
            ContextCompat.getDrawable(this, R.drawable.ic_navigation_back)
        }
        typedArray.recycle()
        val colorFilter = PorterDuffColorFilter(
            ContextCompat.getColor(requireContext(), R.color.navigation_icon_tint),
            PorterDuff.Mode.SRC_ATOP
        )
        drawable?.colorFilter = colorFilter
        drawable
    }

    fun setNavigationListener(listener: NavigationListener?) {
        this.listener = listener
    }

    @SuppressLint("PrivateResource")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val parentScreen =
            parentFragmentManager.fragments.filterIsInstance(BaseScreenFragment::class.java)
                .lastOrNull()
        val toolbar = if (container != null && container.context != null)
            parentScreen?.createToolbar(container.context)
        else null

        // A missing screen also passes this test, but then toolbar is null and nothing is set.
        if (parentScreen?.tag != "ROOT_TAG") {
            toolbar?.navigationIcon = navigationIcon
            toolbar?.setNavigationOnClickListener {
                // Hides the keyboard, then pops one entry from the same manager the screen was
                // found in.
                activity?.let { KeyboardHelper.hideKeyboard(it) }
                parentFragmentManager.popBackStack()
            }
        }

        val toolbarBackground = toolbar?.background
        if (toolbarBackground != null && container != null) {
            container.context?.let {
                val containerTransparentDrawable =
                    container.background as? TransitionDrawable
                // If the container already shows a TransitionDrawable, layer 1 holds the
                // background placed there by an earlier run, and it crossfades to the new one over
                // 250 ms. Otherwise both layers are the new background, so nothing visibly
                // changes.
                containerTransparentDrawable?.run {
                    if (numberOfLayers > 1) {
                        val existingDrawable = getDrawable(1)
                        val transitionDrawable = TransitionDrawable(
                            arrayOf(
                                existingDrawable,
                                toolbarBackground
                            )
                        )
                        container.background = transitionDrawable
                        transitionDrawable.startTransition(250)
                    } else {
                        container.background = TransitionDrawable(
                            arrayOf(
                                toolbarBackground,
                                toolbarBackground
                            )
                        )
                    }
                } ?: run {
                    container.background = TransitionDrawable(
                        arrayOf(
                            toolbarBackground,
                            toolbarBackground
                        )
                    )
                }
                // Clearing the toolbar's own background leaves the container as the only painter,
                // so the crossfade shows through.
                toolbar?.background = null

            }
        }

        return toolbar
    }

    companion object Factory {

        fun newInstance(
            listener: NavigationListener?
        ): ToolbarBackFragment {
            return ToolbarBackFragment().apply {
                setNavigationListener(listener)
            }
        }
    }
}
