/*
 * Wraps one fragment so it can be shown as a modal with its own child manager. create stores the
 * fragment and its tag name; on first view creation the fragment is added under that tag and made
 * the primary navigation fragment. After recreation the name comes back from saved state and the
 * fragment is found again by tag.
 */
package app.navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.resources.ContainerIds
import app.resources.LayoutIds

class ModalWrapperFragment : Fragment() {

    lateinit var fragment: Fragment
        private set

    var fragmentName: String? = null
        private set

    companion object Factory {
        private const val NAME_KEY = "ModalWrapperFragment_NAME_KEY"

        fun create(
            fragment: Fragment,
            name: String? = null
        ): ModalWrapperFragment {
            val modalWrapperFragment = ModalWrapperFragment()
            modalWrapperFragment.setFragmentAndName(fragment, name)
            return modalWrapperFragment
        }
    }
    /**
     * Must run before the view is created, since onViewCreated reads fragment on a fresh start.
     */
    fun setFragmentAndName(fragment: Fragment, name: String?) {
        this.fragment = fragment
        this.fragmentName = name
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(LayoutIds.modalWrapper, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only on a fresh start; after restore the child manager already holds the fragment, and
        // adding it again would make a second copy.
        if (savedInstanceState == null) {
            childFragmentManager
                .beginTransaction()
                .add(ContainerIds.modalContainer, this.fragment, fragmentName)
                .setPrimaryNavigationFragment(this.fragment)
                .commit()
        } else {
            fragmentName = savedInstanceState.getString(NAME_KEY)
            val modalFragment = childFragmentManager.findFragmentByTag(fragmentName)
            if (modalFragment != null) this.fragment = modalFragment
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(NAME_KEY, fragmentName)
    }
}
