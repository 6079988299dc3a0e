package app.notice

class NoticeData(
    val title: String,
    val cancelable: Boolean,
    val text: String
) {
    /** Whether the field is mandatory, under the name the select component reads. */
    val isCancelable: Boolean get() = cancelable

    companion object {
        fun empty(): NoticeData = createEmpty()

        /**
         * Placeholder with blank title and text; it cannot be dismissed because cancelable is
         * false.
         */
        fun createEmpty(): NoticeData = NoticeData(
            title = "",
            cancelable = false,
            text = ""
        )
    }
}
