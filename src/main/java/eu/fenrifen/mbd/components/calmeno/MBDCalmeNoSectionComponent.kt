/*
 * Shows a titled horizontal list of related classified ads and passes a tapped item to the host.
 * bindUiModel sets the title, attaches an adapter to the recycler on the first call and reuses it
 * afterwards, then submits the classifieds. The adapter reports taps back through onClick, which
 * relays them to listener.
 */
package eu.fenrifen.mbd.components.calmeno

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.RequestManager
import app.binding.CalmeNoSectionBinding
import eu.fenrifen.mbd.backend.models.classified.ModelRelatedClassified
import eu.fenrifen.mbd.frontend.views.HorizontalHintLayoutManager
import ixlania.MBDCalmeNoSectionComponentAdapter as CalmeNoAdapter
import ixlania.CalmeNoUiModel
import app.support2.weak

class MBDCalmeNoSectionComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs), CalmeNoAdapter.Listener {

    var listener: Listener? by weak()

    val binding = CalmeNoSectionBinding.inflate(LayoutInflater.from(context), this)

    init {
        setupLayout()
    }

    companion object

    private fun setupLayout() {
        // These are ConstraintLayout.LayoutParams, where a width of 0 means match constraint, so
        // the width comes from the parent's constraints.
        layoutParams = LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
        binding.recyclerView.let { recycler ->
            recycler.layoutManager = HorizontalHintLayoutManager(context, 160, 30)
        }
    }

    fun bindUiModel(uiModel: CalmeNoUiModel, glideRequester: RequestManager) {
        binding.titleLabel.text = uiModel.model.title
        // The adapter is created only on the first bind and reused on later calls, so a different
        // glideRequester passed later is ignored.
        val adapter = binding.recyclerView.adapter as? CalmeNoAdapter
            ?: CalmeNoAdapter(glideRequester).also { adapter ->
                adapter.clickListener = this
                binding.recyclerView.adapter = adapter
            }
        adapter.submitList(uiModel.model.classifieds)
    }

    override fun onClick(relatedClassified: ModelRelatedClassified) {
        listener?.onRelatedAdClicked(relatedClassified)
    }

    interface Listener {
        fun onRelatedAdClicked(relatedClassified: ModelRelatedClassified)
    }

}
