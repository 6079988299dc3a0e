/*
 * Sealed hierarchy of three row kinds whose id is fixed per subclass, so two rows of the same kind
 * always share an id. The view type numbers are private constants in the companion object. They
 * are exposed through two sets of accessors that return the same values.
 */
package listitems

/**
 * A row of the consent detail lists (a purpose's or a vendor's disclosure): the header (divider),
 * the title with its description, and the legal text. Each list holds one row of each kind, so
 * the kind is the row's id.
 */
sealed class ListItem(val id: String) {

    class HeaderItem : ListItem("header")

    class TitleItem(val title: String, val description: String) : ListItem("title") {
        /**
         * Only an alias of description; it stores no value of its own.
         */
        val subtitle: String get() = description
    }

    class TextItem(val text: String) : ListItem("text")

    /** The view types of the rows, under the names the purposes list calls them by. */
    object ItemViewTypes {
        fun header(): Int = HEADER
        fun title(): Int = TITLE
        fun text(): Int = TEXT
    }

    companion object {
        /**
         * The three values are distinct, so a list can switch on them, and both accessor sets read
         * these same constants.
         */
        private const val HEADER = 0
        private const val TITLE = 1
        private const val TEXT = 2

        fun headerViewType(): Int = HEADER
        fun titleViewType(): Int = TITLE
        fun textViewType(): Int = TEXT
    }
}
