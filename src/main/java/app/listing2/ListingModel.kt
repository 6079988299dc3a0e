package app.listing2

import eu.fenrifen.core.models.ImageDescriptor

/**
 * Модель данных для отображения объявления в списке.
 */
class ListingModel(
    /** Заголовок объявления. */
    val title: String,
    /** Количество изображений. */
    val imageCount: Int,
    /** Текст локации (например, "Париж"). */
    val location: String,
    /** Отформатированный текст цены или null если цена не указана. */
    val price: String?,
    /** Дескриптор изображения для загрузки через Glide. */
    val image: ImageDescriptor?,
) {
    companion object {
        /** Возвращает пустую модель — используется до первого biding'а. */
        fun empty() = ListingModel("N/A", 0, "N/A", null, null)
    }
}
