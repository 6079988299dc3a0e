/*
 * Base for ad section fragments. The AdViewModel is scoped to the parent fragment, so each one
 * must be nested inside another fragment.
 */
package app.feed.ads

import ads.AdTypeHandlerFactory
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import ad.view.AdViewModel

abstract class AdSectionFragment : Fragment(), AdSection {
  protected val viewModel by viewModels<AdViewModel>({ requireParentFragment() })

  protected val sizes = AdTypeHandlerFactory

  companion object
}
