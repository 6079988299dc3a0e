/*
 * Places fragments into the app's containers through extension functions on FragmentManager. A
 * screen opened outside a modal is wrapped in a ModalWrapperFragment on the main container. Inside
 * a modal it stacks in the split container. On tablets, detail screens replace the detail
 * container's content instead. The tablet flag from AppRegistry picks wide or narrow transitions,
 * and private helpers climb parent chains from this manager's first fragment to find the manager a
 * transaction belongs to.
 */
package ui.helpers

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.navigation.ModalWrapperFragment
import app.navigation.SplitFragment
import app.repos.AppRegistry
import app.resources.ContainerIds
import app.resources.TransitionRes

// Returns the most deeply nested SplitFragment reachable from this manager, or null
fun FragmentManager.findSplitFragment() : SplitFragment? {
    var fragment : SplitFragment? = null
    if(fragments.size > 0) {
        // Once a direct SplitFragment child is found, this follows nested SplitFragments down
        // through child managers and keeps the deepest one. If this level has none, each child's
        // subtree is searched in order and the first hit wins.
        var child = fragments.find { it is SplitFragment }
        if (child == null)
            fragment = fragments.firstNotNullOfOrNull { it.childFragmentManager.findSplitFragment() }
        else
            do {
                fragment = child as SplitFragment
                child = child.childFragmentManager.fragments.find { it is SplitFragment }
                if (child == null || child !is SplitFragment)
                    break
            } while (true)
    }
    return fragment

}

/**
 * Climbs parents from the first fragment to one whose own parent is a SplitFragment and returns
 * that fragment's child manager. For a chain Split > P > C it returns P's child manager. With no
 * fragments, or no such ancestor, this manager is returned.
 */
private fun FragmentManager.findSplitChildManager() : FragmentManager {
    var targetManager = this
    if (fragments.size > 0) {
        var child = fragments[0]
        do {
            val parent = child.parentFragment
            if(parent == null)
                break
            else if(parent.parentFragment is SplitFragment) {
                targetManager = parent.childFragmentManager
                break
            }
            else
                child = parent
        } while (true)
    }
    return targetManager
}

/**
 * Climbs from the first fragment to its topmost ancestor and returns the manager holding it, which
 * is the activity's manager; with no fragments it returns this.
 */
private fun FragmentManager.findRootParentManager() : FragmentManager {
    var targetManager = this
    if (fragments.size > 0) {
        var child = fragments[0]
        do {
            val parent = child.parentFragment
            if(parent == null) {
                val grandparent = child.parentFragmentManager
                targetManager = grandparent
                break
            }
            else {
                child = parent
            }
        } while (true)
    }
    return targetManager
}

/**
 * With pop true, the fragment is wrapped in a ModalWrapperFragment tagged Modal, unless the open
 * modal already has the same name. With pop false or null, the bare fragment is added under its
 * name only when no Modal exists.
 */
fun FragmentManager.showModal(
    fragment: Fragment,
    activity: Activity?,
    fragmentName: String,
    pop: Boolean? = true
) {
    activity?.hideKeyboard()
    val enter = if(AppRegistry.services.database().isTablet()) TransitionRes.ENTER_WIDE else TransitionRes.ENTER_NARROW
    val exit = if(AppRegistry.services.database().isTablet()) TransitionRes.EXIT_WIDE else TransitionRes.EXIT_NARROW
    val modalFragment = findFragmentByTag("Modal")
    when {
        pop == true -> {
            if ((modalFragment as? ModalWrapperFragment)?.fragmentName == fragmentName)
                return
            val primarFragment = ModalWrapperFragment.Factory.create(fragment, fragmentName)
            // enter animates the add and exit animates popping this back stack entry, named by
            // fragmentName; the other two slots have no animation.
            beginTransaction()
                .setCustomAnimations(enter, 0, 0, exit)
                .add(ContainerIds.MAIN_CONTAINER, primarFragment, "Modal")
                .addToBackStack(fragmentName)
                .setPrimaryNavigationFragment(primarFragment)
                .commit()
        }
        modalFragment != null -> return
        else -> beginTransaction()
            .setCustomAnimations(enter, 0, 0, exit)
            .add(ContainerIds.MAIN_CONTAINER, fragment, fragmentName)
            .addToBackStack(fragmentName)
            .setPrimaryNavigationFragment(fragment)
            .commit()
    }
}

