/*
 * Shows or hides a LoadingFragment in the parent container of the given view, finding it by tag.
 * show and hide emit into a shared flow that a lifecycle-bound collector reads.
 * distinctUntilChanged drops repeated values, and mapLatest cancels a pending update when a newer
 * one arrives. Each update suspends until its fragment transaction commits.
 */
package app.loading2

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class LoadingIndicator(

  private val view: View?,
  private val fragmentManager: FragmentManager,
  private val lifecycleScope: LifecycleCoroutineScope,
  private val loadingFragmentTag: String = "LoadingFragment"

) {

  private val visibility = MutableSharedFlow<Boolean>()

  init {
    lifecycleScope.launchWhenCreated {
      visibility
        .distinctUntilChanged()
        .mapLatest(::updateVisibility).collect()
    }
  }

  /**
   * Resumes at once if the fragment already matches the request or the view has no ViewGroup
   * parent; otherwise it resumes from runOnCommit.
   */
  private suspend fun updateVisibility(showLoading: Boolean) =
    suspendCoroutine<Unit> {

      val fragment =
        fragmentManager.findFragmentByTag(loadingFragmentTag)

      if (showLoading)
        if (fragment != null)
          it.resume(Unit)
        else {
          val viewId =
            (view?.parent as? ViewGroup)?.id ?: run {
              it.resume(Unit)
              return@suspendCoroutine
            }
          fragmentManager.beginTransaction()
            .add(viewId, LoadingFragment.newInstance(), loadingFragmentTag)
            .runOnCommit { it.resume(Unit) }.commit()
        }
      else if (fragment == null) it.resume(Unit)
      else
        fragmentManager
          .beginTransaction()
          .remove(fragment)
          .runOnCommit { it.resume(Unit) }
          .commit()
    }

  fun hide() {
    lifecycleScope.launch { visibility.emit(false) }
  }

  fun show() {
    // Sending false first keeps a second show from being only a repeated true, which
    // distinctUntilChanged would drop.
    hide()
    lifecycleScope.launch { visibility.emit(true) }
  }

}
