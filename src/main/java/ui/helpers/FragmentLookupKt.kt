/*
 * Nothing here keeps state. The functions differ only in receiver or argument form, and in whether
 * they pass pop on to showModal.
 */
package ui.helpers

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/*
 * The names the screens look fragments up and show modals under; each is
 * findFragmentByTagRecursive or showModal.
 */

fun findFragmentByTag(manager: FragmentManager, tag: String): Fragment? =
    manager.findFragmentByTagRecursive(tag)

fun FragmentManager.findTaggedFragment(tag: String): Fragment? = findFragmentByTagRecursive(tag)

fun FragmentManager.findFragmentWithTag(tag: String): Fragment? = findFragmentByTagRecursive(tag)

fun FragmentManager.findByTag(tag: String): Fragment? = findFragmentByTagRecursive(tag)

fun FragmentManager.findFragment(tag: String): Fragment? = findFragmentByTagRecursive(tag)

/**
 * Passes pop through, true unless the caller says otherwise. The receiver-form call resolves to
 * the FragmentManager extension, not to a function of this file, so it does not recurse.
 */
fun presentModal(
    manager: FragmentManager,
    fragment: Fragment,
    activity: Activity?,
    fragmentName: String,
    pop: Boolean? = true
) = manager.showModal(fragment, activity, fragmentName, pop)

/**
 * pop is not passed, so showModal's own default for it applies.
 */
fun showTaggedModal(
    fragmentManager: FragmentManager,
    modalFragment: Fragment,
    activity: Activity?,
    tag: String
) = fragmentManager.showModal(modalFragment, activity, tag)

/**
 * The same call as showTaggedModal under another name, also leaving pop to showModal's default.
 */
fun showFragmentInStack(manager: FragmentManager, fragment: Fragment, activity: Activity?, tag: String) =
    manager.showModal(fragment, activity, tag)

/** showModal in the call form that passes the manager first. */
fun showModal(manager: FragmentManager, fragment: Fragment, activity: Activity?, fragmentName: String, pop: Boolean? = true) =
    manager.showModal(fragment, activity, fragmentName, pop)