/**
 * If the top fragment sits in a ModalWrapperFragment, this manager is that modal's, so the bare
 * fragment goes to its split container. Otherwise a new wrapper is added to the main container of
 * the root manager.
 */
fun FragmentManager.showFragment(
    fragment: Fragment,
    tag: String? = null,
    executePendingTransactions: Boolean = false,
    addToBackStack: Boolean = true
) {
    // Only the first fragment decides; an empty manager counts as not modal.
    val topFragment = fragments.firstOrNull()
    val isModal = topFragment?.parentFragment is ModalWrapperFragment
    val container : Int
    val manager : FragmentManager
    if(isModal) {
        container = ContainerIds.SPLIT_CONTAINER
        manager = this
    } else {
        container = ContainerIds.MAIN_CONTAINER
        manager = findRootParentManager()
    }
    val enter = if(AppRegistry.services.database().isTablet()) TransitionRes.ENTER_WIDE else TransitionRes.ENTER_NARROW
    val exit = if(AppRegistry.services.database().isTablet()) TransitionRes.EXIT_WIDE else TransitionRes.EXIT_NARROW
    val newFragment = if(isModal) {
        fragment
    } else {
        ModalWrapperFragment.Factory.create(fragment)
    }

    manager.beginTransaction()
        .setCustomAnimations(enter, 0, 0, exit)
        .add(container, newFragment, tag).also {
            if(addToBackStack)
                it.addToBackStack(tag)
        }
        .setPrimaryNavigationFragment(newFragment)
        .commit()
    // Runs the commit now rather than later, so the fragment is attached when this returns.
    if(executePendingTransactions)
        manager.executePendingTransactions()
}

fun FragmentManager.findFragmentByTagRecursive(tag: String): Fragment? {
    var fragment = findFragmentByTag(tag)

    if (fragment != null) return fragment
    // Ha nem találtuk, keressük az almodulokban és azok almoduljaiban
    if(fragments.size > 0) {
        for (child in fragments) {
            // childFragmentManager throws for a fragment not attached to a host, so only added
            // children are searched.
            val childManager = if (child != null && child.isAdded) child.childFragmentManager else null
            fragment = if (childManager != null) childManager.findFragmentByTagRecursive(tag) else null
            if (fragment != null) break
        }
    }
    return fragment
}

/**
 * Does nothing when a fragment with this tag already exists, so repeated calls add one copy.
 */
fun FragmentManager.addFragmentIfAbsent(
    fragment: Fragment,
    containerId: Int,
    activity: Activity?,
    tag: String? = null
) {
    activity?.hideKeyboard()
    val fragmentFound = findFragmentByTag(tag)
    if(fragmentFound == null)
        beginTransaction().also {
            val enter = TransitionRes.ENTER_DEFAULT
            val exit = TransitionRes.EXIT_DEFAULT
            it.setCustomAnimations(enter, exit, enter, exit)
            it.setPrimaryNavigationFragment(fragment)
            it.add(containerId, fragment, tag)
            it.addToBackStack(tag)
            it.commit()
        }
}

fun FragmentManager.showFragmentAdaptive(fragment: Fragment, activity: Activity?, tag: String?) {
    if(AppRegistry.services.database().isTablet()) {
        val targetManager = findSplitChildManager()

        // Replaces the shown detail without a back stack entry, so Back does not return to the
        // previous detail.
        targetManager.beginTransaction()
            .replace(ContainerIds.DETAIL_CONTAINER, fragment, tag)
            .setPrimaryNavigationFragment(fragment)
            .commit()
    } else
        // Over an open modal (the main container's top screen), not under it in the tabs' master container.
        addFragmentIfAbsent(fragment, if (findFragmentByTag("Modal") != null) ContainerIds.MAIN_CONTAINER else ContainerIds.MASTER_CONTAINER, activity, tag)
}
