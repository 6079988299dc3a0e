/*
 * A screen fragment that only inflates the loading layout; LoadingIndicator creates it through the
 * Factory companion, then adds and removes it by tag.
 */
package app.loading2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import app.navigation.BaseScreenFragment
import com.mbdiffusion.truckscorner.R

class LoadingFragment : BaseScreenFragment() {
  init {
    flags[1] = true
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ) = inflater.inflate(R.layout.fragment_loading, container, false)

  companion object Factory {

    fun newInstance() = LoadingFragment()

  }
}
