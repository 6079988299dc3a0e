package rows

/**
 * One title/value row of a details list: the row's view id, its title and shown value, whether the
 * value is a link and whether the helper icon shows.
 */
data class ItemModel(
    val id: Int,
    val title: String,
    val value: String,
    val isLink: Boolean,
    val showHelper: Boolean,
)
