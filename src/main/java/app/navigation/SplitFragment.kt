/*
 * Shows or hides two frames by pane mode and hosts one child fragment in splitContainer,
 * forwarding pane callbacks to it. The mode and the child come from newInstance on a first start.
 * After recreation they come from SplitViewModel and from a lookup by SPLIT_FRAGMENT_TAG instead.
 * handleBackPress works through nested back stacks from the inside out before a BackHandler
 * decides.
 */
package app.navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.mbdiffusion.truckscorner.R
import ui.binding.ConstraintPairBinding
import ui.helpers.findSplitFragment

class SplitFragment() : BaseScreenFragment() {

    enum class PaneMode { AllVisible, AllInvisible, Master, Detail }

    /**
     * Assigned only by newInstance and read only when there is no saved state.
     */
    private lateinit var initialMode: PaneMode

    /**
     * Reassigned on restore to the child found by tag, so the callbacks reach the live child.
     */
    private lateinit var masterFragment: Fragment

    private var _binding: ConstraintPairBinding? = null

    private val binding get() = _binding!!

    private val viewModel by viewModels<SplitViewModel>()
    init {
        flags.set(1, true)
    }

    /**
     * Pane callbacks do nothing unless the child implements the matching interface: DetailPane
     * here, MasterPane in the other two.
     */
    override fun onDetailVisible() {
        (masterFragment as? DetailPane)?.onDetailVisible()
    }

    override fun onMasterVisible() {
        (masterFragment as? MasterPane)?.onMasterVisible()
    }

    override fun onDetailHidden() {
        (masterFragment as? MasterPane)?.onDetailHidden()
    }

    override fun isBackEnabled(): Boolean {
        return true
    }

    private fun setInitialState(initialMode: PaneMode, masterFragment: Fragment) {
        this.initialMode = initialMode
        this.masterFragment = masterFragment
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = ConstraintPairBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model outlives recreation, so the mode is seeded once and then kept.
        if (savedInstanceState == null) {
            viewModel.mode = initialMode
        }

        // Master shows only secondaryFrame, and Detail shows only primaryFrame.
        viewModel.mode.let {
            when (it) {
                PaneMode.AllVisible -> {
                    binding.secondaryFrame.visibility = View.VISIBLE
                    binding.primaryFrame.visibility = View.VISIBLE
                }
                PaneMode.Master -> {
                    binding.secondaryFrame.visibility = View.VISIBLE
                    binding.primaryFrame.visibility = View.GONE
                }
                PaneMode.Detail -> {
                    binding.secondaryFrame.visibility = View.GONE
                    binding.primaryFrame.visibility = View.VISIBLE
                }
                PaneMode.AllInvisible -> {
                    binding.secondaryFrame.visibility = View.GONE
                    binding.primaryFrame.visibility = View.GONE
                }
            }
        }
        // The child is added only on a first start, so there is no second copy beside the one the
        // fragment manager restores.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.splitContainer, masterFragment, "SPLIT_FRAGMENT_TAG")
                .setPrimaryNavigationFragment(masterFragment)
                .commit()
        } else {
            childFragmentManager.findFragmentByTag("SPLIT_FRAGMENT_TAG")?.let { masterFragment = it }
        }
    }

    /**
     * Returns true if it consumed the press. It tries in order the back stack of the last child in
     * the innermost split, then the master's own back stack, then the master's children. Example:
     * with two detail entries, one is popped and the master is left alone.
     */
    fun handleBackPress(): Boolean {
        val splitFragment = childFragmentManager.findSplitFragment() ?: this
        val splitFragmentManager = splitFragment.childFragmentManager

        val detailFragmentManager = splitFragmentManager.fragments.lastOrNull()?.childFragmentManager
        val detailBackStackCount = detailFragmentManager?.backStackEntryCount ?: 0
        if (detailBackStackCount > 0) {
            detailFragmentManager?.popBackStack()
            return true
        }

        val masterFragment = splitFragment.masterFragment
        val masterFragmentManager = masterFragment.childFragmentManager
        val masterBackStackCount = masterFragmentManager.backStackEntryCount
        if (masterBackStackCount > 0) {
            masterFragmentManager.popBackStack()
            return true
        }

        masterFragmentManager.fragments.forEach {
            if (it is BackHandler) {
                // This return leaves handleBackPress, so only the first BackHandler is asked and
                // its answer is final.
                return it.handleBack()
            }
        }

        return false
    }

    companion object SplitFactory {

        fun newInstance(
            initialMode: PaneMode,
            masterFragment: Fragment
        ): SplitFragment {
            val splitFragment = SplitFragment()
            splitFragment.setInitialState(initialMode, masterFragment)
            return splitFragment
        }
    }
}
