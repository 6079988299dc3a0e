/*
 * Turns an AdSectionDiffer result into a single fragment transaction. Removals fade out, new
 * sections are created through AdPresenterFactory and fade in, and all of it commits
 * synchronously.
 */
package app.feed.ads

import android.os.Build
import android.transition.Fade
import androidx.fragment.app.FragmentManager
import ads.AdPresenterFactory
import app.feed.ads.AdSectionItem.Insert
import app.feed.ads.AdSectionItem.Removed

object FragmentTransitions {
  fun applyDiff(diff: LinkedHashMap<Int, AdSectionItem>, containerId: Int, fragmentManager: FragmentManager) {
    val transaction = fragmentManager.beginTransaction()
    val inserts = mutableListOf<Insert>()

    diff.forEach { (insertionIndex, sectionItem) ->
      when (sectionItem) {
        is Insert -> inserts.add(sectionItem)
        // The diff key is used as an index into the manager's current fragments, so this relies on
        // that list matching the previous ad list's order.
        Removed -> (fragmentManager.fragments[insertionIndex]).let {
          if (Build.VERSION.SDK_INT >= 21) it.exitTransition = Fade(Fade.MODE_OUT)
          transaction.remove(it)
        }
        else -> {}
      }
    }

    if (inserts.isNotEmpty()) {
      transaction.setReorderingAllowed(false)

      inserts.forEach {
        AdPresenterFactory.createPresenter(it.adViewUIModel, it.sectionType)
          .let { newFragment ->
            if (Build.VERSION.SDK_INT >= 21) newFragment.enterTransition = Fade(Fade.MODE_IN)
            transaction.add(containerId, newFragment)
          }
      }
    }

    // This commits at once, even after state is saved, so the changes are applied when applyDiff
    // returns.
    transaction.commitNowAllowingStateLoss()
  }
}
