/*
 * Models the carrier picker's rows as a closed hierarchy: the abstract bases hold what each row
 * kind carries, and Header, Note and Carrier are the rows a list builds. After creation, only the
 * note's count and a carrier's checked flag can change.
 */
package app.classifieds.state

/**
 * The rows of the carrier selection list: a title (Header), the note counting the selected
 * carriers (Note) and the carriers, each checkable and selectable by its transport id.
 */
sealed class CarrierItem {
    abstract class TitleItem(val text: String) : CarrierItem()

    /**
     * The constructor's count only seeds the property; its setter is private, so updateCount is
     * the one way to change it.
     */
    abstract class CarriersCountItem(val text: String, count: Int) : CarrierItem() {
        var count: Int = count
            private set

        fun updateCount(count: Int) {
            this.count = count
        }
    }

    abstract class CheckableItem(val text: String, var checked: Boolean) : CarrierItem()

    interface Selectable {
        val id: Int
    }

    class Header(text: String) : TitleItem(text)

    class Note(text: String, count: Int) : CarriersCountItem(text, count)

    class Carrier(text: String, override val id: Int, checked: Boolean) : CheckableItem(text, checked), Selectable
}
