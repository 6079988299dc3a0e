package app.listing2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.RequestManager
import com.mbdiffusion.truckscorner.R
import app.binding.RelatedClassifiedCardBinding
import app.ui3.loadDescriptor

/**
 * Карточка объявления в ленте.
 *
 * Отображает изображение, заголовок, локацию, цену и счётчик изображений.
 * Изображение загружается через Glide с fallback на `no_image_listing`.
 *
 * ### Жизненный цикл:
 * 1. [init] — создаёт View через `RelatedClassifiedCardBinding.inflate`, сбрасывает в empty.
 * 2. [bind] — заполняет карточку данными.
 */
class ListingCardView(context: Context) : ConstraintLayout(context) {

    /**
     * Inflated with this card as parent, so the layout is attached straight away.
     */
    val binding: RelatedClassifiedCardBinding = RelatedClassifiedCardBinding
        .inflate(LayoutInflater.from(context), this)

    init {
        // Runs after the binding is created, so the views exist; a null Glide shows the fallback
        // drawable.
        bind(ListingModel.empty(), null)
    }

    /**
     * Заполняет карточку данными.
     *
     * @param model  Данные для отображения.
     * @param glide  Glide RequestManager для загрузки изображения.
     */
    fun bind(model: ListingModel, glide: RequestManager?) {
        binding.titleText.text = model.title
        binding.locationText.text = model.location
        binding.priceLabel.text = model.price
        binding.numberImagesText.text = model.imageCount.toString()
        // Visibility follows the nullable price; an empty but non-null string still shows the
        // label.
        binding.priceLabel.visibility = if (model.price != null) View.VISIBLE else View.GONE
        // The counter is hidden for zero or negative counts.
        binding.numberImagesContainer.visibility = if (model.imageCount > 0) View.VISIBLE else View.GONE

        // With no descriptor the fallback image is set directly; with no Glide nothing is loaded.
        model.image?.let { descriptor ->
            glide?.loadDescriptor(descriptor)
                ?.error(R.drawable.no_image_listing)
                ?.into(binding.thumbnail)
        } ?: run {
            glide?.clear(binding.thumbnail)
            binding.thumbnail.setImageResource(R.drawable.no_image_listing)
        }
    }
}
