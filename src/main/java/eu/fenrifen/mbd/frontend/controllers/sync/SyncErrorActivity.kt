/*
 * Shown after a failed sync. Its retry button relaunches SyncActivity in a fresh task with the
 * force-network extra set, which SyncActivity reads as forceNetwork = true.
 */
package eu.fenrifen.mbd.frontend.controllers.sync

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.binding.SyncErrorBinding

class SyncErrorActivity : AppCompatActivity(), View.OnClickListener {
    private var _binding: SyncErrorBinding? = null

    private val binding: SyncErrorBinding
        get() {
            return _binding!!
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = SyncErrorBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.retryButton.setOnClickListener(this)
    }

    /**
     * Only the retry button is wired to this listener. CLEAR_TASK replaces this activity instead
     * of stacking a new sync screen on top of it.
     */
    override fun onClick(v: View?) {
        if (v == binding.retryButton) {
            val intent = Intent(this, SyncActivity::class.java)
            intent.putExtra("SyncActivity_FORCE_NETWORK", true)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION
            startActivity(intent)
            overridePendingTransition(0, 0);
        }
    }
}
