package app.notice

class NoticeData(
    val title: String,
    val cancelable: Boolean,
    val text: String
) {
    companion object {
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
