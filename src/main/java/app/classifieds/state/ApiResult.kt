package app.classifieds.state

/** The server's answer to a shipping quotation request: its message, and whether a login is needed. */
data class ApiResult(
    val message: String,
    val needLogin: Boolean
)
